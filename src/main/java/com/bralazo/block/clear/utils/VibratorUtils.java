/*
 * Wraps the system vibrator service for single and patterned vibration. The last Vibrator used is
 * kept in a static field so stop() can cancel it without a Context.
 */
package com.bralazo.block.clear.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {
    /**
     * Null until a Vibrate overload runs, so stop() does nothing before then.
     */
    private static Vibrator vib;

    public VibratorUtils() {
    }

    public static void Vibrate(Context context, long milliseconds) {
        vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void stop() {
        if (vib != null) {
            vib.cancel();
        }
    }

    public static void virateCancle(Context context){
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

    public void shakeOnce(Context context){
        Vibrate(context,new long[]{100,100},false);
    }

    public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
        vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Index 1 repeats from the second pattern entry, and -1 plays the pattern once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }
}
