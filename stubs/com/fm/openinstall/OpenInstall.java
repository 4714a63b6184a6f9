package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.a.c_2;
import com.fm.openinstall.b.a_2;
import com.fm.openinstall.b.b_2;

/**
 * Stand-in for the OpenInstall SDK's entry point: reads the channel and data query parameters of
 * the wake-up Uri.
 */
public class OpenInstall {

    public static void getWakeUpYYB(Intent intent, c_2 callback) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || intent.getBooleanExtra("openinstall_intent", false)) {
            callback.a(null, new b_2("no wake-up data in the intent"));
            return;
        }
        a_2 appData = new a_2();
        appData.a(uri.getQueryParameter("channel"));
        appData.b(uri.getQueryParameter("data"));
        callback.a(appData, null);
    }
}
