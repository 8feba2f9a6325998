/*
 * Shows servers sorted by country, with a header row before each country's first server. Headers
 * and servers live together in rows, which drives count, view type and binding in place of the
 * parent's servers list. Server rows reuse the parent's layout and bindServer with focus mode 1,
 * and PRO servers are passed as locked when the user is not premium.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;
import com.valtavo.lib.data.pojo.Status;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The server rows grouped under one header row per country. PRO rows are shown locked unless the
 * user is premium.
 */
public class ServerListAdapter2 extends ServerListAdapter {
    public interface OnItemClickListener extends ServerListAdapter.OnItemClickListener {
    }

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_SERVER = 1;

    public final boolean isPremium;
    /** Country names and servers, in display order. */
    public final List<Object> rows = new ArrayList<>();

    public ServerListAdapter2(OnItemClickListener listener, Server selectedServer, boolean showAds, boolean isPremium) {
        super(listener, selectedServer, showAds);
        this.isPremium = isPremium;
    }

    @Override
    public void setServers(List servers, boolean notify) {
        // Sorts a copy, so the caller's list keeps its order; the parent still receives the
        // unsorted list.
        List<Server> sorted = new ArrayList<>(servers);
        // Every server needs a country, as both the comparator and the equals below call
        // getCountry on it.
        sorted.sort(Comparator.comparing(Server::getCountry));
        rows.clear();
        String country = null;
        for (Server server : sorted) {
            // The list is sorted, so each country forms one run: Finland, Finland, Germany gives a
            // Finland header, two servers, a Germany header and one server.
            if (!server.getCountry().equals(country)) {
                country = server.getCountry();
                rows.add(country);
            }
            rows.add(server);
        }
        // Called after rows is built, so when notifyDataSetChanged asks for the count, rows is
        // already complete.
        super.setServers(servers, notify);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are the String entries.
        return rows.get(position) instanceof Server ? TYPE_SERVER : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SERVER) return super.onCreateViewHolder(parent, viewType);
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country_header, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof Server) {
            Server server = (Server) row;
            // Locked only for a PRO server with a non-premium user; a premium user sees no lock on
            // any row.
            bindServer(holder, server, !isPremium && server.getStatus() == Status.PRO, 1);
        } else {
            ((TextView) holder.itemView).setText((String) row);
        }
    }
}
