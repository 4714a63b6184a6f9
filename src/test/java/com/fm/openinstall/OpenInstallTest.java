/*
 * Checks the two OpenInstall activity bases against the OpenInstall stub. The channel and data of
 * a VIEW intent must reach onWakeUp, while intents without usable data must deliver nothing.
 * Intents these activities start for a result must carry the openinstall_intent extra. The last
 * test sends the Play install-referrer broadcast and reads the openinstall preferences, where only
 * a non-empty referrer is kept.
 */
package com.fm.openinstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fm.openinstall.activity.OpenInstallAppCompatActivity;
import com.fm.openinstall.activity.OpenInstallFragmentActivity;
import com.fm.openinstall.b.AppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpenInstallTest {

    /**
     * It stores whatever onWakeUp delivers, so a null field after setup() means the callback got
     * null or never ran.
     */
    public static class WakeUpActivity extends OpenInstallAppCompatActivity {
        AppData appData;

        @Override
        protected void onWakeUp(AppData appData) {
            this.appData = appData;
        }
    }

    public static class WakeUpFragmentActivity extends OpenInstallFragmentActivity {
        AppData appData;

        @Override
        protected void onWakeUp(AppData appData) {
            this.appData = appData;
        }
    }

    private static Intent wakeUp(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void activitiesGetTheWakeUpData() {
        // With the stub, channel=store and data=code42 map straight onto the AppData getters.
        Intent intent = wakeUp("bc://open?channel=store&data=code42");
        WakeUpActivity compat = Robolectric.buildActivity(WakeUpActivity.class, intent).setup().get();
        assertEquals("store", compat.appData.getChannel());
        assertEquals("code42", compat.appData.getData());
        WakeUpFragmentActivity fragment = Robolectric.buildActivity(WakeUpFragmentActivity.class, intent).setup().get();
        assertEquals("store", fragment.appData.getChannel());
        assertEquals("code42", fragment.appData.getData());
    }

    @Test
    public void dropsEmptyDataAndErrorsAndMarksIntentsStartedForResult() {
        // There are three cases: a Uri without parameters, for which the stub still returns
        // AppData with both fields null; no Uri at all; and the openinstall_intent extra, on which
        // the stub answers with an Error.
        Intent[] noData = {wakeUp("bc://open"), new Intent(Intent.ACTION_VIEW),
                wakeUp("bc://open?channel=store").putExtra("openinstall_intent", true)};
        for (Intent intent : noData) {
            // For the first case, the null depends on the activity holding back AppData whose
            // fields are empty, not on the stub.
            assertNull(Robolectric.buildActivity(WakeUpActivity.class, intent).setup().get().appData);
            assertNull(Robolectric.buildActivity(WakeUpFragmentActivity.class, intent).setup().get().appData);
        }

        WakeUpActivity compat = Robolectric.buildActivity(WakeUpActivity.class).setup().get();
        // The extra added here makes the stub's getWakeUpYYB return an Error for that intent, so
        // it is never taken as a wake-up.
        compat.startActivityForResult(new Intent("pick"), 1);
        assertTrue(shadowOf(compat).getNextStartedActivity().getBooleanExtra("openinstall_intent", false));
        WakeUpFragmentActivity fragment = Robolectric.buildActivity(WakeUpFragmentActivity.class).setup().get();
        fragment.startActivityForResult(new Intent("pick"), 1);
        assertTrue(shadowOf(fragment).getNextStartedActivity().getBooleanExtra("openinstall_intent", false));
    }

    @Test
    public void installReferrerReceiverKeepsANonEmptyReferrer() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty referrer must leave the preferences without the key.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", ""));
        // Robolectric delivers the broadcast on the main looper, so the looper is idled before
        // reading.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.getSharedPreferences("openinstall", Context.MODE_PRIVATE).getString("referrer", null));

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
        shadowOf(Looper.getMainLooper()).idle();
        // This is the same file and key that ReferrerStore writes.
        assertEquals("utm_source=store", app.getSharedPreferences("openinstall", Context.MODE_PRIVATE).getString("referrer", null));
    }
}
