/*
 * Feeds a search field and service tags to an OnFilterListener. Position 0 is an EditText whose
 * text changes go to the listener, and the other positions are tags from items, shifted by one.
 * Tapping a tag sets the search field's text, which fires the same watcher, so a tag tap and
 * typing reach the listener by one path.
 */
package com.valtavo.lib.feature.serverlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;

import java.util.ArrayList;

/**
 * The search field, then one row per service tag; a tap on a tag puts it into the search field.
 */
public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnFilterListener {
        void onSearchChanged(String query);

        void onSearchCleared();
    }

    public static final int TYPE_SEARCH = 0;
    public static final int TYPE_TAG = 1;

    public OnFilterListener listener;
    public final ArrayList<String> items = new ArrayList<>();
    public EditText searchField;

    @Override
    public int getItemCount() {
        // One extra row for the search field, so the field shows even when there are no tags.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SEARCH : TYPE_TAG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_TAG) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_filter_tag, parent, false)) {};
        }
        // Kept in a field because tag clicks write into it; it refers to the last search view
        // created.
        searchField = (EditText) inflater.inflate(R.layout.item_filter_search, parent, false);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, such as after clearing, reports onSearchCleared instead of an empty
                // query.
                if (s.length() == 0) {
                    listener.onSearchCleared();
                } else {
                    listener.onSearchChanged(s.toString());
                }
            }
        });
        return new RecyclerView.ViewHolder(searchField) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The search row needs no binding; its watcher was attached when it was created.
        if (position == 0) return;
        // Shifted by one for the search row: position 1 shows items.get(0).
        String tag = items.get(position - 1);
        ((TextView) holder.itemView).setText(tag);
        // Listener is set on every bind, so a recycled row writes its current tag and not an old
        // one.
        holder.itemView.setOnClickListener(v -> searchField.setText(tag));
    }
}
