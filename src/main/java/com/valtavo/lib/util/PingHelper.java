package com.valtavo.lib.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Pings by one HTTP request to each url, in turn on the calling thread.
 */
public class PingHelper {
    public static final int TIMEOUT_MS = 2000;

    public interface PingListener {
        void onPingResult(String url, long duration);

        void onPingFailed(String url, String error);
    }

    /** Any HTTP answer counts as a result, with its time in ms; anything else as a failure. */
    public static void ping(List urls, PingListener listener) {
        for (Object url : urls) {
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            String error = null;
            try {
                connection = (HttpURLConnection) new URL((String) url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.getResponseCode();
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) connection.disconnect();
            }
            if (error == null) {
                listener.onPingResult((String) url, System.currentTimeMillis() - start);
            } else {
                listener.onPingFailed((String) url, error);
            }
        }
    }
}
