package com.valtavo.lib.feature.serverlist;

/**
 * The module that ServerListModule_ProvidePresenterFactory holds; the factory builds the presenter.
 */
public class ServerListModule {
}
