/*
 * Dagger factory that, on each get(), pulls a repository, preferences and ping utilities from its
 * providers and builds a presenter.
 */
package com.valtavo.lib.feature.serverlist;

import com.valtavo.lib.Preferences;
import com.valtavo.lib.data.repo.Repository;
import com.valtavo.lib.util.PingUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerListModule_ProvidePresenterFactory implements Factory<ServerListPresenter> {

    public final ServerListModule module;
    public final Provider repositoryProvider;
    public final Provider preferencesProvider;
    public final Provider pingUtilsProvider;

    public ServerListModule_ProvidePresenterFactory(ServerListModule module, Provider repositoryProvider, Provider preferencesProvider, Provider pingUtilsProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.pingUtilsProvider = pingUtilsProvider;
    }

    @Override
    public ServerListPresenter get() {
        // The providers are raw types, so each value is cast to its expected type; a provider that
        // returns another type fails here with a ClassCastException.
        Repository repository = (Repository) repositoryProvider.get();
        Preferences preferences = (Preferences) preferencesProvider.get();
        PingUtils pingUtils = (PingUtils) pingUtilsProvider.get();
        // Every call builds a new presenter, so state such as the loaded list and ping results is
        // not shared between instances.
        return new ServerListPresenterImpl(repository, preferences);
    }
}
