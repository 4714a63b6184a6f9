package com.fm.openinstall.a;

import com.fm.openinstall.b.a_2;
import com.fm.openinstall.b.b_2;

/**
 * Stand-in for the OpenInstall SDK: the wake-up callback, given app data or an error.
 */
public interface c_2 {
    void a(a_2 appData, b_2 error);
}
