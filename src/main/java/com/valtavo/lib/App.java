package com.valtavo.lib;

import android.app.Application;

import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.feature.serverlist.ServerListFragment;
import com.valtavo.lib.feature.serverlist.ServerListModule;
import com.valtavo.lib.feature.serverlist.ServerListModule_ProvidePresenterFactory;
import com.valtavo.lib.util.PingUtils;

/**
 * Holds the app's one Repository, Preferences and PingUtils, and fills the @Inject fields of the
 * screens from them.
 */
public class App extends Application {
    /** Set by the VPN connection, which is not part of this code. */
    public static boolean isConnected;
    public static Server selectedServer;
    public static boolean serverChanged;

    public Repository repository;
    public Preferences preferences;
    public PingUtils pingUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new Repository(this);
        preferences = new Preferences(this);
        pingUtils = new PingUtils();
    }

    public void inject(ServerListFragment fragment) {
        fragment.context = this;
        fragment.repository = repository;
        fragment.presenter = new ServerListModule_ProvidePresenterFactory(new ServerListModule(),
                () -> repository, () -> preferences, () -> pingUtils).get();
    }
}
