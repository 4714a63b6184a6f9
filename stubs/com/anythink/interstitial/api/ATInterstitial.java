/*
 * Fills every non-empty placement id at once with no network request and never calls the video
 * callbacks, unlike the real SDK, which fetches ads from ad networks.
 */
package com.anythink.interstitial.api;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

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
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(AdPlaceholder.create(context, placementId, v -> listener.onInterstitialAdClicked(adInfo)));
        dialog.setOnShowListener(d -> listener.onInterstitialAdShow(adInfo));
        dialog.setOnDismissListener(d -> listener.onInterstitialAdClose(adInfo));
        dialog.show();
    }
}
