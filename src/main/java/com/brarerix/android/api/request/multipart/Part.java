/*
 * A multipart body piece that reports its length and writes itself for a given Boundary.
 */
package com.brarerix.android.api.request.multipart;

import java.io.IOException;
import java.io.OutputStream;

public interface Part {

    long getContentLength(Boundary boundary);

    void writeTo(OutputStream outputStream, Boundary boundary) throws IOException;
}
