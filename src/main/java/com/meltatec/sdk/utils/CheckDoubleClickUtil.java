/*
 * Static and synchronized, so clicks from any thread share one timestamp.
 */
package com.meltatec.sdk.utils;

/**
 * One guard for every screen: a click within 500 ms of the last accepted one is a double click.
 */
public class CheckDoubleClickUtil {
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starting far in the past keeps now - lastClickTime from overflowing and lets the first click
     * always pass.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not move lastClickTime. Clicks at 0, 300 and 600 ms give accept,
        // reject, accept, because 600 - 0 is not below 500.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
