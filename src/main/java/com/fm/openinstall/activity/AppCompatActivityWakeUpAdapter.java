/*
 * Holds the activity it was built with. Because AppWakeUpAdapter filters first, it passes on only
 * error-free results that carry a channel or data.
 */
package com.fm.openinstall.activity;

/**
 * Forwards non-empty wake-up data to the owning activity's abstract handler.
 */
class AppCompatActivityWakeUpAdapter extends com.fm.openinstall.a.AppWakeUpAdapter {

    /**
     * The activity is held strongly for as long as the adapter is referenced.
     */
    final OpenInstallAppCompatActivity activity;

    AppCompatActivityWakeUpAdapter(OpenInstallAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(com.fm.openinstall.b.AppData appData) {
        activity.onWakeUp(appData);
    }
}
