/*
 * Drives SplashAdShowActivity through Robolectric against the ad SDK stubs, using state and
 * helpers inherited from AppTestBase. Each test sets what the activity reads before it is built:
 * the cached config, the first-launch flag, the granted permissions or the fake server's body and
 * status. The ad chain is then checked from outside: which view or dialog shows, which events and
 * report requests come out, and whether MyUnityPlayerActivity is the next activity started while
 * the splash finishes.
 */
package com.bralazo.block.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.bralazo.block.clear.account.AccountManager;
import com.bralazo.block.clear.ads.AdsManager;
import com.bralazo.block.clear.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SplashAdShowActivityTest extends AppTestBase {

    /**
     * These match the five permissions that the first launch is expected to request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private static SplashAdShowActivity launch() {
        // setup() takes the activity through create, start and resume, unlike the create()-only
        // build in the ten-second test.
        return Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
    }

    /** A launch after the first: the permissions are held and the config is cached. */
    private void laterLaunchWith(String config) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // This must be set before launch(), because the first-launch test relies on the opposite
        // flag to get the permission request and the EnterSplashFirstTime event.
        AdsManager.setFirstLaunch(false);
        AdsManager.setAdsConfig(config);
    }

    private static void assertWentToGame(Activity splash) {
        // getNextStartedActivity removes the start it returns, so a second call on the same splash
        // would give null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyUnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchAsksPermissionsAndGoesToGameWithoutAd() {
        AdsManager.setAdsConfig(bundledConfig());
        SplashAdShowActivity splash = launch();
        assertTrue(events().contains("event EnterSplashFirstTime"));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(SplashAdShowActivity.PERMISSION_REQUEST_GAME_PERMISSION, request.requestCode);
        assertEquals(5, request.requestedPermissions.length);

        // PERMISSION_GRANTED is 0, so the three trailing zeros are grants, and the single DENIED
        // makes allGranted false in the expected event.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, 0, 0, 0});
        // The expected line has the shape that TCAgent's onEvent logs: the event id, then the
        // label, then the map.
        assertTrue(events().contains("event UserGrantPermission label=UserGrantPermission map={allGranted=false}"));
        assertWentToGame(splash);
        idle();
        // An empty container shows that no splash ad was placed, even after the pending work has
        // run.
        assertEquals(0, ((FrameLayout) splash.findViewById(com.unity3d.player.R.id.splash_ad_container)).getChildCount());
    }

    @Test
    public void laterLaunchShowsStartAdReportsItAndGoesToGameWhenDismissed() throws Exception {
        // The uid and uuid set here must reappear as the uid and uuid query values of the report
        // request.
        AccountManager.setRegisterCredential("{\"uid\":\"u1\",\"uuid\":\"d1\"}");
        laterLaunchWith(bundledConfig());
        SplashAdShowActivity splash = launch();
        idle();
        // The one child is the splash placeholder, which the ATSplashAd stub adds for any
        // non-empty placement id.
        assertEquals(1, ((FrameLayout) splash.findViewById(com.unity3d.player.R.id.splash_ad_container)).getChildCount());
        assertTrue(events().contains("event SplashAdsImpression"));
        // The report is polled for, not read at once, because it arrives at the fake server
        // separately from the looper work.
        waitFor(() -> requests.size() == 1);
        assertEquals("/api/ads/report?type=0&uuid=d1&uid=u1&advertispace=splash_start_0", requests.get(0));
        // While the ad shows, no activity has started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Five seconds is the stub's SHOW_TIME: it ticks at 5000 down to 1000 ms remaining, then
        // at 0 dismisses, and the dismissal must send the splash to the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertWentToGame(splash);
    }

    @Test
    public void failedSourceWhileResumedFallsToTheNextOne() {
        // The splash source has an empty id, which the stub fails, so the chain has to reach
        // interstitial start_int, and setup() leaves the activity resumed while it shows.
        laterLaunchWith(config(place("start", 1, "splash:", "int:start_int")));
        SplashAdShowActivity splash = launch();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertTrue(events().contains("event SplashAdsImpression"));

        // Dismissing fires the stub's onInterstitialAdClose, which must lead to the game.
        ad.dismiss();
        idle();
        assertWentToGame(splash);
    }

    @Test
    public void goesToGameWhenNoSourceCanShow() {
        // There are four cases: both sources with empty ids, only a banner source, a place whose
        // second argument is 0, and a place named switch instead of start.
        String[] configs = {config(place("start", 1, "splash:", "int:")), config(place("start", 1, "banner:b1")),
                config(place("start", 0, "splash:s1")), config(place("switch", 1, "int:i1"))};
        for (String config : configs) {
            laterLaunchWith(config);
            SplashAdShowActivity splash = launch();
            idle();
            assertWentToGame(splash);
        }
    }

    @Test
    public void tenSecondCapGoesToGameWhenTheChainEnded() {
        laterLaunchWith(config(place("start", 1, "splash:", "int:i1")));
        long start = SystemClock.uptimeMillis();
        // Built with create() only, the activity never resumes, so no ad dialog is expected and
        // only the time cap can start the game.
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).create().get();
        idle();
        assertWentToGame(splash);
        // The uptime check bounds the wait from below at 9000 ms, so the game start must have come
        // from the cap.
        assertTrue(SystemClock.uptimeMillis() - start >= 9000);

        // The user leaves with Back while the ad still loads: nothing starts the game later.
        ActivityController<SplashAdShowActivity> left = Robolectric.buildActivity(SplashAdShowActivity.class).create();
        left.destroy();
        idle();
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void refreshesConfigFromServerOnlyWhenCachedOneIsNotValid() throws Exception {
        // No config is cached here, so launch() has to fetch one, and body is what the fake server
        // answers.
        body = config(place("start", 1, "splash:from_server"));
        launch();
        waitFor(AdsManager::checkAdsConfigValid);
        assertTrue(requests.get(0).startsWith("/api/ads/config?package=com.bralazo.block.clear&versionCode=124"));
        assertEquals("from_server", AdsManager.getAdPlaceBeanById("start").getAdSources().get(0).getAdPlaceID());
        // The fetched JSON must also be written to the audience file unchanged.
        assertEquals(body, readFile("audience"));

        // The second launch finds a valid cache and must not fetch again, and the 300 ms sleep
        // gives any stray request time to arrive.
        launch();
        Thread.sleep(300);
        assertEquals(1, requests.size());
    }

    @Test
    public void failedRefreshKeepsTheOldConfig() throws Exception {
        AdsManager.setAdsConfig(config(place("start", 1, "splash:old")));
        // A cache time 7 × 3600 × 1000 = 25,200,000 ms old makes the cached config count as not
        // valid, which forces a refresh.
        SPUtils.getInstance().put("key_ads_config_cache_time", System.currentTimeMillis() - 7 * 3600 * 1000L);
        status = 500;
        launch();
        // The failure is seen through logs under tag f, the tag that the b.e.a.f logger uses.
        waitFor(() -> logs("f").contains("HTTP 500"));
        // The config stays invalid after the failed refresh, yet the old sources can still be
        // read.
        assertFalse(AdsManager.checkAdsConfigValid());
        assertEquals("old", AdsManager.getAdPlaceBeanById("start").getAdSources().get(0).getAdPlaceID());
    }
}
