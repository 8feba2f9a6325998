/*
 * Callbacks a presenter uses for load errors and ping progress.
 */
package com.valtavo.lib.feature.base;

public interface BaseView {
    void showError();

    void showPingProgress();

    void hidePingProgress();
}
