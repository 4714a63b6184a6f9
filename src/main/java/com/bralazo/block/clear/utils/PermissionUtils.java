/*
 * Checks one runtime permission against the application context from Utils.getApp.
 */
package com.bralazo.block.clear.utils;

import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * The result is true only for PERMISSION_GRANTED.
     */
    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
