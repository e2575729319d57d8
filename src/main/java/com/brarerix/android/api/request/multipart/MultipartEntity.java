package com.brarerix.android.api.request.multipart;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data body: its parts, each opened by the boundary, and the closing boundary.
 */
public class MultipartEntity {

    /**
     * One boundary per entity, made once, so the Content-Type header and the written body always
     * name the same one.
     */
    private final Boundary mBoundary = new Boundary();

    private final List<Part> mParts = new ArrayList<>();

    public void addPart(Part part) {
        mParts.add(part);
    }

    /**
     * The Content-Type header of the body, naming its boundary.
     */
    public Header getContentType() {
        return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + mBoundary.getBoundary());
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        for (Part part : mParts) {
            part.writeTo(outputStream, mBoundary);
        }
        // The closing boundary is written after the parts in the order they were added, even when
        // no part was added.
        outputStream.write(mBoundary.getClosingBoundary());
        outputStream.flush();
    }
}
