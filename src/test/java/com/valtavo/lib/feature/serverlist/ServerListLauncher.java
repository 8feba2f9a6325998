package com.valtavo.lib.feature.serverlist;

import static com.valtavo.lib.feature.serverlist.ServerListFragmentTest.launch;
import static com.valtavo.lib.feature.serverlist.ServerListFragmentTest.listFragment;
import static com.valtavo.lib.feature.serverlist.ServerListFragmentTest.texts;

import android.view.ViewGroup;

import com.valtavo.lib.feature.naviagation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, in Robolectric, and prints what the server list shows. Run by
 * the README's start command (-Dtest=ServerListLauncher); the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListLauncher {
    @Test
    public void start() {
        NavigationActivity activity = launch().get();
        ServerListFragment fragment = listFragment(activity);
        System.out.println("== " + activity.titleView.getText() + " ==");
        ViewGroup list = fragment.serverRecycler;
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(texts(list.getChildAt(i)).trim());
        }
        System.out.println("Filter options: " + fragment.filterAdapter.items);
        System.out.println(fragment.countText.getText());
    }
}
