package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for TalkingData analytics: each page and event is logged under the tag TCAgent.
 */
public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "pageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "pageEnd " + page);
    }

    /**
     * It only logs the event, unlike TalkingData, which records and reports it.
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " label=" + label + " map=" + map);
    }
}
