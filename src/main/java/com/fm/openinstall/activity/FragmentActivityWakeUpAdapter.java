/*
 * Holds the fragment activity it was built with. AppWakeUpAdapter's filtering drops errors and
 * empty results before onWakeUp calls it.
 */
package com.fm.openinstall.activity;

/**
 * Forwards non-empty wake-up data to the owning activity's abstract handler.
 */
class FragmentActivityWakeUpAdapter extends com.fm.openinstall.a.AppWakeUpAdapter {

    /**
     * The activity is held strongly for as long as the adapter is referenced.
     */
    final OpenInstallFragmentActivity activity;

    FragmentActivityWakeUpAdapter(OpenInstallFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWakeUp(com.fm.openinstall.b.AppData appData) {
        activity.onWakeUp(appData);
    }
}
