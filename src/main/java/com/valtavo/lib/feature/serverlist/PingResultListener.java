/*
 * Receives per-URL ping outcomes, stores each one on the matching server in the presenter's list,
 * and counts replies; when the count equals the number of servers, it hands completion to the main
 * thread.
 */
package com.valtavo.lib.feature.serverlist;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.util.PingHelper;
import com.valtavo.lib.util.PingUtils;

class PingResultListener implements PingHelper.PingListener {
    public final ServerListPresenterImpl presenter;

    public PingResultListener(ServerListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPingResult(String url, long duration) {
        presenter.pingCount++;
        for (Server server:presenter.servers) {
                if (("http://" + server.getIp()).equals(url)){
                    float ping = duration;
                    server.setPing(ping);
                    server.setSignal(PingUtils.getSignal(ping));
                    break;
                }
        }
        if (presenter.pingCount == presenter.servers.size()) {
            // Completion is posted to the main looper because the presenter starts pinging from a
            // background thread, and the completion work refreshes the list and touches views.
            new Handler(Looper.getMainLooper()).post(new PingCompleteRunnable(this,1));
        }
    }

    @Override
    public void onPingFailed(String url, String error) {
        // Handle the failure for each URL individually
        presenter.pingCount++;

        for (Server server:presenter.servers) {
                if (("http://" + server.getIp()).equals(url)){
                    // A failed ping is recorded as 999, so the server still gets ping and signal
                    // values and still counts toward completion.
                    float ping = 999;
                    server.setPing(ping);
                    server.setSignal(PingUtils.getSignal(ping));
                    break;
                }
        }
        if (presenter.pingCount == presenter.servers.size()) {
            new Handler(Looper.getMainLooper()).post(new PingCompleteRunnable(this,0));
        }
        Log.d("TAG", "onPingComplete: "+url+" "+error);
    }
}
