package com.fm.openinstall.b;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用数据实体
 *
 */

public class a_2 implements Serializable {

    public String a = "";

    public String b = "";

    public void a(String channel) {
        this.a = channel;
    }

    public void b(String data) {
        this.b = data;
    }

    public String g() {
        return a;
    }

    public String h() {
        return b;
    }

    //渠道号和自定义参数都为空
    public boolean i(){
        // True only when both channel and data are null or empty, because TextUtils.isEmpty treats
        // null as empty.
        return TextUtils.isEmpty(g())
                && TextUtils.isEmpty(h());
    }

    @Override
    public String toString() {
        return "AppData{" +
                "channel='" + a + '\'' +
                ", data='" + b + '\'' +
                '}';
    }

}
