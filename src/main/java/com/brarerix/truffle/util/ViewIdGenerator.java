package com.brarerix.truffle.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out view ids that do not clash with aapt-generated ids (those have a non-zero package
 * byte).
 */
public class ViewIdGenerator {

    /**
     * Ids start at 1.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        for (; ; ) {
            final int result = sNextGeneratedId.get();
            // After 0x00FFFFFF is handed out the counter goes back to 1, so ids repeat after a
            // full cycle.
            int newValue = result + 1;
            // Wraps before reaching the 0x00FFFFFF range used by resource ids.
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            // On a lost race, compareAndSet fails and the loop retries, so two threads never get
            // the same id within a cycle.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
