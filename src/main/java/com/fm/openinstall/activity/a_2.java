package com.fm.openinstall.activity;

/**
 * Forwards non-empty wake-up data to the owning activity's abstract handler.
 */
class a_2 extends com.fm.openinstall.a.b_2 {

    final OpenInstallAppCompatActivity a;

    a_2(OpenInstallAppCompatActivity activity) {
        this.a = activity;
    }

    @Override
    public void a(com.fm.openinstall.b.a_2 appData) {
        a.a(appData);
    }
}
