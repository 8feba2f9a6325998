package com.valtavo.lib.util;

public class PingUtils {
    /** The signal level of a ping in ms: 3 under 100, 2 under 300, 1 under 999, else 0. */
    public static int getSignal(float ping) {
        if (ping < 100) return 3;
        if (ping < 300) return 2;
        if (ping < 999) return 1;
        return 0;
    }
}
