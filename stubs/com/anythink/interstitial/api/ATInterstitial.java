package com.anythink.interstitial.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/**
 * Stand-in for the AnyThink ads SDK's interstitial: an empty placement id fails to load, any other
 * fills, and show() puts up a plain full-screen placeholder dialog. Callbacks come later on the
 * main thread.
 */
public class ATInterstitial {

    private final Context context;
    private final String placementId;
    private final ATAdInfo adInfo = new ATAdInfo(0);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onInterstitialAdLoadFail(new AdError("no fill for an empty placement id"));
                return;
            }
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show() {
        ready = false;
        TextView placeholder = new TextView(context);
        placeholder.setText("AD " + placementId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 200, 60));
        placeholder.setOnClickListener(v -> listener.onInterstitialAdClicked(adInfo));
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.setOnShowListener(d -> listener.onInterstitialAdShow(adInfo));
        dialog.setOnDismissListener(d -> listener.onInterstitialAdClose(adInfo));
        dialog.show();
    }
}
