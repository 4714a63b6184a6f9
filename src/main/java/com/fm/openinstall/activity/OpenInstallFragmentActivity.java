/*
 * Abstract FragmentActivity base that passes the stored launch intent to OpenInstall.getWakeUpYYB
 * on every start, together with a FragmentActivityWakeUpAdapter built in onCreate; subclasses
 * handle results in onWakeUp. onNewIntent replaces the stored intent, so the next onStart checks
 * the newest one. Every intent started for a result is tagged with an "openinstall_intent" extra.
 */
package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fm.openinstall.OpenInstall;

public abstract class OpenInstallFragmentActivity extends FragmentActivity {

    com.fm.openinstall.a.AppWakeUpAdapter wakeUpAdapter;

    Intent wakeUpIntent;

    protected abstract void onWakeUp(com.fm.openinstall.b.AppData appData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wakeUpAdapter = new FragmentActivityWakeUpAdapter(this);
        wakeUpIntent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both references are dropped here, so onStart would pass nulls to OpenInstall if it ran
        // afterwards.
        wakeUpIntent = null;
        wakeUpAdapter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.wakeUpIntent = intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        OpenInstall.getWakeUpYYB(wakeUpIntent, wakeUpAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the activity's original intent loses the tag, not one delivered later through
        // onNewIntent.
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity ends in this overload, so ordinary starts are tagged too.
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }

}
