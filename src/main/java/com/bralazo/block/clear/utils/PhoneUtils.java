package com.bralazo.block.clear.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * "" when it can't be read (no permission, or no such id).
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        try {
            return emptyIfNull(getTelephonyManager().getImei());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    public static String getMEID() {
        try {
            return emptyIfNull(getTelephonyManager().getMeid());
        } catch (Exception e) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String emptyIfNull(String id) {
        return id == null ? "" : id;
    }
}
