package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.a.AppWakeUpListener;
import com.fm.openinstall.b.AppData;
import com.fm.openinstall.b.Error;

/**
 * Stand-in for the OpenInstall SDK's entry point: reads the channel and data query parameters of
 * the wake-up Uri.
 */
public class OpenInstall {

    public static void getWakeUpYYB(Intent intent, AppWakeUpListener callback) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || intent.getBooleanExtra("openinstall_intent", false)) {
            callback.onWakeUpFinish(null, new Error("no wake-up data in the intent"));
            return;
        }
        AppData appData = new AppData();
        appData.setChannel(uri.getQueryParameter("channel"));
        appData.setData(uri.getQueryParameter("data"));
        callback.onWakeUpFinish(appData, null);
    }
}
