/*
 * Turns the two-argument finish callback into a single onWakeUp that subclasses implement.
 */
package com.fm.openinstall.a;

import com.fm.openinstall.b.AppData;
import com.fm.openinstall.b.Error;

public abstract class AppWakeUpAdapter implements AppWakeUpListener {

    public abstract void onWakeUp(AppData appData);

    @Override
    public void onWakeUpFinish(AppData appData, Error error) {
        // Errors, and results with neither channel nor custom data, never reach the subclass.
        if (error != null) {
            return;
        }
        if (appData == null || appData.isEmpty()) {
            //渠道号和自定义参数都是空的
            return;
        }
        // This point is reached only with no error and a result that has a channel or data.
        onWakeUp(appData);
    }
}
