/*
 * Sets the status bar colour on the activity's window.
 */
package com.bralazo.block.clear.utils;

import android.app.Activity;

public class BarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
