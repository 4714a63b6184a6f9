/*
 * Extends the Unity player activity with lifecycle tracking, switch-ad loading, sharing,
 * permission and HTTP helpers, several of which answer Unity objects through
 * UnityPlayer.UnitySendMessage. When the app comes back from the background, onStart loads an
 * interstitial for the switch placement, trying the placement's ad sources in list order from
 * index zero. A successful load leads to showSwitchAds, which shows the ad only when
 * BaseApplication.isNeedShowSplash allows it. onStop records the stop time, onStart hands the
 * elapsed gap to AdsManager, and onCreate clears that record and stores the static currentActivity
 * that the share helpers start their intents through.
 */
package com.bralazo.block.clear;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import b.e.a.f;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.bralazo.block.clear.ads.AdsManager;
import com.bralazo.block.clear.ads.bean.AdPlaceBean;
import com.bralazo.block.clear.ads.bean.AdSourceBean;
import com.bralazo.block.clear.app.BaseApplication;
import com.bralazo.block.clear.event.TkReporter;
import com.bralazo.block.clear.http.HttpClientUtils;
import com.bralazo.block.clear.http.HttpResponse;
import com.bralazo.block.clear.utils.AppUtils;
import com.bralazo.block.clear.utils.ImageUtils;
import com.bralazo.block.clear.utils.SPUtils;
import com.bralazo.block.clear.utils.UUIDUtils;
import com.tendcloud.tenddata.TCAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class MyUnityPlayerActivity extends UnityPlayerActivity {

    /**
     * Set in onCreate to the most recently created instance; shareImg and shareTxt start their
     * intents through it rather than through this, so it must be set before they run.
     */
    public static MyUnityPlayerActivity currentActivity;

    /**
     * Replaced on every loadIntAd call, so only the interstitial from the latest tried source can
     * be shown.
     */
    private ATInterstitial mInterstitialAd;

    /**
     * Read by the load-failure callback: a failure while paused ends the fallback chain instead of
     * trying the next source.
     */
    private boolean isResumed; //是否走到了onResume生命周期

    /**
     * Reset to 0 by loadSwitchAds and raised by loadNextAdSource; once it reaches the source
     * count, no further source is tried.
     */
    private int loadAdsIndex = 0; //加载广告的index

    @Override
    protected void onStop() {
        super.onStop();
        // Epoch millis of the stop; onStart subtracts it to get the time spent in the background.
        onStopTime = System.currentTimeMillis();
        f.b("onStop = " + onStopTime);
    }

    /**
     * Stays 0 until the first onStop, which is how onStart tells the first start apart from a
     * return.
     */
    public long onStopTime;

    @Override
    protected void onStart() {
        // Only when BaseApplication reports the app as not in the foreground is the return
        // reported and the switch-ad load started.
        if (!BaseApplication.isAppForeground()) {
            TkReporter.reportEvent("EnterFromBackground");
        }
        f.b("isNeedShowSplash = " + BaseApplication.isNeedShowSplash() + " isAppForeground = " + BaseApplication.isAppForeground());
        if (!BaseApplication.isAppForeground()) {
            loadSwitchAds();
        }
        super.onStart();
        // The log divides by 1000, so a gap of 2500 ms prints 2.5. The first start, before any stop,
        // saves nothing, so the file that onCreate deleted stays absent.
        long diffMillis = System.currentTimeMillis() - onStopTime;
        f.b("onStart = " + diffMillis * 1.0 / 1000);
        if (onStopTime > 0) {
            AdsManager.saveOnStopTimeFile(diffMillis);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 is the one requestWriteAndReadPermission uses; its result goes to the
        // Unity invite panel with an empty message whether or not the permission was granted,
        // while any other code only shows a toast.
        if (requestCode == 100) {
            //回调unity 方法
            UnityPlayer.UnitySendMessage("InviteCatCanvas/InviteDialog/Bg/InvitePanel", "onPermissionCallBack", "");
        } else {
            Toast.makeText(this, "分享图片不会访问隐私哟!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 申请保存分享图片的读写权限
     */
    public void requestWriteAndReadPermission() {
        // Asks only when write permission is missing; if it is already granted nothing happens, so
        // no Unity callback is sent, because onRequestPermissionsResult runs only after a request.
        int checkSelfPermission = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        }
    }

    /**
     * 调用unity吐司
     *
     * @param text
     */
    public void showAndroidToast(String text) {
        // Toasts must be shown on the UI thread, so the call is posted there because callers may
        // not be on it.
        runOnUiThread(() -> Toast.makeText(MyUnityPlayerActivity.this, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * 调用SDK http 请求
     *
     * @param requestUrl api
     */
    public void sendHttpRequest(String requestUrl) {
        f.b("sendHttpRequest requestUrl = " + requestUrl);
        // A new single-thread executor runs the request on each call, and a second plain thread
        // waits on its result, so the caller is never blocked.
        ExecutorService exe = Executors.newSingleThreadExecutor();
        // The callable itself answers the Unity AdsManager object with the response body on
        // success or an error text on failure.
        Callable<Boolean> request = () -> {
            HttpResponse httpResponse = HttpClientUtils.getResponse(requestUrl);
            boolean isSuccess = httpResponse.success;
            if (isSuccess) {
                f.b("sendHttpRequest msg = " + httpResponse.body);
                UnityPlayer.UnitySendMessage("AdsManager", "OnOpenRedSuccessCallback", httpResponse.body);
            } else {
                UnityPlayer.UnitySendMessage("AdsManager", "OnOpenRedErrorCallback", "error...");
            }
            return isSuccess;
        };
        FutureTask<Boolean> futureTask = new FutureTask<>(request);
        exe.execute(futureTask);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Waits at most 6000 ms; on timeout or any other failure Unity gets a timeout
                    // error, the API exception is reported as type "-1" with style "red_open", and
                    // the task is cancelled with interruption.
                    Boolean testResult = futureTask.get(6000L, TimeUnit.MILLISECONDS);
                    f.b("testResult = " + testResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage("AdsManager", "OnOpenRedErrorCallback", "timeout...");
                    reportApiExp("-1", "red_open");
                    futureTask.cancel(true);
                } finally {
                    //关闭线程池
                    exe.shutdown();
                }
            }

        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = MyUnityPlayerActivity.this;
        // Clears the stop-time file on each create, so a gap saved by an earlier instance does not
        // carry over; a new one is written only after an onStop.
        AdsManager.deleteOnStopTimeFile();
        //首次进入应用
        boolean isFirstEnterUnity = SPUtils.getInstance().getBoolean(AdsManager.KEY_FIRST_ENTER_UNITY, true);
        if (isFirstEnterUnity) {
            SPUtils.getInstance().put(AdsManager.KEY_FIRST_ENTER_UNITY, false);
            TkReporter.reportEvent("EnterUnityFirstTime");
        } else {
            TkReporter.reportEvent("EnterUnity");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // Page tracking starts here and ends in onPause, so each resume is paired with one pause.
        TCAgent.onPageStart(this, MyUnityPlayerActivity.class.getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        TCAgent.onPageEnd(this, MyUnityPlayerActivity.class.getSimpleName());
    }

    /**
     * 保存图片到应用文件目录，并且分享
     *
     * @param inviteImgPath 图片路径
     */
    public void shareInternalImage(String inviteImgPath) {
        //创建一个file，用来存储要分享的图片；
        File outputImage = new File(getFilesDir(), "share_image.jpg");
        // The existence check is only logged; decoding and saving go ahead regardless.
        boolean exist = new File(inviteImgPath).exists();
        f.b("filePath = " + inviteImgPath + " exist = " + exist);
        // The source image is decoded and re-encoded as JPEG into share_image.jpg in the app files
        // directory, replacing any earlier copy; the save result is only logged.
        Bitmap bitmap = ImageUtils.getBitmap(inviteImgPath);
        boolean saved = ImageUtils.save(bitmap, outputImage, Bitmap.CompressFormat.JPEG);
        Log.i("song", "save = " + saved);
        try {
            // The URI comes from the FileProvider with authority com.bralazo.block.clear.provider,
            // so this string must match the provider's declaration; the read-grant flag lets the
            // chosen app open the file. Any exception is printed and no chooser appears.
            Uri photoURI = FileProvider.getUriForFile(this, "com.bralazo.block.clear.provider", outputImage);
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_STREAM, photoURI);//传输图片或者文件 采用流的方式
            share_intent.putExtra(Intent.EXTRA_TEXT, "邀请好友");//添加分享内容
            share_intent.setType("image/*");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share_intent, "分享图片"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据路径分享图片
     *
     * @param inviteImgPath 图片路径
     */
    public void shareImg(String inviteImgPath) {
        boolean exist = new File(inviteImgPath).exists();
        f.b("filePath = " + inviteImgPath + " exist = " + exist);
        // Unlike shareInternalImage, the URI is built outside the try block, so an exception from
        // getUriForFile reaches the caller.
        Uri photoURI = FileProvider.getUriForFile(this, "com.bralazo.block.clear.provider", new File(inviteImgPath));
        try {
            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.putExtra(Intent.EXTRA_STREAM, photoURI);//传输图片或者文件 采用流的方式
            share_intent.putExtra(Intent.EXTRA_TEXT, "邀请好友");//添加分享内容
            share_intent.setType("image/*");
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            MyUnityPlayerActivity.currentActivity.startActivity(Intent.createChooser(share_intent, "分享图片"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文字分享
     *
     * @param text
     */
    public void shareTxt(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        // Starts the send intent directly, without a chooser.
        MyUnityPlayerActivity.currentActivity.startActivity(intent);
    }

    /**
     * 获取渠道参数
     */
    public String getChannel() {
        return AdsManager.getChannel();
    }

    @SuppressLint("MissingPermission")
    public String getIMEI() {
        // Returns whatever UUIDUtils.getDeviceId supplies.
        return UUIDUtils.getDeviceId();
    }

    /**
     * 获取用户邀请码
     */
    public String getInviteCode() {
        return AdsManager.getInviteCode();
    }

    /**
     * 保存用户邀请码
     */
    public void setOwnInviteCode(String code) {
        AdsManager.setOwnInviteCode(code);
    }

    /**
     * 获取应用的版本号
     */
    public String getVersionCode() {
        // The version code is turned into a string for callers that expect text.
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    /**
     * 手机上报ad数据到api
     */
    public void reportAdsEventToApi(String adStyle, String adType) {
        f.b("reportAdsEventToApi type = " + adStyle + " style = " + adType);
        try {
            // adStyle must be a decimal integer; a value such as "abc" throws
            // NumberFormatException, which is caught and printed, so nothing is reported.
            AdsManager.reportAdShowOrClick(Integer.parseInt(adStyle), adType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除onStopTime 记录文件
     */
    public void deleteOnStopTimeFile() {
        AdsManager.deleteOnStopTimeFile();
    }

    /**
     * 上报api异常事件到tk
     */
    public void reportApiExp(String type, String style) {
        TkReporter.reportApiExp(type, style);
    }

    private void loadSwitchAds() {
        // Nothing happens when the placement is missing or adPlaceValid is false; otherwise
        // loading restarts from the first source.
        AdPlaceBean switchPlaceBean = AdsManager.getAdPlaceBeanById(AdPlaceBean.PLACE_SWITCH);
        if (switchPlaceBean != null) {
            //加载切换广告
            if (switchPlaceBean.adPlaceValid()) {
                List<AdSourceBean> switchAdSources = switchPlaceBean.getAdSources();
                TkReporter.reportEvent("SwitchAdsLoadStart");
                loadAdsIndex = 0;
                loadAdsBySource(switchAdSources.get(loadAdsIndex));
            }
        }
    }

    private void loadAdsBySource(AdSourceBean adSourceBean) {
        f.b("adFormatType = " + adSourceBean.getAdFormatType());
        // Only sources whose format equals FORMAT_TYPE_INT are loaded; any other format ends the
        // chain here, because no failure callback fires to move on.
        if (TextUtils.equals(adSourceBean.getAdFormatType(), AdSourceBean.FORMAT_TYPE_INT)) {
            loadIntAd(adSourceBean.getAdPlaceID());
        }
    }

    private void loadIntAd(String adUnitId) {
        // A new interstitial is created for each source; its listener drives what follows, showing
        // on load success and moving to the next source on failure.
        mInterstitialAd = new ATInterstitial(this, adUnitId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                f.b("onInterstitialAdLoaded");
                TkReporter.reportEvent("SwitchAdsLoadSuccess");
                showSwitchAds();
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                f.b("onInterstitialAdLoadFail");
                // Falls through to the next source only while the activity is resumed.
                if (isResumed)
                    loadNextAdSource();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdClicked");
                // Clicks and impressions are reported under type "int" and the switch placement,
                // with the ad source index taken from ATAdInfo.
                AdsManager.reportAdClick("int", AdPlaceBean.PLACE_SWITCH, atAdInfo.getAdsourceIndex());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdShow");
                TkReporter.reportAdsEvent("SwitchAdsImpression", atAdInfo.getAdsourceIndex());
                AdsManager.reportAdShow("int", AdPlaceBean.PLACE_SWITCH, atAdInfo.getAdsourceIndex());
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                f.b("onInterstitialAdClose");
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
            }
        });

        mInterstitialAd.load();
        f.b("loadIntAd start load...");
    }

    private void showSwitchAds() {
        // The interval is fixed at 1; it and the splash decision are both sent with the
        // EnterShowSwitchAds event before the decision is acted on.
        int switchAdsInterval = 1;
        boolean needShowSplash = BaseApplication.isNeedShowSplash(switchAdsInterval);
        HashMap<String, Object> map = new HashMap<>();
        map.put("needShowSplash", needShowSplash);
        map.put("switchAdsInterval", switchAdsInterval);
        TkReporter.reportEvent("EnterShowSwitchAds", map);
        f.b("switchAdsInterval = " + switchAdsInterval + " needShowSplash = " + needShowSplash);
        // Shows only when the splash check passes and the ad reports ready; otherwise the loaded
        // ad is left unused.
        if (needShowSplash) {
            if (mInterstitialAd != null) {
                boolean mInterstitialAdAdReady = mInterstitialAd.isAdReady();
                f.b("loadAndShowSwitchAds mInterstitialAdAdReady = " + mInterstitialAdAdReady);
                if (mInterstitialAdAdReady) {
                    mInterstitialAd.show();
                }
            }
        }
    }

    private void loadNextAdSource() {
        // Raised before the bounds check: with 3 sources, failures at indexes 0, 1 and 2 raise it
        // to 3, where the check fails and loading stops.
        loadAdsIndex++;
        // The placement is looked up again rather than kept from loadSwitchAds.
        AdPlaceBean switchPlaceBean = AdsManager.getAdPlaceBeanById(AdPlaceBean.PLACE_SWITCH);
        if (switchPlaceBean != null) {
            if (switchPlaceBean.getAdSources() != null) {
                if (loadAdsIndex < switchPlaceBean.getAdSources().size()) {
                    List<AdSourceBean> switchAdSources = switchPlaceBean.getAdSources();
                    loadAdsBySource(switchAdSources.get(loadAdsIndex));
                }
            }
        }
    }

}
