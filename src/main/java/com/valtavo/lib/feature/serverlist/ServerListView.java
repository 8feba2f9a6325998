/*
 * Screen operations the presenter drives: loading state, the server list, dashboard navigation or
 * showing a pro server, filter tags and the search result count.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.base.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface ServerListView extends BaseView {

    void setLoading(boolean state);

    void showServers(List servers);

    void openDashboard(String ip);

    void showServer(Server server);

    void showFilterOptions(ArrayList<String> regionsFilters);

    void showResultCount(int size);
}
