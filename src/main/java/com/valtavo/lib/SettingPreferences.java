package com.valtavo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.valtavo.lib.data.pojo.Server;

/**
 * The app's settings, in the same default preferences as Preferences.
 */
public class SettingPreferences {
    public final SharedPreferences sharedPreferences;
    public final Gson gson;

    public SettingPreferences(Context context, Gson gson) {
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.gson = gson;
    }

    /** The date of the last server list update, as DateUtils.parseDate reads it. */
    public String getUpdateDate() {
        return sharedPreferences.getString("key_update_date", null);
    }

    /** The selected server, stored as Gson JSON; null when none is stored. */
    public Server getSelectedServer() {
        return gson.fromJson(sharedPreferences.getString("key_selected_server", null), Server.class);
    }
}
