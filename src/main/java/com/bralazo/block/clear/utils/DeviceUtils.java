/*
 * Reads the two hardware identifiers through the application from Utils: ANDROID_ID from secure
 * settings and the Wi-Fi MAC address from WifiManager. Each returns "" rather than null when the
 * value can't be had.
 */
package com.bralazo.block.clear.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.util.Arrays;

public class DeviceUtils {

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null setting becomes "", so callers can concatenate or hash the result without a null
        // check.
        return id == null ? "" : id;
    }

    /**
     * The Wi-Fi MAC address; "" when there is none or when it is one of excepts.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getMacAddress(String... excepts) {
        WifiManager wifiManager = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String macAddress = info == null ? null : info.getMacAddress();
        // excepts are matched by exact string equality, so a caller can list placeholder addresses
        // that should count as none. With no excepts, only a null address gives "".
        if (macAddress == null || Arrays.asList(excepts).contains(macAddress)) {
            return "";
        }
        return macAddress;
    }
}
