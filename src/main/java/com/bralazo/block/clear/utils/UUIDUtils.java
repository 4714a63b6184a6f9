/*
 * Builds a device identifier by trying sources in a fixed fallback order and hashing the first
 * non-empty one with MD5. IMEI and MEID are read only when phone-state permission is granted.
 * After those come the Android ID, the MAC address and finally a random UUID.
 */
package com.bralazo.block.clear.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.UUID;

public class UUIDUtils {

    /**
     * Strips the hyphens, leaving 32 hex characters. A new value is made on each call, so
     * getDeviceId's result changes between calls once this fallback is reached.
     */
    private static String genUUID() {
        return UUID.randomUUID().toString()
                .replaceAll("-", "");
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId() {
        String deviceId = null;
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            deviceId = PhoneUtils.getIMEI();
        }
        if (TextUtils.isEmpty(deviceId) && PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            deviceId = PhoneUtils.getMEID();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getAndroidID();
        }
        // Use the MAC address only when it is not the placeholder value
        if (TextUtils.isEmpty(deviceId)) {
            String macAddress = DeviceUtils.getMacAddress();
            if (!TextUtils.equals(macAddress, "02:00:00:00:00:00")) {
                deviceId = macAddress;
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getMacAddress("02:00:00:00:00:00");
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = genUUID();
        }
        return EncryptUtils.encryptMD5ToString(deviceId);
    }
}
