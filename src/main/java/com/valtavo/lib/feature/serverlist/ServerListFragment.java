/*
 * Shows the server list screen: it inflates the layout, builds a search-tag adapter and two server
 * adapters, and attaches itself to an injected presenter, which loads servers and calls back
 * through the view methods. A saved preference chooses the flat adapter or the country-grouped
 * adapter, both when the recycler is set up and each time servers arrive. Row taps go to the
 * presenter unless a connection is active, and non-PRO selections also notify the hosting
 * activity. Many methods cast the host to NavigationActivity, so the fragment depends on that
 * host.
 */
package com.valtavo.lib.feature.serverlist;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valtavo.lib.App;
import com.valtavo.lib.R;
import com.valtavo.lib.SettingPreferences;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.base.BaseFragment;
import com.valtavo.lib.feature.dashboard.DashboardFragment;
import com.valtavo.lib.feature.naviagation.NavigationActivity;
import com.valtavo.lib.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ServerListFragment extends BaseFragment implements ServerListView, View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Flat adapter, used when the group-by-country preference is off; countryAdapter is used when
     * it is on.
     */
    public ServerListAdapter listAdapter;
    public ServerListAdapter2 countryAdapter;

    /**
     * Filled by the application's injector in onAttach, before any view callback uses it.
     */
    @Inject
    public ServerListPresenter presenter;
    @Inject
    public Context context;
    @Inject
    public Repository repository;

    public RecyclerView serverRecycler, filterRecycler;
    public View refreshButton, headerView,headerLayout;
    public RadioGroup filterGroup;
    public ImageView emptyImage;
    public View emptyLayout;
    public TextView clearFilterView;
    public TextView countText;

    public FilterListAdapter filterAdapter;

    /**
     * Created in onCreateView; new Handler() binds to the looper of the calling thread, here the
     * main thread.
     */
    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_countries, container, false);

        serverRecycler = view.findViewById(R.id.serverList);
        filterRecycler = view.findViewById(R.id.filterRecycler);
        headerView = view.findViewById(R.id.headerLayout);
        filterGroup = view.findViewById(R.id.filterGroup);
        emptyImage = view.findViewById(R.id.emptyImage);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        headerLayout = view.findViewById(R.id.headerLayout2);
        countText = view.findViewById(R.id.tv_server_count);

        refreshButton = view.findViewById(R.id.refreshBtn);
        refreshButton.setOnClickListener(this);

        clearFilterView = view.findViewById(R.id.clearFilterView);
        clearFilterView.setOnClickListener(this);

        // Filter radio changes go straight to the presenter through FilterCheckListener.
        filterGroup.setOnCheckedChangeListener(new FilterCheckListener(this));
        handler = new Handler();

        return view;
    }

    @Override
    public void onAttach(Context host) {
        // Injection follows super.onAttach so that presenter, context and repository are set
        // before onCreateView and onViewCreated run.
        super.onAttach(host);
        ((App) host.getApplicationContext()).inject(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the views stored in onCreateView.
        if (v == clearFilterView) {
            // Emptying the search field clears the search through onSearchCleared.
            filterAdapter.searchField.setText("");
        } else if (v == refreshButton) {
            // Attaching again loads the servers again.
            presenter.attachView(this);
        }
    }

    @Override
    public void showServers(List servers) {
        // Returns early when no activity is attached, since the preferences need one.
        if (getActivity() == null) return;

        SettingPreferences settingPreferences = new SettingPreferences(getActivity(), new Gson());

        SharedPreferences shared = settingPreferences.sharedPreferences;


        // The adapter that receives the list is chosen by the same key read in onViewCreated, so
        // the two reads must keep the same key to match the adapter on the recycler.
        if (shared.getBoolean("key_group_by_coutry", false)) {
            countryAdapter.setServers(servers, true);
        } else {
            listAdapter.setServers(servers, true);
        }
        // The empty image shows only for an empty list, which includes the case where search or
        // filter removes every server.
        emptyImage.setVisibility(servers.size()==0?View.VISIBLE:View.GONE);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with attachView in onViewCreated, so each created view is attached once and
        // detached when it is destroyed.
        presenter.detachView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides any open soft keyboard using the fragment view's window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        ((NavigationActivity) getActivity()).setServerListHidden(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).setServerListHidden(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SettingPreferences settingPreferences = new SettingPreferences(getActivity(), new Gson());
        // Search changes and clears from the tag adapter go straight to the presenter, which
        // filters the list again.
        FilterListAdapter.OnFilterListener listener = new FilterListAdapter.OnFilterListener() {
            @Override
            public void onSearchChanged(String query) {
                presenter.setSearchQuery(query);
            }

            @Override
            public void onSearchCleared() {
                presenter.clearSearch();
            }
        };
        filterAdapter = new FilterListAdapter();
        filterAdapter.listener = listener;

        ServerListAdapter.OnItemClickListener clickListener = new ServerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                // A row tap is refused while connected; otherwise the presenter selects the
                // server, and a non-PRO server also triggers the activity's free-server handling.
                if (App.isConnected) {
                    showMessage(getActivity(), "Disconnect before select");
                } else {
                    presenter.selectServer(server);
                    try {
                        // Errors from the activity call, such as a host of another type, are
                        // printed, and the selection already made stands.
                        if (server.getStatus() != Status.PRO) {
                            ((NavigationActivity) getActivity()).onFreeServerSelected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFavoriteClick(Server server) {
                presenter.toggleFavorite(server);
            }
        };
        DateUtils.parseDate(settingPreferences.getUpdateDate());
        SharedPreferences shared = settingPreferences.sharedPreferences;
        shared.getBoolean("key_sort_by_ping", true);
        Server server = settingPreferences.getSelectedServer();
        repository.getAccountType();
        new ServerListAdapter(clickListener, server, false);

        ServerListAdapter.OnItemClickListener listClickListener = new ServerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                if (App.isConnected) {
                    showMessage(getActivity(), "Disconnect before select");
                } else {
                    presenter.selectServer(server);
                    try {
                        if (server.getStatus() != Status.PRO) {
                            ((NavigationActivity) getActivity()).onFreeServerSelected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFavoriteClick(Server server) {
                presenter.toggleFavorite(server);
            }
        };
        DateUtils.parseDate(settingPreferences.getUpdateDate());
        shared.getBoolean("key_sort_by_ping", true);
        // Each adapter receives the selected server read from settings when the view is created.
        Server listSelectedServer = settingPreferences.getSelectedServer();
        repository.getAccountType();
        listAdapter = new ServerListAdapter(listClickListener, listSelectedServer, false);

        ServerListAdapter2.OnItemClickListener countryClickListener = new ServerListAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(Server server) {
                if (App.isConnected) {
                    showMessage(getActivity(), "Disconnect before select");
                } else {
                    presenter.selectServer(server);
                    try {
                        if (server.getStatus() != Status.PRO) {
                            ((NavigationActivity) getActivity()).onFreeServerSelected();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFavoriteClick(Server server) {
                presenter.toggleFavorite(server);
            }
        };
        DateUtils.parseDate(settingPreferences.getUpdateDate());
        Server countrySelectedServer = settingPreferences.getSelectedServer();
        // Account type 1 counts as premium for the country adapter; other values, including 0, do
        // not.
        boolean isPremium = repository.getAccountType() == 1;
        countryAdapter = new ServerListAdapter2(countryClickListener, countrySelectedServer, false, isPremium);

        filterRecycler.setAdapter(filterAdapter);
        serverRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is chosen once here; showServers reads the preference again, so both reads
        // must use the same key.
        serverRecycler.setAdapter(shared.getBoolean("key_group_by_coutry", false) ? countryAdapter : listAdapter);


        // Attaching starts the server load; results arrive later through showServers,
        // showFilterOptions and showResultCount.
        presenter.attachView(this);
    }

    @Override
    public void openDashboard(String ip) {
        NavigationActivity activity = (NavigationActivity) getActivity();
        Bundle bundle = new Bundle();
        // The dashboard receives the server IP under "argument_server_ip", and the title and
        // active tab are switched to match.
        bundle.putString("argument_server_ip", ip);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(bundle);
        activity.replaceFragment(fragment);
        activity.titleView.setText(R.string.title_dashboard);
        activity.setActiveTab(activity.dashboardTab);
    }

    @Override
    public void showServer(Server server) {
        ((NavigationActivity) getActivity()).showProServer(server);
    }

    @Override
    public void setLoading(boolean loading) {
        NavigationActivity activity = (NavigationActivity) getActivity();
        if (loading) {
            activity.showProgress();
        } else {
            activity.hideProgress();
        }
    }

    @Override
    public void showError() {
        // Shown when the server load fails, after the presenter has turned loading off.
        showToast(getActivity(),R.string.failed_load_servers);
    }

    @Override
    public void showPingProgress() {
        // Any exception, such as one from a null or non-NavigationActivity host, is ignored, so
        // ping progress calls after the fragment leaves its activity do nothing.
        try {
            ((NavigationActivity) getActivity()).showProgress();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void hidePingProgress() {
        try {
            ((NavigationActivity) getActivity()).hideProgress();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showFilterOptions(ArrayList<String> services) {
        // Skipped when detached; null or empty tags hide emptyLayout, otherwise the tag list is
        // replaced and the layout is shown.
        if (getActivity() == null) return;
        if (services==null||services.isEmpty()){
            emptyLayout.setVisibility(View.GONE);
        }else{
            filterAdapter.items.clear();
            filterAdapter.items.addAll(services);
            filterAdapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showResultCount(int count) {
        // A count of zero hides the clear control and colors the count with the accent color; the
        // count is passed as text, so 3 becomes "3".
        clearFilterView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        countText.setTextColor(this.getResources().getColor(count == 0 ? R.color.colorAccent : R.color.white));
        countText.setText(getString(R.string.text_server_count, count + ""));
    }
}
