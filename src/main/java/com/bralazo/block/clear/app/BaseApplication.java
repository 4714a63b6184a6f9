/*
 * Counts activities that are started but not yet stopped, so the app knows whether it is in the
 * foreground and how long it last spent in the background. onCreate registers lifecycle callbacks
 * that keep three static fields up to date, and isAppForeground and isNeedShowSplash read those
 * fields. Utils.init runs first so that Utils.getApp is already set for AdsManager.initAdsConfig
 * and for everything called after it. isNeedShowSplash() takes its threshold from
 * AdsManager.getSwitchAdsInterval.
 */
package com.bralazo.block.clear.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bralazo.block.clear.ads.AdsManager;
import com.bralazo.block.clear.utils.Utils;

public class BaseApplication extends Application {

    /**
     * Activities started and not yet stopped.
     */
    private static int startedCount;

    /**
     * When the last activity stopped, or -1 while the app has not been in the background yet.
     */
    private static long backgroundSince = -1;

    /**
     * How long the last stay in the background lasted, in milliseconds.
     */
    private static long lastBackgroundDuration;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // The fields are reset so that each application instance starts out as never having been
        // in the background.
        startedCount = 0;
        backgroundSince = -1;
        AdsManager.initAdsConfig();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so only the first start after zero
                // counts. On a cold start backgroundSince is still -1 and nothing is recorded.
                // After returning, for example backgroundSince 10000 and now 13500, the duration
                // becomes 3500 ms.
                if (startedCount++ == 0 && backgroundSince != -1) {
                    lastBackgroundDuration = System.currentTimeMillis() - backgroundSince;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When one activity opens another, Android starts the new one before it stops the
                // old one. The count therefore only reaches 0 when the whole app leaves the
                // screen.
                if (--startedCount == 0) {
                    backgroundSince = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    /**
     * True when the app has not been in the background yet in this process, or when its last stay
     * in the background lasted at least the given seconds.
     */
    public static boolean isNeedShowSplash(int seconds) {
        // The 1000L keeps the product in long. For example, 30 seconds becomes 30000 ms, so a
        // 29999 ms absence is false and a 30000 ms absence is true.
        return backgroundSince == -1 || lastBackgroundDuration >= seconds * 1000L;
    }

    public static boolean isNeedShowSplash() {
        return isNeedShowSplash(AdsManager.getSwitchAdsInterval());
    }
}
