/*
 * A serialisable pair of a channel and a custom data string. Both start as "" but the setters
 * accept null. isEmpty decides whether a wake-up result is passed on by AppWakeUpAdapter.
 */
package com.fm.openinstall.b;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用数据实体
 *
 */

public class AppData implements Serializable {

    /**
     * Defaulting to "" keeps getChannel non-null until a setter stores null.
     */
    public String channel = "";

    public String data = "";

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    //渠道号和自定义参数都为空
    public boolean isEmpty(){
        // True only when both channel and data are null or empty, because TextUtils.isEmpty treats
        // null as empty.
        return TextUtils.isEmpty(getChannel())
                && TextUtils.isEmpty(getData());
    }

    @Override
    public String toString() {
        // A null field is printed as the word null between the quotes.
        return "AppData{" +
                "channel='" + channel + '\'' +
                ", data='" + data + '\'' +
                '}';
    }

}
