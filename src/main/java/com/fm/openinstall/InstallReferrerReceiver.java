package com.fm.openinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import c.a.j.c_2;
import c.a.j.d_2;

public class InstallReferrerReceiver extends BroadcastReceiver {

    d_2 a = d_2.a(InstallReferrerReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (c_2.a){
            c_2.a("receive INSTALL_REFERRER Broadcast");
        }

        String referrer = intent.getStringExtra("referrer");
        // Missing or empty referrer extras are dropped, so only a non-empty string is passed on.
        if(!TextUtils.isEmpty(referrer)){
            c.a.d_2.a(context).b(referrer);
        }
    }
}
