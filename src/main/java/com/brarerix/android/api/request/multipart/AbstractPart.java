/*
 * A multipart body part carrying file data. The constructor encodes its headers once.
 * getContentLength and writeTo add up and write the same four pieces in the same order, so the
 * declared length matches the bytes sent, provided the subclass's getDataLength agrees with what
 * writeData writes. For example, a 30-character boundary gives a 34-byte opening line, so a part
 * with H header bytes and 1000 data bytes counts as 34 + H + 1000 + 2 bytes.
 */
package com.brarerix.android.api.request.multipart;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A part carrying a file's bytes: the opening boundary, the part's headers, a blank line, the
 * data and the line end after it.
 */
abstract class AbstractPart implements Part {

    private static final byte[] CRLF = "\r\n".getBytes(StandardCharsets.US_ASCII);

    private final byte[] mHeader;

    AbstractPart(String name, String fileName, String contentType) {
        String header = "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Transfer-Encoding: binary\r\n"
                + "\r\n";
        // The header is encoded as UTF-8 and its length is taken from these bytes. A non-ASCII
        // file name therefore counts as more bytes than characters.
        mHeader = header.getBytes(StandardCharsets.UTF_8);
    }

    protected abstract long getDataLength();

    protected abstract void writeData(OutputStream outputStream) throws IOException;

    @Override
    public long getContentLength(Boundary boundary) {
        return boundary.getStartingBoundary().length + mHeader.length + getDataLength() + CRLF.length;
    }

    @Override
    public void writeTo(OutputStream outputStream, Boundary boundary) throws IOException {
        outputStream.write(boundary.getStartingBoundary());
        outputStream.write(mHeader);
        writeData(outputStream);
        // Ends the data line, so the next boundary or the closing boundary starts on a line of its
        // own.
        outputStream.write(CRLF);
    }
}
