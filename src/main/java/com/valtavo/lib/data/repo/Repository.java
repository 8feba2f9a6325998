package com.valtavo.lib.data.repo;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavo.lib.data.pojo.Server;

import io.reactivex.Flowable;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The app's data: the server list from the asset servers.json, and the account type.
 */
public class Repository {
    public final Context context;

    public Repository(Context context) {
        this.context = context;
    }

    /** Reads servers.json on subscription; the list is read anew each time. */
    public Flowable<List<Server>> getServers(boolean forceUpdate) {
        return Flowable.fromCallable(() -> {
            try (Reader reader = new InputStreamReader(context.getAssets().open("servers.json"), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, new TypeToken<List<Server>>() {}.getType());
            }
        });
    }

    /**
     * 0 is FREE, any other value PRO. The purchase that makes a user PRO is a billing service that
     * is not part of this app, so the account stays free.
     */
    public int getAccountType() {
        return 0;
    }
}
