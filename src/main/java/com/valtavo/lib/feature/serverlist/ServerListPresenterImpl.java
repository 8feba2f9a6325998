/*
 * Keeps the loaded servers and the current search, filter and ping state, and rebuilds the visible
 * list from them on every change. Loading runs on an IO thread and delivers to event consumers on
 * the main thread; these store the list and call refreshList. The FAST filter starts a background
 * ping round when no round has completed; callbacks write into the same server objects, then a
 * runnable sets pingComplete and refreshes again.
 */
package com.valtavo.lib.feature.serverlist;

import android.os.Build;

import com.valtavo.lib.App;
import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BasePresenter;
import com.valtavo.lib.feature.filter.FilterUtils;
import com.valtavo.lib.util.PingHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ServerListPresenterImpl extends BasePresenter<ServerListView> implements ServerListPresenter {


    public final Repository repository;
    public final Preferences preferences;
    /**
     * Replaced wholesale by the load consumer; refreshList shows copies of these servers, while
     * ping callbacks write ping values into the originals.
     */
    public List<Server> servers =new ArrayList<>();

    public String searchQuery = "";


    public Status userStatus;
    /**
     * Stays false until a ping round finishes; while it is false, FAST starts pinging instead of
     * filtering.
     */
    public Boolean pingComplete = false;

    public Filter filter = Filter.ALL;
    /**
     * Counts ping replies and failures in the current round, and is reset to zero before each
     * round starts.
     */
    public int pingCount =0;


    public ServerListPresenterImpl(Repository repository,Preferences preferences) {
        this.repository = repository;
        this.preferences = preferences;

    }
    public static void pingAll(ServerListPresenterImpl presenter, PingHelper pingHelper, List urls) {
        PingResultListener listener = new PingResultListener(presenter);
        PingHelper.ping(urls, listener);
    }

    @Override
    public void attachView(ServerListView view) {
        super.attachView(view);

        Flowable flowable = repository.getServers(false);
        Flowable observed = flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Shows the loading state as soon as the subscription starts
        Flowable withLoading = observed.doOnSubscribe(new PresenterEventConsumer(this,0));
        compositeDisposable.add(withLoading.subscribe(new PresenterEventConsumer(this,1), new PresenterEventConsumer(this,2)));
        // Account type 0 means a free user; any other value is treated as PRO for selection
        // checks.
        userStatus = repository.getAccountType() == 0 ? Status.FREE : Status.PRO;
    }
    @Override
    public void setSearchQuery(String query) {
        this.searchQuery = query;
        refreshList(false);
    }

    @Override
    public void selectServer(Server server) {
        if (!isViewAttached()) return;

        // A free user who picks a non-free server is sent to the pro server screen; otherwise the
        // server becomes the global selection and the dashboard opens.
        if (userStatus == Status.FREE && server.getStatus() != Status.FREE) {
            view.showServer(server);
        } else {
            App.selectedServer = server;
            App.serverChanged = true;

            view.openDashboard(server.getIp());
        }
    }

    public void refreshList(boolean updateFilters) {
        ArrayList<Server> shownServers = new ArrayList<>();
        ArrayList<String> favoriteServers = preferences.getFavorites();

        HashSet<String> services = new HashSet<>();


        for (Server server : servers) {


            if (server.getServices() != null) {
                // Tags are split on commas followed by optional spaces, so "Netflix, Hulu,Disney"
                // gives three tags; the set keeps each tag once across all servers.
                HashSet<String> serviceTags = new HashSet<>(Arrays.asList(server.getServices().split(",\\s*")));
                services.addAll(serviceTags);
            }


            // The original's favorite flag is cleared and the copy carries the current flag, so
            // the shown list reflects the preferences read at this refresh.
            server.setFavorite(false);
            Server tempServer = new Server(server);
            for (String ip :favoriteServers) {
                if (server.getIp().equals(ip)) {
                    tempServer.setFavorite(true);
                    break;
                }

            }
            shownServers.add(tempServer);
        }


        // Below API level 24, no search or type filter is applied and every server is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!searchQuery.isEmpty()){
                FilterUtils.removeIf(shownServers, new ServiceFilterPredicate(this));
            }
            if (filter != Filter.ALL) {
                if (filter == Filter.PRO)
                    FilterUtils.removeWhere(shownServers, server -> server.getStatus() != Status.PRO);
                if (filter == Filter.FREE)
                    FilterUtils.removeWhere(shownServers, server -> server.getStatus() != Status.FREE);
                if (filter == Filter.FAST) {
                    // While pinging, the list is shown without the FAST filter; the completion
                    // runnable refreshes again after pingComplete is set.
                    if (!pingComplete) {
                        PingHelper pingHelper = new PingHelper();
                        pingCount = 0;
                        if (isViewAttached()) view.showPingProgress();
                        ArrayList<String> urls = new ArrayList<>();
                        for (Server server : servers) {
                            urls.add("http://" + server.getIp());
                        }

                        Runnable runnable = () -> pingAll(this,pingHelper,urls);
                        new Thread(runnable).start();
                    } else {
                        FilterUtils.removeWhere(shownServers, server -> !server.isFaster());
                    }

                }
            }
        }


            if (isViewAttached()) view.showServers(shownServers);



        try {
            // Filter options are rebuilt only when requested, as the load consumer does; if no
            // tags exist at all, null tells the view to hide the tag area.
            if (updateFilters && !services.isEmpty()) {
                ArrayList<String> uniqueList = new ArrayList<>(services);

                if (isViewAttached()) view.showFilterOptions(uniqueList);

            } else if (updateFilters) {
                view.showFilterOptions(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The count is shown only while a search is active; for example, query "Net" matching 3
        // servers shows 3, and an empty query passes 0, which hides the clear control.
        if (isViewAttached()) view.showResultCount(!searchQuery.isEmpty() ? shownServers.size() : 0);


    }

    @Override
    public void toggleFavorite(Server server) {
        if (!isViewAttached()) return;

        ArrayList<String> favoriteServers = preferences.getFavorites();
        boolean hasFavorite = favoriteServers.contains(server.getIp());
        if (hasFavorite) {
            favoriteServers.remove(server.getIp());
        } else {
            favoriteServers.add(server.getIp());

        }
        // The favorites list becomes a set, so a duplicate IP is stored once; commit writes
        // synchronously before the refresh reads favorites again.
        preferences.sharedPreferences.edit().putStringSet("key_favorite", new HashSet<>(favoriteServers)).commit();
        refreshList(false);


    }

    @Override
    public void clearSearch() {
        this.searchQuery = "";
        refreshList(false);
    }

    @Override
    public void setFilter(Filter filter) {
        this.filter = filter;

        refreshList(false);
    }


}
