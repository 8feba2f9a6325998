/*
 * Binds servers to rows that show country, IP, status, ping and a favourite toggle, and forwards
 * row and favourite taps to an OnItemClickListener. bindServer is shared with ServerListAdapter2,
 * which passes a locked flag and focus mode 1. The selected server is fixed at construction and
 * compared by IP, so a server decoded from preferences with only its IP is enough to mark its row.
 */
package com.valtavo.lib.feature.serverlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;
import com.valtavo.lib.data.pojo.Server;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per server. The row of the selected server, matched by IP, is marked and takes focus.
 */
public class ServerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(Server server);

        void onFavoriteClick(Server server);
    }

    public final OnItemClickListener listener;
    public final Server selectedServer;
    public List<Server> servers = new ArrayList<>();

    /** showAds: ads are not part of this code, so no ad rows are mixed in. */
    public ServerListAdapter(OnItemClickListener listener, Server selectedServer, boolean showAds) {
        this.listener = listener;
        this.selectedServer = selectedServer;
    }

    /**
     * The list is stored as given, not copied; with notify false the caller must refresh the view
     * itself.
     */
    public void setServers(List servers, boolean notify) {
        this.servers = servers;
        if (notify) notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_server, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindServer(holder, servers.get(position), false, 0);
    }

    /** focusMode is the FocusRunnable mode posted for the selected row. */
    public void bindServer(RecyclerView.ViewHolder holder, Server server, boolean locked, int focusMode) {
        View item = holder.itemView;
        ((TextView) item.findViewById(R.id.countryText)).setText(server.getCountry());
        ((TextView) item.findViewById(R.id.ipText)).setText(server.getIp());
        ((TextView) item.findViewById(R.id.statusText)).setText(server.getStatus().name());
        ((TextView) item.findViewById(R.id.pingText)).setText(server.getPing() > 0 ? (int) server.getPing() + " ms" : "");
        item.findViewById(R.id.lockedText).setVisibility(locked ? View.VISIBLE : View.GONE);
        View favorite = item.findViewById(R.id.favoriteBtn);
        favorite.setSelected(server.isFavorite());
        // Both listeners are set again on each bind because a recycled row still holds those of
        // the server it showed before.
        favorite.setOnClickListener(v -> listener.onFavoriteClick(server));
        item.setOnClickListener(v -> listener.onItemClick(server));
        // Compared by IP, since the selected server need not be the same object as the list entry.
        boolean selected = selectedServer != null && selectedServer.getIp().equals(server.getIp());
        // Set both ways so a recycled row that was the selected one loses its mark.
        item.setActivated(selected);
        // Posted, so it runs after the row is laid out; only the matching row posts one.
        if (selected) item.post(new FocusRunnable(holder, focusMode));
    }
}
