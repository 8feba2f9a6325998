/*
 * Runs on the main thread once every server has reported a ping result or failure, marking the
 * ping round complete and rebuilding the list so the FAST filter can apply.
 */
package com.valtavo.lib.feature.serverlist;

public final class PingCompleteRunnable implements Runnable {
    public final int mode;
    public final PingResultListener listener;

    public PingCompleteRunnable(PingResultListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Both modes do the same work; the flag must be set before refreshList, or refreshList
        // would start another ping round instead of filtering by speed.
        switch (mode) {
            case 0:
                ServerListPresenterImpl presenter = listener.presenter;
                presenter.pingComplete = true;
                presenter.refreshList(false);
                if (presenter.isViewAttached()) presenter.view.hidePingProgress();
                break;
            default:
                ServerListPresenterImpl presenter1 = listener.presenter;
                presenter1.pingComplete = true;
                presenter1.refreshList(false);
                if (presenter1.isViewAttached()) presenter1.view.hidePingProgress();
                break;
        }
    }
}
