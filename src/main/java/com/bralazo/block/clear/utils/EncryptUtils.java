/*
 * Hashes text with MD5 and returns the 16-byte digest as 32 upper-case hex characters.
 */
package com.bralazo.block.clear.utils;

import java.security.MessageDigest;

public class EncryptUtils {

    /**
     * The MD5 of the text as upper-case hex.
     */
    public static String encryptMD5ToString(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X prints a negative byte as its unsigned value, so the byte -1 becomes "FF",
                // and 10 becomes "0A" rather than "A".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null data also fails inside the try and comes out as this unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
