/*
 * Reads and writes whole files as UTF-8 text. The reading methods return null or throw, while the
 * writer returns false instead of throwing.
 */
package com.bralazo.block.clear.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileIOUtils {

    /**
     * Null when the file is missing or can't be read.
     */
    public static String readFile2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return readStream2String(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are collected in 8 KB chunks and decoded only once at the end, so a multi-byte
        // UTF-8 character split across two reads still decodes correctly.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }

    /**
     * Makes the parent folders and replaces the content; returns whether it worked.
     */
    public static boolean writeFileFromString(File file, String content) {
        file.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so the old content is fully replaced. If
        // mkdirs failed, the open throws and the method returns false.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
