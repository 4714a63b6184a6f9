/*
 * Copies plain text to the system clipboard and reads it back. The ClipboardManager is cached in a
 * static field only by copyTextToClipboard, so getTextFromClipboard returns an empty string until
 * a copy has run in this process, and also when the current clip is not plain text.
 */
package com.game.clipboardhelper;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 调用 复制到剪贴板功能
 */
public class ClipboardHelper {

    public static ClipboardManager clipboard;

    public void copyTextToClipboard(Context context, String text) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }

    public String getTextFromClipboard() {
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // Only the first item of the clip is read.
            return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        }
        return "";
    }

}
