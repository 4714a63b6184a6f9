package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ads SDK: what is known of an ad that filled.
 */
public class ATAdInfo {

    private final int adsourceIndex;

    public ATAdInfo(int adsourceIndex) {
        this.adsourceIndex = adsourceIndex;
    }

    /**
     * The index of the source that filled.
     */
    public int getAdsourceIndex() {
        return adsourceIndex;
    }

    @Override
    public String toString() {
        return "ATAdInfo{adsourceIndex=" + adsourceIndex + '}';
    }
}
