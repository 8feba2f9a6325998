/*
 * User actions that the server list screen forwards to its presenter: selecting, filtering,
 * searching and toggling favorites, on top of view attachment.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.Presenter;

public interface ServerListPresenter extends Presenter<ServerListView> {
    void selectServer(Server server);

    void setFilter(Filter filter);

    void setSearchQuery(String query);

    void clearSearch();

    void toggleFavorite(Server server);
}
