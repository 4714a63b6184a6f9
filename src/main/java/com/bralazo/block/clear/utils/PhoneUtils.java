/*
 * Reads the IMEI or the MEID through TelephonyManager. Both go through getId, which passes in the
 * method reference and turns every failure into "".
 */
package com.bralazo.block.clear.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.function.Function;

public class PhoneUtils {

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        return getId(TelephonyManager::getImei);
    }

    @SuppressLint("MissingPermission")
    public static String getMEID() {
        return getId(TelephonyManager::getMeid);
    }

    /**
     * "" when it can't be read (no permission, or no such id).
     */
    private static String getId(Function<TelephonyManager, String> reader) {
        try {
            // Without READ_PHONE_STATE the read throws SecurityException; a null TelephonyManager
            // throws NullPointerException. The catch below turns both into "".
            String id = reader.apply((TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE));
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
