/*
 * Holds the Application in a static field so helpers without a Context of their own can reach it.
 */
package com.bralazo.block.clear.utils;

import android.app.Application;

public class Utils {

    private static Application sApp;

    /**
     * Called by BaseApplication when it is created.
     */
    public static void init(Application app) {
        sApp = app;
    }

    /**
     * Returns null until init has run.
     */
    public static Application getApp() {
        return sApp;
    }
}
