package com.fm.openinstall.a;

import com.fm.openinstall.b.a_2;

public abstract class b_2 implements c_2 {

    public abstract void a(a_2 appData);

    @Override
    public void a(a_2 appData, com.fm.openinstall.b.b_2 error) {
        // Errors, and results with neither channel nor custom data, never reach the subclass.
        if (error != null) {
            return;
        }
        if (appData == null || appData.i()) {
            //渠道号和自定义参数都是空的
            return;
        }
        a(appData);
    }
}
