/*
 * Runs for up to 30 simulated seconds. Each second it answers any new permission request, advances
 * the main looper by one second, and follows the next started activity. It stops on reaching
 * MyUnityPlayerActivity. It only prints its outcome and never asserts, so it does not fail when
 * the game screen is not reached.
 */
package com.bralazo.block.clear;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start: plays the phone launcher's part under Robolectric. It resolves the MAIN/LAUNCHER
 * activity from the manifest, starts it with the real application, answers the permission request
 * as a user who allows it, and follows each started activity on to the game screen. The default
 * test run leaves it out: run it with mvn test -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        // Sending ShadowLog to standard output lets the app's own log lines appear alongside the
        // launch trace.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Without a MAIN/LAUNCHER activity for the package, resolveActivity returns null and the
        // next line throws.
        ResolveInfo launcherActivity = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcherActivity.activityInfo.name);
        Activity activity = start(intent);
        ShadowActivity.PermissionsRequest answered = null;
        for (int seconds = 0; seconds < 30 && !(activity instanceof MyUnityPlayerActivity); seconds++) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The comparison is by identity, so a request already answered is not answered again
            // on later rounds while the same activity is shown.
            if (request != null && request != answered) {
                answered = request;
                System.out.println("user allows " + Arrays.toString(request.requestedPermissions));
                // The permission is granted at the application level before the result is
                // delivered, so checkSelfPermission calls made from the callback agree with the
                // grants array.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] grants = new int[request.requestedPermissions.length];
                Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
            // idleFor also moves the simulated clock forward, so delayed posts such as splash
            // timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = start(next);
            }
        }
        System.out.println("game screen reached: " + (activity instanceof MyUnityPlayerActivity));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("screen: " + intent.getComponent().getClassName());
        // A component that is not an Activity subclass fails here with ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume until it is visible, as a real
        // launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
