/*
 * Inflates the dashboard layout and puts the server IP from the fragment's arguments into its text
 * view. The fragment must be created with arguments, as getArguments is read directly.
 */
package com.valtavo.lib.feature.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtavo.lib.R;

/**
 * Shows the server that was selected, by the IP given in the argument "argument_server_ip".
 */
public class DashboardFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        TextView ipText = view.findViewById(R.id.serverIpText);
        ipText.setText(getArguments().getString("argument_server_ip"));
        return view;
    }
}
