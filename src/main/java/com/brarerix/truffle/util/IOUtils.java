package com.brarerix.truffle.util;

import android.content.Context;
import android.os.Environment;

import com.brarerix.truffle.Truffle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Java-serialized objects in files of the app's private files directory, and temporary files.
 */
public class IOUtils {

    /**
     * Writes the object to the named file, replacing it; failures are logged.
     */
    public static void serialize(Object object, String fileName) {
        File file = getFile(fileName);
        // FileOutputStream empties any existing file before the object is written, so the old
        // content is gone even when writeObject then fails.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            Truffle.getLogger(IOUtils.class).LOGE("Failed to write " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * Reads the object back from the named file, or null when it is missing or unreadable.
     */
    public static Object deserialize(String fileName) {
        File file = getFile(fileName);
        // A missing file yields null without logging; only failed reads are logged.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // A class whose serialVersionUID has changed raises InvalidClassException, which is an
            // IOException, so it also yields null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Truffle.getLogger(IOUtils.class).LOGE("Failed to read " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Same as delete, with the result dropped.
     */
    public static void deleteFile(String fileName) {
        delete(fileName);
    }

    /**
     * True when the file was there and is now deleted.
     */
    public static boolean delete(String fileName) {
        // Also false when no file had that name.
        return getFile(fileName).delete();
    }

    /**
     * Creates an empty file in the app's external Pictures directory (the cache directory when
     * there is no external storage).
     */
    public static File createTemporaryFile(String prefix, String extension) throws IOException {
        Context context = Truffle.getContext();
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available.
        if (directory == null) {
            directory = context.getCacheDir();
        }
        if (!directory.exists()) {
            // The mkdirs result is not checked; if the directory is still missing, createTempFile
            // below throws IOException.
            directory.mkdirs();
        }
        // The prefix must be at least three characters. A unique random part goes between prefix
        // and extension.
        return File.createTempFile(prefix, extension, directory);
    }

    private static File getFile(String fileName) {
        return new File(Truffle.getContext().getFilesDir(), fileName);
    }
}
