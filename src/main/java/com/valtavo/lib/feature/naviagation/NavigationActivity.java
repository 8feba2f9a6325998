package com.valtavo.lib.feature.naviagation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.feature.serverlist.ServerListFragment;

/**
 * The app's screen: a title, the dashboard tab, a progress bar and the container that opens on
 * the server list.
 */
public class NavigationActivity extends FragmentActivity {
    public TextView titleView;
    public View dashboardTab;
    public View progressBar;
    public boolean serverListHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        titleView = findViewById(R.id.titleView);
        dashboardTab = findViewById(R.id.dashboardTab);
        progressBar = findViewById(R.id.progressBar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, new ServerListFragment()).commit();
        }
    }

    public void setActiveTab(View tab) {
        tab.setSelected(true);
    }

    /** Back returns to the fragment shown before. */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /** A free user picked a server that needs PRO. */
    public void showProServer(Server server) {
        Toast.makeText(this, getString(R.string.pro_server, server.getCountry(), server.getIp()),
                Toast.LENGTH_LONG).show();
    }

    /** The full app shows an ad here; ads are not part of this code. */
    public void onFreeServerSelected() {
    }

    public void setServerListHidden(boolean hidden) {
        serverListHidden = hidden;
    }
}
