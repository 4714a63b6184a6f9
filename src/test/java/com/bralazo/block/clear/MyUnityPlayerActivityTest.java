/*
 * Drives MyUnityPlayerActivity under Robolectric against AppTestBase's local server. It checks
 * analytics lines in the TCAgent log, messages to the game in the Unity log, shown dialogs and
 * toasts, started intents, and the requests the server received.
 */
package com.bralazo.block.clear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;

import com.bralazo.block.clear.account.AccountManager;
import com.bralazo.block.clear.ads.AdsManager;
import com.bralazo.block.clear.utils.FileIOUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class MyUnityPlayerActivityTest extends AppTestBase {

    /**
     * Each call builds and fully sets up a new activity instance.
     */
    private static MyUnityPlayerActivity startGame() {
        return Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
    }

    /** The game screen goes to the background for a second and comes back. */
    private static void returnFromBackgroundAfterASecond() throws InterruptedException {
        ActivityController<MyUnityPlayerActivity> game = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup();
        // Stopping the only started activity brings the started count to 0, so BaseApplication
        // records when the app went to the background.
        game.pause().stop();
        // The sleep makes the time away at least 1000 ms, which the on_stop_time check relies on.
        Thread.sleep(1000);
        // Restarting triggers onActivityStarted, which records the background duration. idle then
        // runs whatever the activity posted on return.
        game.restart().resume();
        idle();
    }

    @Test
    public void startDeletesStopTimeFileAndReportsEnterUnity() {
        File onStopTime = new File(app.getExternalFilesDir(null), "on_stop_time");
        // A leftover stop-time file from an earlier run must be removed when the activity is
        // created.
        FileIOUtils.writeFileFromString(onStopTime, "5000");
        Robolectric.buildActivity(MyUnityPlayerActivity.class).create();
        assertFalse(onStopTime.exists());
        assertTrue(events().contains("event EnterUnityFirstTime"));

        Robolectric.buildActivity(MyUnityPlayerActivity.class).create();
        // The trailing space keeps this from matching EnterUnityFirstTime, so it proves the second
        // creation reports the plain event.
        assertTrue(events().contains("event EnterUnity "));
    }

    @Test
    public void returnFromBackgroundShowsSwitchAdAndSavesTimeAway() throws Exception {
        returnFromBackgroundAfterASecond();
        assertTrue(events().contains("event EnterFromBackground"));
        // With the bundled config, coming back from the background shows the switch ad as a
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(events().contains("event SwitchAdsImpression"));
        assertTrue(Long.parseLong(readFile("on_stop_time")) >= 1000);
    }

    @Test
    public void switchChainMovesOnAfterAFailure() throws Exception {
        // The first source has an empty placement id and fails. A dialog still shows, so the chain
        // moved on to switch_2.
        AdsManager.setAdsConfig(config(place("switch", 1, "int:", "int:switch_2")));
        returnFromBackgroundAfterASecond();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void switchPlaceWithoutSourcesLoadsNothing() throws Exception {
        // A switch place with no sources still logs the return from the background but never
        // starts a load.
        AdsManager.setAdsConfig(config(place("switch", 1)));
        returnFromBackgroundAfterASecond();
        assertTrue(events().contains("event EnterFromBackground"));
        assertFalse(events().contains("SwitchAdsLoadStart"));
    }

    @Test
    public void permissionAnswerGoesToInviteDialog() {
        MyUnityPlayerActivity game = startGame();
        game.requestWriteAndReadPermission();
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // -1 is PERMISSION_DENIED. Even a double denial for request code 100 is forwarded to the
        // invite panel in the game.
        game.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{-1, -1});
        assertTrue(logs("Unity").contains("InviteCatCanvas/InviteDialog/Bg/InvitePanel.onPermissionCallBack()"));

        // Any other request code only shows the toast checked below.
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertEquals("分享图片不会访问隐私哟!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendHttpRequestAnswersTheGame() throws Exception {
        MyUnityPlayerActivity game = startGame();
        // The server reads body on each request, so changing it here shapes the next answer.
        body = "{\"red\":5}";
        game.sendHttpRequest(app.getString(R.string.api_host) + "/red/open");
        waitFor(() -> logs("Unity").contains("AdsManager.OnOpenRedSuccessCallback({\"red\":5})"));

        // A 500 answer goes to the game as the error callback with the "error..." argument.
        status = 500;
        game.sendHttpRequest(app.getString(R.string.api_host) + "/red/open");
        waitFor(() -> logs("Unity").contains("AdsManager.OnOpenRedErrorCallback(error...)"));
    }

    @Test
    public void sendHttpRequestTimesOutAfterSixSeconds() throws Exception {
        // A delay of 6500 ms exceeds the six-second limit but stays within waitFor's 10 seconds,
        // so the timeout path is reached before waitFor gives up.
        delay = 6500;
        startGame().sendHttpRequest(app.getString(R.string.api_host) + "/red/slow");
        waitFor(() -> logs("Unity").contains("AdsManager.OnOpenRedErrorCallback(timeout...)"));
        assertTrue(events().contains("event ApiException"));
        // The timeout is also reported as an ApiException event, with type -1 and style red_open.
        assertTrue(events().contains("style=red_open") && events().contains("type=-1"));
    }

    @Test
    public void sharesImagesAndText() throws Exception {
        MyUnityPlayerActivity game = startGame();
        File image = new File(app.getExternalFilesDir(null), "invite.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 8x8 PNG is written so the share methods have a decodable image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // shareInternalImage writes a copy named share_image.jpg into the internal files directory
        // and shares it through the provider's files path. The check below confirms the copy
        // begins with the JPEG start marker FF D8.
        game.shareInternalImage(image.getPath());
        Intent shared = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.bralazo.block.clear.provider/files/share_image.jpg"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] jpeg = Files.readAllBytes(new File(app.getFilesDir(), "share_image.jpg").toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));

        // shareImg shares the original file in place through the external_files path.
        game.shareImg(image.getPath());
        shared = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.bralazo.block.clear.provider/external_files/invite.png"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // A file under the cache directory is outside the paths the provider covers, so building
        // its URI throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> game.shareImg(new File(app.getCacheDir(), "x.png").getPath()));

        game.shareTxt("join me");
        Intent text = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("join me", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void answersTheGamesLookups() {
        MyUnityPlayerActivity game = startGame();
        // With no channel stored, getChannel returns "unknown".
        assertEquals("unknown", game.getChannel());
        AdsManager.setChannel("store");
        assertEquals("store", game.getChannel());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // With only ANDROID_ID set and no phone permission granted, getIMEI returns the same hash
        // HelpersTest expects after denial.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", game.getIMEI());
        game.setOwnInviteCode("OWN1");
        AdsManager.setInviteCode("OWN1");
        // A stored invite code equal to the player's own code is returned as "".
        assertEquals("", game.getInviteCode());
        AdsManager.setInviteCode("FRIEND");
        // Here the later code FRIEND replaced the stored code that matched the own code.
        assertEquals("FRIEND", game.getInviteCode());
        // The expected string is the app's versionCode, 124.
        assertEquals("124", game.getVersionCode());
    }

    @Test
    public void reportsAdEventToServerWithStoredCredential() throws Exception {
        AccountManager.setRegisterCredential("{\"uid\":\"u1\",\"uuid\":\"d1\"}");
        startGame().reportAdsEventToApi("1", "int_switch_0");
        // The request carries the stored credential's uuid and uid in the form
        // ApiMethod.getAdsReportUrl builds.
        waitFor(() -> requests.contains("/api/ads/report?type=1&uuid=d1&uid=u1&advertispace=int_switch_0"));
    }

    @Test
    public void reportsNothingWithoutCredentialOrForNonNumericStyle() throws Exception {
        MyUnityPlayerActivity game = startGame();
        // With no credential stored, no report is sent.
        game.reportAdsEventToApi("1", "int_switch_0");
        AccountManager.setRegisterCredential("{\"uid\":\"u1\",\"uuid\":\"d1\"}");
        // With a credential but a non-numeric type, no report is sent either.
        game.reportAdsEventToApi("show", "int_switch_0");
        // The pause gives any stray background request time to reach the server before the list is
        // checked.
        Thread.sleep(500);
        assertTrue(requests.isEmpty());
    }
}
