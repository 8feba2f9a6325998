/*
 * Turns a radio selection in the server list's filter group into a presenter filter change, which
 * makes the presenter rebuild the shown list.
 */
package com.valtavo.lib.feature.serverlist;

import android.widget.RadioGroup;

import com.valtavo.lib.R;

public final class FilterCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final ServerListFragment fragment;

    public FilterCheckListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int id) {
        // Each known button id maps to one Filter value; an id that matches none of them leaves
        // the current filter unchanged.
        if (id == R.id.typeAll) {
            fragment.presenter.setFilter(Filter.ALL);
        }
        if (id == R.id.typePro) {
            fragment.presenter.setFilter(Filter.PRO);
        }
        if (id == R.id.typeFree) {
            fragment.presenter.setFilter(Filter.FREE);
        }
        if (id == R.id.typeFast) {
            fragment.presenter.setFilter(Filter.FAST);
        }
    }
}
