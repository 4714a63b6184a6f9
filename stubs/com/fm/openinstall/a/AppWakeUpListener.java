package com.fm.openinstall.a;

import com.fm.openinstall.b.AppData;
import com.fm.openinstall.b.Error;

/**
 * Stand-in for the OpenInstall SDK: the wake-up callback, given app data or an error.
 */
public interface AppWakeUpListener {
    void onWakeUpFinish(AppData appData, Error error);
}
