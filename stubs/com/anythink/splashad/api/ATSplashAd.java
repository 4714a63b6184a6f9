package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdPlaceholder;

/**
 * Stand-in for the AnyThink ads SDK's splash ad. The constructor loads and shows it: a plain
 * placeholder goes into the container and counts 5 seconds down; a tap on it is a click, the end
 * of the count or a tap on skipView dismisses it. An empty placement id fails to load. Callbacks
 * come later on the main thread.
 */
public class ATSplashAd {

    private static final long SHOW_TIME = 5000;

    private final ATSplashAdListener listener;
    private final ATAdInfo adInfo = new ATAdInfo(0);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean stopped;
    private long endTime;

    public ATSplashAd(Activity activity, ViewGroup container, View skipView, String placementId, ATSplashAdListener listener) {
        this.listener = listener;
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAdError(new AdError("no fill for an empty placement id"));
                return;
            }
            container.addView(AdPlaceholder.create(activity, placementId, v -> listener.onAdClick(adInfo)), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            skipView.setOnClickListener(v -> dismiss());
            listener.onAdLoaded();
            listener.onAdShow(adInfo);
            endTime = SystemClock.uptimeMillis() + SHOW_TIME;
            tick(SHOW_TIME);
        });
    }

    private void tick(long remainTime) {
        if (remainTime <= 0) {
            dismiss();
            return;
        }
        listener.onAdTick(remainTime);
        handler.postAtTime(() -> tick(remainTime - 1000), endTime - remainTime + 1000);
    }

    private void dismiss() {
        if (stopped) {
            return;
        }
        onDestory();
        listener.onAdDismiss(adInfo);
    }

    public void onDestory() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }
}
