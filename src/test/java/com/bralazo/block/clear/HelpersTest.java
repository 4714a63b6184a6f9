/*
 * Checks the clipboard, vibrator and device id helpers directly on the Robolectric application,
 * without the local server.
 */
package com.bralazo.block.clear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bralazo.block.clear.utils.UUIDUtils;
import com.bralazo.block.clear.utils.VibratorUtils;
import com.game.clipboardhelper.ClipboardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void clipboardIsEmptyBeforeACopyThenReadsItBack() {
        // The static clipboard is cleared so a copy from an earlier test can't leak in. Before any
        // copy the helper returns "".
        ClipboardHelper.clipboard = null;
        ClipboardHelper helper = new ClipboardHelper();
        assertEquals("", helper.getTextFromClipboard());
        helper.copyTextToClipboard(app, "INVITE42");
        assertEquals("INVITE42", helper.getTextFromClipboard());
    }

    @Test
    public void vibratesOnceOrInPatternAndStops() {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        VibratorUtils.Vibrate(app, 200);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        // With repeat set to true, the shadow records repeat index 1, the value asserted below.
        VibratorUtils.Vibrate(app, new long[]{0, 100, 50}, true);
        assertArrayEquals(new long[]{0, 100, 50}, shadowOf(vibrator).getPattern());
        assertEquals(1, shadowOf(vibrator).getRepeat());
        VibratorUtils.stop();
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void deviceIdIsTheMd5OfTheFirstIdThereIs() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("123");
        // With READ_PHONE_STATE granted, getDeviceId gives one hash.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("202CB962AC59075B964B07152D234B70", UUIDUtils.getDeviceId());

        // Denying the permission changes the hash, so the source of the id depends on
        // READ_PHONE_STATE. This second value is also what MyUnityPlayerActivityTest expects from
        // getIMEI.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals("900150983CD24FB0D6963F7D28E17F72", UUIDUtils.getDeviceId());
    }
}
