/*
 * Receives the install-referrer broadcast and passes its "referrer" extra to
 * ReferrerStore.saveReferrer, logging receipt first when DebugLog is enabled.
 */
package com.fm.openinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import c.a.ReferrerStore;
import c.a.j.DebugLog;
import c.a.j.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver {

    Logger logger = Logger.getLogger(InstallReferrerReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DebugLog.enabled){
            DebugLog.log("receive INSTALL_REFERRER Broadcast");
        }

        String referrer = intent.getStringExtra("referrer");
        // A missing or empty extra skips the store call entirely.
        if(!TextUtils.isEmpty(referrer)){
            ReferrerStore.getInstance(context).saveReferrer(referrer);
        }
    }
}
