/*
 * Decodes a bitmap from a path and writes a bitmap to a file in a given compression format.
 */
package com.bralazo.block.clear.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * The decoded file, null when it can't be decoded.
     */
    public static Bitmap getBitmap(String filePath) {
        // BitmapFactory returns null both for a missing file and for data it can't decode.
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Writes the bitmap to the file in that format; false for a null bitmap or a failed write.
     */
    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format) {
        if (src == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest for lossy formats; PNG ignores the value. A false result
            // from compress is passed straight back.
            return src.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
