/*
 * A part built from a bitmap, sent as image/jpeg under the file name given by the part name plus
 * ".jpg".
 */
package com.brarerix.android.api.request.multipart;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A part holding a bitmap, sent as a JPEG image named after the part.
 */
public class BitmapPart extends AbstractPart {

    private final byte[] mData;

    public BitmapPart(String name, Bitmap bitmap) {
        super(name, name + ".jpg", "image/jpeg");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is compressed once, at quality 100, when the part is made. The length and the
        // written bytes then come from the same array, however often either is asked for.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        mData = bos.toByteArray();
    }

    @Override
    protected long getDataLength() {
        return mData.length;
    }

    @Override
    protected void writeData(OutputStream outputStream) throws IOException {
        outputStream.write(mData);
    }
}
