package com.brarerix.truffle.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.brarerix.truffle.Truffle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, orienting and saving bitmaps.
 */
public class ImageUtils {

    /**
     * Longest side, in pixels, that decoded images are sampled down to.
     */
    private static final int MAX_IMAGE_SIZE = 2048;
    /**
     * Also passed for PNG, where compress ignores the quality.
     */
    private static final int JPEG_QUALITY = 90;
    private static final String SAVE_FOLDER = "Brarerix";

    /**
     * Decodes the image at filePath sampled down to at most MAX_IMAGE_SIZE on its longest side;
     * null when it cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFilePath(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // On an unreadable file, outWidth and outHeight are not positive, so the sample size stays
        // 1 and the second decode returns null.
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, MAX_IMAGE_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Returns a JPEG copy of the image sampled down and turned upright as its EXIF orientation
     * says; the original file when it cannot be decoded or written.
     */
    public static File getProcessedBitmapFile(String filePath) {
        File original = new File(filePath);
        Bitmap bitmap = decodeSampledBitmapFromFilePath(filePath);
        if (bitmap == null) {
            return original;
        }
        // EXIF is read from the source file, because the decoded bitmap carries none.
        bitmap = rotateToExifOrientation(bitmap, filePath);
        try {
            File processed = IOUtils.createTemporaryFile("processed", ".jpg");
            // ".jpg" selects JPEG in writeBitmap.
            if (writeBitmap(bitmap, processed, ".jpg")) {
                return processed;
            }
        } catch (IOException e) {
            Truffle.getLogger(ImageUtils.class).LOGE("Failed to process image: " + e.getMessage());
        } finally {
            // The bitmap is recycled on every path, after the write has finished; the returned
            // file no longer needs it.
            bitmap.recycle();
        }
        return original;
    }

    /**
     * Saves the bitmap as name in Downloads/Brarerix (PNG for ".png", else JPEG) and returns the
     * file's path, or "" when it could not be written.
     */
    public static String saveBitmapToFile(Bitmap bitmap, String name, String extension) {
        // The mkdirs result is not checked; a missing folder shows up as a failed write and "".
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), SAVE_FOLDER);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The name should carry its own extension, because extension only picks the format. An
        // existing file of that name is overwritten.
        File file = new File(directory, name);
        return writeBitmap(bitmap, file, extension) ? file.getAbsolutePath() : "";
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, String extension) {
        // Anything but ".png" in any case, null included, gives JPEG.
        Bitmap.CompressFormat format = ".png".equalsIgnoreCase(extension) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            // compress can fail without throwing; its false is passed through.
            return bitmap.compress(format, JPEG_QUALITY, out);
        } catch (IOException e) {
            Truffle.getLogger(ImageUtils.class).LOGE("Failed to save image: " + e.getMessage());
            return false;
        }
    }

    /**
     * Doubles until both sides fit. For 5000x3000 with maxSize 2048 the steps are 1, 2, 4, and the
     * result is 4, giving 1250x750.
     */
    private static int calculateInSampleSize(int width, int height, int maxSize) {
        int inSampleSize = 1;
        while (width / inSampleSize > maxSize || height / inSampleSize > maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static Bitmap rotateToExifOrientation(Bitmap bitmap, String filePath) {
        int degrees;
        try {
            // A missing tag reads as ORIENTATION_NORMAL.
            int orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                // Normal, mirrored and transposed orientations are left unchanged.
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap can return the source itself; recycling it then would destroy the bitmap
        // being returned.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            // The caller's bitmap is recycled here, so callers must use only the returned one.
            bitmap.recycle();
        }
        return rotated;
    }
}
