/*
 * Root of the ad configuration JSON: the list of ad places searched by AdsManager, plus an app ID
 * string.
 */
package com.bralazo.block.clear.ads.bean;

import java.util.List;

public class AdsConfigBean {

    private List<AdPlaceBean> ads;
    private String appid;

    public List<AdPlaceBean> getAds() {
        return ads;
    }

    public void setAds(List<AdPlaceBean> ads) {
        this.ads = ads;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
