package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fm.openinstall.OpenInstall;

public abstract class OpenInstallFragmentActivity extends FragmentActivity {

    com.fm.openinstall.a.b_2 b;

    Intent a;

    protected abstract void a(com.fm.openinstall.b.a_2 appData);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new b_2(this);
        a = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a = null;
        b = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.a = intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start with the intent most recently stored by onCreate or onNewIntent.
        OpenInstall.getWakeUpYYB(a, b);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getIntent().removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Every intent started for a result gets the openinstall_intent flag. onStop removes that
        // flag from this activity's own intent.
        intent.putExtra("openinstall_intent", true);
        super.startActivityForResult(intent, requestCode, options);
    }

}
