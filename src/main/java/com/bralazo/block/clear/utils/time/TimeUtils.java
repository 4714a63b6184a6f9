/*
 * Converts the difference between two millisecond times into a given unit.
 */
package com.bralazo.block.clear.utils.time;

public class TimeUtils {

    /**
     * (millis1 - millis2) / unit, e.g. unit 1000 gives seconds.
     */
    public static long getTimeSpan(long millis1, long millis2, int unit) {
        // Long division truncates toward zero. For example, (5500, 2000, 1000) gives 3, and (2000,
        // 5500, 1000) gives -3.
        return (millis1 - millis2) / unit;
    }
}
