/*
 * Holds one ad place parsed from the ad configuration JSON: its on/off status, its ID, an
 * interval, a first value and the ad sources that can fill it.
 */
package com.bralazo.block.clear.ads.bean;

import java.util.List;

public class AdPlaceBean {

    private int adStatus;
    private String adPlaceID;
    private int interval;
    private int first;
    private List<AdSourceBean> adSources;

    /**
     * Values for adStatus; only STATUS_ON can make adPlaceValid true.
     */
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    /**
     * IDs compared with adPlaceID by AdsManager.getAdPlaceBeanById; the switch place supplies
     * getSwitchAdsInterval.
     */
    public static String PLACE_BOTTOM = "bottom";
    public static String PLACE_PASS = "pass";
    public static String PLACE_RED_REWARD = "red_reward";
    public static String PLACE_POINTS_REWARD = "points_reward";
    public static String PLACE_START = "start";
    public static String PLACE_SWITCH = "switch";

    /**
     * A place counts as usable only when it is switched on and lists at least one ad source.
     */
    public boolean adPlaceValid() {
        return adStatus == STATUS_ON && !adSources.isEmpty();
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public void setAdPlaceID(String adPlaceID) {
        this.adPlaceID = adPlaceID;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public List<AdSourceBean> getAdSources() {
        return adSources;
    }

    public void setAdSources(List<AdSourceBean> adSources) {
        this.adSources = adSources;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }
}
