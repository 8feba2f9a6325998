/*
 * Handles the three events of the server load subscription, chosen by mode: 0 shows loading at
 * subscribe, 1 handles a delivered list, and any other value handles an error.
 */
package com.valtavo.lib.feature.serverlist;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class PresenterEventConsumer implements Consumer {
    public final int mode;
    public final ServerListPresenterImpl presenter;

    public PresenterEventConsumer(ServerListPresenterImpl presenter, int mode) {
        this.mode = mode;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0:
                if (presenter.isViewAttached()) presenter.view.setLoading(true);
                break;
            case 1:
                if (presenter.isViewAttached()) {
                    // Replaces the presenter's list and refreshes with filter options rebuilt; if
                    // no view is attached, the delivered list is dropped and the old one is kept.
                    presenter.servers= (List) o;
                    presenter.refreshList(true);
                    presenter.view.setLoading(false);
                }
                break;
            default:
                if (presenter.isViewAttached()) {
                    presenter.view.setLoading(false);
                    presenter.view.showError();
                }
                break;
        }
    }
}
