/*
 * Stores ad settings and related user data in shared preferences and in files under the app's
 * external files directory. Ad configuration JSON given to setAdsConfig is cached with its save
 * time. getAdsConfig falls back to the bundled audience.json asset when that cache is empty or
 * fails to parse, and checkAdsConfigValid reports whether the cache is under six hours old. Places
 * are looked up by ID in the current config, and show or click events for known places are
 * reported through a URL built from the stored registration credential. The class also keeps
 * channel, invite code and first-launch values.
 */
package com.bralazo.block.clear.ads;

import android.text.TextUtils;

import b.e.a.f;

import com.alibaba.fastjson.JSON;
import com.bralazo.block.clear.account.AccountManager;
import com.bralazo.block.clear.ads.bean.AdPlaceBean;
import com.bralazo.block.clear.ads.bean.AdsConfigBean;
import com.bralazo.block.clear.http.ApiMethod;
import com.bralazo.block.clear.http.HttpClientUtils;
import com.bralazo.block.clear.model.InviteData;
import com.bralazo.block.clear.model.RegisterCredential;
import com.bralazo.block.clear.utils.AppUtils;
import com.bralazo.block.clear.utils.AssetsUtils;
import com.bralazo.block.clear.utils.FileIOUtils;
import com.bralazo.block.clear.utils.SPUtils;
import com.bralazo.block.clear.utils.Utils;
import com.bralazo.block.clear.utils.time.TimeUtils;

import java.io.File;
import java.util.List;

public class AdsManager {
    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_INVITE_CODE = "key_invite_code";
    public static final String KEY_OWN_INVITE_CODE = "key_own_invite_code";
    public static final String KEY_FIRST_ENTER_UNITY = "key_first_enter_unity";

    private static final String KEY_FIRST_LAUNCH = "key_first_launch";
    private static final String KEY_ADS_CONFIG = "key_ads_config";
    private static final String KEY_ADS_CONFIG_CACHE_TIME = "key_ads_config_cache_time";
    private static final String ON_STOP_TIME = "on_stop_time";
    private static final String USER_CHANNEL_INFO = "user_channel_info";
    private static final String USER_COUNTRY_INFO = "user_country_info";
    private static final String PRIVATE_INVITE_DATA = "private_invite_data";

    /**
     * Base name shared by the bundled asset (audience.json) and the external file (audience) that
     * hold the ad configuration.
     */
    private static final String AUDIENCE = "audience";

    /**
     * Maximum cache age in seconds: 6 * 60 * 60 = 21600, compared with the span computed in
     * checkAdsConfigValid.
     */
    private static final long CACHE_TIME = 6 * 60 * 60;

    /**
     * Event type codes passed to ApiMethod.getAdsReportUrl by reportAdShowOrClick.
     */
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_CLICK = 1;

    /**
     * Prefers the cached config; the asset copy is used when nothing is cached or the cached JSON
     * fails to parse.
     */
    public static AdsConfigBean getAdsConfig() {
        AdsConfigBean adsConfigBean = getCacheAdsConfig();
        if (adsConfigBean != null) {
            return adsConfigBean;
        }

        return getInternalAdsConfig();
    }

    private static AdsConfigBean getCacheAdsConfig() {
        try {
            String adsConfig = SPUtils.getInstance().getString(KEY_ADS_CONFIG);
            // An empty preference yields null rather than an empty bean, which lets getAdsConfig
            // fall through to the asset.
            if (!TextUtils.isEmpty(adsConfig)) {
                return JSON.parseObject(adsConfig, AdsConfigBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the cache read, a parse error here is not caught and reaches the caller.
     */
    private static AdsConfigBean getInternalAdsConfig() {
        return JSON.parseObject(getInternalAdsConfigStr(), AdsConfigBean.class);
    }

    private static String getInternalAdsConfigStr() {
        return AssetsUtils.getAssetsString(Utils.getApp(), AUDIENCE + ".json");
    }

    /**
     * Stores the raw JSON with the current time in milliseconds, which checkAdsConfigValid reads
     * as the save time, and copies the JSON into the external audience file. Empty input leaves
     * all of these untouched.
     */
    public static void setAdsConfig(String adsConfig) {
        if (TextUtils.isEmpty(adsConfig)) {
            return;
        }

        SPUtils.getInstance().put(KEY_ADS_CONFIG, adsConfig);
        SPUtils.getInstance().put(KEY_ADS_CONFIG_CACHE_TIME, System.currentTimeMillis());

        File fileAudience = new File(Utils.getApp().getExternalFilesDir(null), AUDIENCE);
        FileIOUtils.writeFileFromString(fileAudience, adsConfig);
        f.b("audience file path = " + fileAudience.getPath() + " file exist = " + fileAudience.exists());
    }

    /**
     * Seeds the external audience file from the asset only when the file is missing or empty, so a
     * config already written by setAdsConfig is kept.
     */
    public static void initAdsConfig() {
        File fileAudience = new File(Utils.getApp().getExternalFilesDir(null), AUDIENCE);
        String audienceStr = FileIOUtils.readFile2String(fileAudience);
        if (fileAudience.exists() && !TextUtils.isEmpty(audienceStr)) {
            return;
        }

        FileIOUtils.writeFileFromString(fileAudience, getInternalAdsConfigStr());
    }

    /**
     * Returns the first non-null place whose ID equals id. It returns null for no match, for a
     * null or empty list, and for any exception, including a config that could not be loaded.
     */
    public static AdPlaceBean getAdPlaceBeanById(String id) {
        try {
            List<AdPlaceBean> adPlaceBeanList = getAdsConfig().getAds();
            if (adPlaceBeanList == null || adPlaceBeanList.isEmpty()) {
                return null;
            }

            for (AdPlaceBean adPlaceBean : adPlaceBeanList) {
                if (adPlaceBean == null) {
                    continue;
                }

                if (TextUtils.equals(adPlaceBean.getAdPlaceID(), id)) {
                    return adPlaceBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static int getSwitchAdsInterval() {
        AdPlaceBean switchBean = getAdPlaceBeanById(AdPlaceBean.PLACE_SWITCH);
        // Falls back to 180 when the config has no switch place.
        return switchBean != null ? switchBean.getInterval() : 180;
    }

    public static boolean checkAdsConfigValid() {
        try {
            // A cacheTime of -1 is taken to mean no save time has been stored.
            long cacheTime = SPUtils.getInstance().getLong(KEY_ADS_CONFIG_CACHE_TIME);
            AdsConfigBean adsConfigBean = getCacheAdsConfig();
            // time span in seconds
            long cacheDuration = TimeUtils.getTimeSpan(System.currentTimeMillis(), cacheTime, 1000);
            // The absolute value makes the span the distance between the save time and now in
            // either order. For example, a save 7,200,000 ms ago gives 7200, which is below 21600.
            cacheDuration = Math.abs(cacheDuration);
            f.b("cacheDuration = " + cacheDuration);
            // All three must hold: a stored save time, an age under 21600 seconds, and a parsable
            // cached config. Any exception yields false.
            return cacheTime != -1 && cacheDuration < CACHE_TIME && adsConfigBean != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only places found in the config are reported. The label joins owner, place ID and position
     * with underscores, so owner home, place bottom and position 2 give home_bottom_2.
     */
    public static void reportAdShow(String owner, String placeId, int adPlacePosition) {
        AdPlaceBean adPlaceBean = getAdPlaceBeanById(placeId);
        if (adPlaceBean != null) {
            reportAdShowOrClick(TYPE_SHOW, owner + "_" + adPlaceBean.getAdPlaceID() + "_" + adPlacePosition);
        }
    }

    public static void reportAdClick(String owner, String placeId, int adPlacePosition) {
        AdPlaceBean adPlaceBean = getAdPlaceBeanById(placeId);
        if (adPlaceBean != null) {
            reportAdShowOrClick(TYPE_CLICK, owner + "_" + adPlaceBean.getAdPlaceID() + "_" + adPlacePosition);
        }
    }

    /**
     * Needs a stored registration credential, whose uid and uuid go into the report URL; without
     * one, no request is made. The report is sent as a GET through HttpClientUtils.
     */
    public static void reportAdShowOrClick(int type, String advertispace) {
        RegisterCredential registerCredential = AccountManager.getRegisterCredential();
        if (registerCredential == null) {
            f.b("user credential is null");
            return;
        }

        String uid = registerCredential.getUid();
        String uuid = registerCredential.getUuid();
        String adsReportUrl = ApiMethod.getAdsReportUrl(type, uuid, uid, advertispace);
        f.b("adsReportUrl = " + adsReportUrl);
        HttpClientUtils.get(adsReportUrl, new HttpClientUtils.OnRequestCallBack() {
            @Override
            public void onSuccess(String json) {
                f.b("onSuccess json = " + json);
            }

            @Override
            public void onError(String errorMsg) {
                f.a("onError errorMsg = " + errorMsg);
            }
        });
    }

    public static void setChannel(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        SPUtils.getInstance().put(KEY_CHANNEL, channel);
    }

    /**
     * Returns unknown when no channel has been stored. setChannel ignores empty values, so it
     * never stores an empty string.
     */
    public static String getChannel() {
        return SPUtils.getInstance().getString(KEY_CHANNEL, "unknown");
    }

    /**
     * Writes the SIM country ISO code from AppUtils into the external user_country_info file,
     * replacing any earlier content.
     */
    public static void saveUserCountryInfo() {
        String simIso = AppUtils.getSimIso();
        File userCountryInfo = new File(Utils.getApp().getExternalFilesDir(null), USER_COUNTRY_INFO);
        FileIOUtils.writeFileFromString(userCountryInfo, simIso);
    }

    public static void saveUserChannelInfo(String str) {
        File userChannelInfo = new File(Utils.getApp().getExternalFilesDir(null), USER_CHANNEL_INFO);
        FileIOUtils.writeFileFromString(userChannelInfo, str);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        SPUtils.getInstance().put(KEY_FIRST_LAUNCH, firstLaunch);
    }

    /**
     * Stays true until setFirstLaunch(false) is stored, because the preference default is true.
     */
    public static boolean firstLaunch() {
        return SPUtils.getInstance().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    /**
     * Writes the time as a decimal string to the external on_stop_time file, which
     * deleteOnStopTimeFile removes without checking the result.
     */
    public static void saveOnStopTimeFile(long onStopTime) {
        File onStopTimeFile = new File(Utils.getApp().getExternalFilesDir(null), ON_STOP_TIME);
        FileIOUtils.writeFileFromString(onStopTimeFile, String.valueOf(onStopTime));
    }

    public static void deleteOnStopTimeFile() {
        File onStopTimeFile = new File(Utils.getApp().getExternalFilesDir(null), ON_STOP_TIME);
        onStopTimeFile.delete();
    }

    public static String getInviteCode() {
        return SPUtils.getInstance().getString(KEY_INVITE_CODE);
    }

    /**
     * Keeps the first accepted code. The call is ignored when the input is empty, when a code is
     * already stored, or when the input equals the user's own code. For example, with own code A1
     * and nothing stored, A1 is rejected, then B2 is stored, and later calls keep B2.
     */
    public static void setInviteCode(String inviteCode) {
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }

        if (!TextUtils.isEmpty(getInviteCode())) {
            return;
        }

        String ownInviteCode = getOwnInviteCode();
        f.b("ownInviteCode = " + ownInviteCode + " inviteCode = " + inviteCode + " equals = " + TextUtils.equals(ownInviteCode, inviteCode));
        if (TextUtils.equals(inviteCode, ownInviteCode)) {
            return;
        }

        SPUtils.getInstance().put(KEY_INVITE_CODE, inviteCode);
    }

    /**
     * Empty values are ignored, so this method never clears an existing own code.
     */
    public static void setOwnInviteCode(String ownInviteCode) {
        if (TextUtils.isEmpty(ownInviteCode)) {
            return;
        }

        SPUtils.getInstance().put(KEY_OWN_INVITE_CODE, ownInviteCode);
    }

    public static String getOwnInviteCode() {
        return SPUtils.getInstance().getString(KEY_OWN_INVITE_CODE);
    }

    /**
     * Writes the invite data as JSON to the external private_invite_data file; exceptions are
     * caught here.
     */
    public static void writePrivateInviteData(InviteData inviteData) {
        try {
            File inviteDataFile = new File(Utils.getApp().getExternalFilesDir(null), PRIVATE_INVITE_DATA);
            FileIOUtils.writeFileFromString(inviteDataFile, JSON.toJSONString(inviteData));

            f.b("private invite data file path = " + inviteDataFile.getPath() + " file exist = " + inviteDataFile.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
