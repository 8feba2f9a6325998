/*
 * Removal test for search: true for a server with no services text, or whose services text lacks
 * the query as a case-sensitive substring; "Net" keeps "Netflix, Hulu".
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;

import java.util.function.Predicate;

public final class ServiceFilterPredicate implements Predicate<Server> {
    public final ServerListPresenterImpl presenter;

    public ServiceFilterPredicate(ServerListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean test(Server server) {
        return server.getServices() == null || !server.getServices().contains(presenter.searchQuery);
    }
}
