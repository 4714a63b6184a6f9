package com.anythink.core.api;

/**
 * Stand-in for the AnyThink ads SDK: why an ad did not fill.
 */
public class AdError {

    private final String desc;

    public AdError(String desc) {
        this.desc = desc;
    }

    public String printStackTrace() {
        return "AdError: " + desc;
    }
}
