/*
 * A part that streams a file from disk, under a file name and content type given by the caller.
 * The data is read from the file only when writeTo runs.
 */
package com.brarerix.android.api.request.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A part holding a file, sent under the given file name and content type.
 */
public class FilePart extends AbstractPart {

    private final File mFile;

    public FilePart(String name, File file, String fileName, String contentType) {
        super(name, fileName, contentType);
        mFile = file;
    }

    @Override
    protected long getDataLength() {
        // Read from the file at the time it is asked for. The file must not change between
        // getContentLength and writeTo, or the declared length will not match the bytes written.
        return mFile.length();
    }

    @Override
    protected void writeData(OutputStream outputStream) throws IOException {
        // Try-with-resources closes only the file's input stream. The output stream belongs to the
        // caller and stays open.
        try (InputStream inputStream = new FileInputStream(mFile)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file, and only the bytes read in each pass are
            // written.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
    }
}
