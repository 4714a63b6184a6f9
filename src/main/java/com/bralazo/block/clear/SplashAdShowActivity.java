/*
 * Launch screen that checks runtime permissions, then tries the ad sources of the start ad place
 * one at a time and finally opens MyUnityPlayerActivity. onCreate refreshes the ad config if the
 * stored one is invalid, records first or repeat entry, and calls initGame. initGame either
 * requests the missing permissions, with onRequestPermissionsResult then starting the ad queue, or
 * starts the queue directly. Each source loads a splash or interstitial ad, and a failed load
 * moves loadAdsIndex on to the next source. A 10-second ValueAnimator is the fallback exit, and
 * isResumed keeps load callbacks from acting while the screen is paused.
 */
package com.bralazo.block.clear;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.e.a.f;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.bralazo.block.clear.ads.AdsManager;
import com.bralazo.block.clear.ads.bean.AdPlaceBean;
import com.bralazo.block.clear.ads.bean.AdSourceBean;
import com.bralazo.block.clear.app.BaseApplication;
import com.bralazo.block.clear.event.TkReporter;
import com.bralazo.block.clear.http.ApiMethod;
import com.bralazo.block.clear.http.HttpClientUtils;
import com.bralazo.block.clear.utils.BarUtils;
import com.bralazo.block.clear.utils.PermissionUtils;
import com.bralazo.block.clear.utils.UUIDUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SplashAdShowActivity extends Activity {

    /**
     * Found in loadAndShowSplashAd and handed to ATSplashAd; onAdTick makes it visible and writes
     * the whole seconds left.
     */
    TextView skipView;

    /**
     * Set only when a splash source is tried, so onDestroy releases it only when it is not null.
     */
    ATSplashAd splashAd;
    /**
     * Reused only if already ready; otherwise loadAndShowIntAd replaces it with a new instance for
     * the given place ID.
     */
    private ATInterstitial mInterstitialAd;
    /**
     * Stays null until loadSplashAdsQueue starts the countdown, which is why
     * cancelAnimationCountdown checks for null.
     */
    private ValueAnimator valueAnimator;

    private View progressBar;

    /**
     * True between onResume and onPause. While it is false, load results are ignored: a load that
     * finishes in the background neither hides the progress view, stops the countdown nor advances
     * to the next source.
     */
    private boolean isResumed;

    /**
     * Position in the start place's source list, starting at 0. loadNextAdSource increments it
     * before reading, so with 3 sources the indices 0, 1 and 2 are tried and the third failure
     * reaches 3 and exits.
     */
    private int loadAdsIndex = 0;

    /**
     * Launches this screen from any Context with an explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashAdShowActivity.class);
        context.startActivity(intent);
    }

    /**
     * 取消倒计时动画
     */
    private void cancelAnimationCountdown() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * Returns at once while AdsManager reports the stored config as valid. Otherwise it requests
     * the config URL and stores the response body only on success; on error nothing is stored.
     */
    private void checkRefreshAdsConfig() {
        if (AdsManager.checkAdsConfigValid()) {
            return;
        }

        String adsConfigUrl = ApiMethod.getAdsConfigUrl();
        f.b("adsConfigUrl = " + adsConfigUrl);
        HttpClientUtils.get(adsConfigUrl, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onError(String result) {
                f.a(result, new Object[0]);
            }

            @Override
            public void onSuccess(String result) {
                f.a(result);
                AdsManager.setAdsConfig(result);
            }
        });

    }

    /**
     * Dispatches on the source's format type, passing the source's place ID to the splash or
     * interstitial loader. Any other type ends the splash at the main screen instead of trying the
     * next source.
     */
    private void loadAdsBySource(AdSourceBean adSourceBean) {
        f.b("adFormatType = " + adSourceBean.getAdFormatType());
        if (TextUtils.equals(adSourceBean.getAdFormatType(), AdSourceBean.FORMAT_TYPE_SPLASH)) {
            loadAndShowSplashAd(adSourceBean.getAdPlaceID());
        } else if (TextUtils.equals(adSourceBean.getAdFormatType(), AdSourceBean.FORMAT_TYPE_INT)) {
             loadAndShowIntAd(adSourceBean.getAdPlaceID());
        } else {
            goMainActivity();
        }
    }

    /**
     * A previous interstitial that is already ready is shown without a new request. Otherwise the
     * listener is attached before load() so the load callbacks reach it.
     */
    private void loadAndShowIntAd(String adPlaceID) {
        if (mInterstitialAd != null && mInterstitialAd.isAdReady()) {
            mInterstitialAd.show();
            return;
        }
        mInterstitialAd = new ATInterstitial(this, adPlaceID);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                f.b("onInterstitialAdLoaded");
                TkReporter.reportEvent("SplashAdsLoadSuccess");
                // A load that completes while paused returns here, leaving the ad unshown and the
                // countdown running.
                if (!isResumed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                cancelAnimationCountdown();

                // Readiness is checked again before show(), since the ad must be ready at the
                // moment it is displayed.
                if (mInterstitialAd.isAdReady()) {
                    mInterstitialAd.show();
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                f.b("onInterstitialAdLoadFail");
                // Failure advances only while resumed; when paused, only the countdown is left to
                // end the screen.
                if (isResumed) {
                    loadNextAdSource();
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdClicked");
                AdsManager.reportAdClick("splash", AdPlaceBean.PLACE_START, atAdInfo.getAdsourceIndex());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdShow");
                TkReporter.reportAdsEvent("SplashAdsImpression", atAdInfo.getAdsourceIndex());
                AdsManager.reportAdShow("splash", AdPlaceBean.PLACE_START, atAdInfo.getAdsourceIndex());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdClose");
                // Closing the interstitial, like a video error below, leaves for the main screen.
                goMainActivity();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdVideoStart");
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdVideoEnd");
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                f.b("onInterstitialAdVideoError");
                goMainActivity();
            }
        });
        mInterstitialAd.load();
    }

    /**
     * Binds the ad to the layout's container and skip view. No separate load or show call is made
     * here; the ATSplashAd receives container, skip view, place ID and listener in its
     * constructor.
     */
    private void loadAndShowSplashAd(String splashAdID) {
        FrameLayout container = findViewById(com.unity3d.player.R.id.splash_ad_container);
        skipView = findViewById(com.unity3d.player.R.id.splash_ad_skip);
        splashAd = new ATSplashAd(this, container, skipView, splashAdID, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                f.b("SplashAdShowActivity onAdLoaded---------");
                TkReporter.reportEvent("SplashAdsLoadSuccess");
                // Unlike the interstitial branch, this callback shows nothing itself; it only
                // hides the progress view and stops the fallback countdown.
                if (!isResumed) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                cancelAnimationCountdown();
            }

            @Override
            public void onNoAdError(AdError adError) {
                f.b("SplashAdShowActivity onNoAdError---------:" + adError.printStackTrace());
                if (isResumed) {
                    loadNextAdSource();
                }
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                f.b("SplashAdShowActivity onAdShow---------atAdInfo = " + atAdInfo);
                TkReporter.reportAdsEvent("SplashAdsImpression", atAdInfo.getAdsourceIndex());
                AdsManager.reportAdShow("splash", AdPlaceBean.PLACE_START, atAdInfo.getAdsourceIndex());
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                f.b("SplashAdShowActivity onAdClick---------");
                AdsManager.reportAdClick("splash", AdPlaceBean.PLACE_START, atAdInfo.getAdsourceIndex());
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo) {
                f.b("SplashAdShowActivity onAdDismiss---------");
                goMainActivity();
            }

            @Override
            public void onAdTick(long remainTime) {
                // Ticks are ignored while paused. Otherwise integer division gives whole seconds,
                // so 4500 ms shows "4| 跳过".
                if (!isResumed) {
                    return;
                }
                skipView.setVisibility(View.VISIBLE);
                Log.i("SplashAdShowActivity", "onAdTick---------：" + remainTime);

                skipView.setText((remainTime / 1000) + "| 跳过");
            }
        });
    }

    /**
     * The place is looked up again on every step, so a config stored since launch applies. A
     * missing place, a null list, or an index past the end exits. For example, with 2 sources a
     * failure at 0 tries 1, and a failure at 1 makes the index 2 and goes to main.
     */
    private void loadNextAdSource() {
        loadAdsIndex++;
        AdPlaceBean startAdPlaceBean = AdsManager.getAdPlaceBeanById(AdPlaceBean.PLACE_START);
        if (startAdPlaceBean == null || startAdPlaceBean.getAdSources() == null || loadAdsIndex >= startAdPlaceBean.getAdSources().size()) {
            goMainActivity();
            return;
        }

        AdSourceBean adSourceBean = startAdPlaceBean.getAdSources().get(loadAdsIndex);
        loadAdsBySource(adSourceBean);
    }

    /**
     * Does nothing for null or empty text. The dialog can't be closed by touching outside it, only
     * with its button.
     */
    private void showInstallDialog(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("邀请码测试");
        builder.setMessage("Data = \n" + str);
        builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Same dialog shape as showInstallDialog, with a different title and message prefix.
     */
    private void showWakeUpDialog(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("OpenInstall");
        builder.setMessage("这是App被拉起获取的数据\n" + str);
        builder.setPositiveButton("确定", (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 开始倒计时动画
     */
    private void startCountdownAnimation() {
        // The value runs from 10 to 0 linearly over 10 seconds. Reaching 0 exits to the main
        // screen unless an ad load or onDestroy cancels the animation first.
        valueAnimator = ValueAnimator.ofInt(10, 0);
        valueAnimator.setDuration(10 * 1000);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                f.b("onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                f.b("onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                f.b("onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                f.b("onAnimationRepeat");
            }
        });
        valueAnimator.addUpdateListener(animation -> {
            // The int value is 10 plus the truncated change, so it reads 1 through the last second
            // (at 9.5 s, 10 + (int) -9.5 = 1) and 0 only at the final frame.
            boolean isCompleteAnim = (int) animation.getAnimatedValue() == 0;
            if (isCompleteAnim) {
                f.b("animation complete");
                goMainActivity();
            }
        });
        valueAnimator.start();
    }

    /**
     * Request code that onRequestPermissionsResult matches before reporting the grant outcome.
     */
    public static final int PERMISSION_REQUEST_GAME_PERMISSION = 1001;
    /**
     * Permissions checked before ads start; only the ones still missing are requested.
     */
    public String[] permissionGroup = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    //获取未授权的权限数组
    public String[] getNotGrantPermissionGroup() {
        List<String> list = new ArrayList<>();
        for (String permission : permissionGroup) {
            if (!PermissionUtils.isGranted(permission)) {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * finish() after starting the main screen removes this screen from the back stack. It is
     * reached from ad close, dismiss, video error, exhausted sources and the countdown end.
     */
    public void goMainActivity() {
        startActivity(new Intent(this, MyUnityPlayerActivity.class));
        finish();
    }

    /**
     * When any permission is missing, ad loading waits for onRequestPermissionsResult; otherwise
     * the queue starts at once.
     */
    public void initGame() {
        //授权检测
        String[] notGrantPermissionGroup = getNotGrantPermissionGroup();
        f.b("notGrantPermissionGroup = " + Arrays.toString(notGrantPermissionGroup));
        if (notGrantPermissionGroup.length > 0) {
            ActivityCompat.requestPermissions(this, notGrantPermissionGroup, PERMISSION_REQUEST_GAME_PERMISSION);
        } else {
            loadSplashAdsQueue();
        }
        f.b("onCreate deviceId = " + UUIDUtils.getDeviceId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        AdsManager.saveUserCountryInfo();
        setContentView(com.unity3d.player.R.layout.splash_ad_show);

        progressBar = findViewById(com.unity3d.player.R.id.progressBar);

        checkRefreshAdsConfig();

        // "needInstall" defaults to true, so only the first run reports EnterSplashFirstTime and
        // clears the flag; every later run reports EnterSplash.
        SharedPreferences sharedPreferences = getSharedPreferences("openinstalldemo", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("needInstall", true)) {
            sharedPreferences.edit().putBoolean("needInstall", false).apply();
            TkReporter.reportEvent("EnterSplashFirstTime");
        } else {
            TkReporter.reportEvent("EnterSplash");
        }
        f.b("getSimpleName = " + SplashAdShowActivity.class.getSimpleName());

        initGame();
    }


    /**
     * Checks run in order: a first launch clears the flag and skips ads, and splash being disabled
     * or an invalid start place also skips to main. Otherwise the source at loadAdsIndex (0 on a
     * fresh screen) is loaded, and the 10-second countdown is started after it.
     */
    private void loadSplashAdsQueue() {
        AdPlaceBean adPlaceBean = AdsManager.getAdPlaceBeanById(AdPlaceBean.PLACE_START);
        if (AdsManager.firstLaunch()) {
            AdsManager.setFirstLaunch(false);
            goMainActivity();
        } else if (!BaseApplication.isNeedShowSplash() || adPlaceBean == null || !adPlaceBean.adPlaceValid()) {
            goMainActivity();
        } else {
            AdSourceBean adSourceBean = adPlaceBean.getAdSources().get(loadAdsIndex);

            TkReporter.reportEvent("SplashAdsLoadStart");
            loadAdsBySource(adSourceBean);

            startCountdownAnimation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code produces the grant report. An empty grantResults array leaves
        // allGranted true because the loop never runs.
        if (requestCode == PERMISSION_REQUEST_GAME_PERMISSION) {
            f.b("grantResults = " + Arrays.toString(grantResults));
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                    break;
                }
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("allGranted", allGranted);
            TkReporter.reportEvent("UserGrantPermission", map);
        }


        // Reached for every request code and every outcome, so denied permissions never block the
        // ad queue or the main screen.
        loadSplashAdsQueue();
    }

    /**
     * Only calls super, so a new intent delivered to this instance does not restart the ad queue.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash ad's resources and the countdown together with the activity.
        cancelAnimationCountdown();
        if (splashAd != null) {
            splashAd.onDestory();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isResumed is set after super; the TCAgent page start here pairs with the page end in
        // onPause under the same simple class name.
        isResumed = true;
        TCAgent.onPageStart(this, SplashAdShowActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here is what makes pending ad callbacks ignore their results until the
        // next onResume.
        isResumed = false;
        TCAgent.onPageEnd(this, SplashAdShowActivity.class.getSimpleName());
    }
}
