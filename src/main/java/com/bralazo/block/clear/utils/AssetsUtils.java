/*
 * Reads a whole file from the APK's assets as UTF-8 text.
 */
package com.bralazo.block.clear.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The asset's text; null when it is missing.
     */
    public static String getAssetsString(Context context, String name) {
        // Try-with-resources closes the stream on both success and failure.
        try (InputStream in = context.getAssets().open(name)) {
            return FileIOUtils.readStream2String(in);
        } catch (IOException e) {
            // A missing asset and a read error both give null, so callers must check for null
            // before using the text.
            return null;
        }
    }
}
