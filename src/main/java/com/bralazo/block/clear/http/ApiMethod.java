/*
 * Builds the GET URLs for the ad endpoints, using the host from the api_host string resource. Text
 * values go through Uri.encode so that characters such as & or spaces can't split the query.
 * Numeric values are appended as they are.
 */
package com.bralazo.block.clear.http;

import android.net.Uri;

import com.bralazo.block.clear.R;
import com.bralazo.block.clear.utils.AppUtils;
import com.bralazo.block.clear.utils.Utils;

public class ApiMethod {

    private static String getHost() {
        return Utils.getApp().getString(R.string.api_host);
    }

    public static String getAdsConfigUrl() {
        return getHost() + "/api/ads/config?package=" + Uri.encode(Utils.getApp().getPackageName())
                + "&versionCode=" + AppUtils.getAppVersionCode();
    }

    /**
     * For example, type 1, uuid d1, uid u1 and advertispace int_switch_0 give host +
     * "/api/ads/report?type=1&uuid=d1&uid=u1&advertispace=int_switch_0".
     */
    public static String getAdsReportUrl(int type, String uuid, String uid, String advertispace) {
        return getHost() + "/api/ads/report?type=" + type + "&uuid=" + Uri.encode(uuid)
                + "&uid=" + Uri.encode(uid) + "&advertispace=" + Uri.encode(advertispace);
    }
}
