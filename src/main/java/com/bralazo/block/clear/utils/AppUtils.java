/*
 * Reads the app's own versionCode from PackageManager and the SIM country code from
 * TelephonyManager, both through the application from Utils.getApp.
 */
package com.bralazo.block.clear.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class AppUtils {

    public static int getAppVersionCode() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 is returned only if the app's own package can't be found.
            return -1;
        }
    }

    /**
     * The SIM's country ISO code, "" when there is none.
     */
    public static String getSimIso() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null country code both end up as "". With a SIM set to
        // "cn" the result is "cn".
        String simIso = tm == null ? null : tm.getSimCountryIso();
        return simIso == null ? "" : simIso;
    }
}
