/*
 * Sends named events, with an optional attribute map, to TalkingData's TCAgent through the
 * application context from Utils. reportAdsEvent and reportApiExp only build small fixed-key maps
 * before calling the general reportEvent.
 */
package com.bralazo.block.clear.event;

import com.bralazo.block.clear.utils.Utils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports events to TalkingData.
 */
public class TkReporter {

    public static void reportEvent(String event) {
        reportEvent(event, null);
    }

    public static void reportEvent(String event, Map<String, Object> map) {
        // The event name is passed as both the event id and its label. A null map sends the event
        // without attributes.
        TCAgent.onEvent(Utils.getApp(), event, event, map);
    }

    public static void reportAdsEvent(String event, int adsourceIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("adsourceIndex", adsourceIndex);
        reportEvent(event, map);
    }

    public static void reportApiExp(String type, String style) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("style", style);
        reportEvent("ApiException", map);
    }
}
