/*
 * Describes one ad source inside an ad place, with its name, on/off status, place ID and ad
 * format, as read from the configuration JSON.
 */
package com.bralazo.block.clear.ads.bean;

public class AdSourceBean {

    private String adSourceName;
    private int adStatus;
    private String adPlaceID;
    private String adFormatType;

    /**
     * Values for adStatus: 1 means on and 0 means off.
     */
    public static final int STATUS_ON = 1;
    public static final int STATUS_OFF = 0;

    /**
     * Values for adFormatType, one per supported ad format.
     */
    public static final String FORMAT_TYPE_BANNER = "banner";
    public static final String FORMAT_TYPE_INT = "int";
    public static final String FORMAT_TYPE_SPLASH = "splash";
    public static final String FORMAT_TYPE_REWARD = "reward";

    public String getAdSourceName() {
        return adSourceName;
    }

    public void setAdSourceName(String adSourceName) {
        this.adSourceName = adSourceName;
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

    public String getAdFormatType() {
        return adFormatType;
    }

    public void setAdFormatType(String adFormatType) {
        this.adFormatType = adFormatType;
    }
}
