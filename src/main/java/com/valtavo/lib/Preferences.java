package com.valtavo.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The favourite servers, stored by IP as the string set "key_favorite" in the default preferences.
 */
public class Preferences {
    public final SharedPreferences sharedPreferences;

    public Preferences(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public ArrayList<String> getFavorites() {
        return new ArrayList<>(sharedPreferences.getStringSet("key_favorite", new HashSet<>()));
    }
}
