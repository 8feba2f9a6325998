/*
 * Posted work that moves input focus to the server card inside a list row's view holder.
 */
package com.valtavo.lib.feature.serverlist;

import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.lib.R;

public final class FocusRunnable implements Runnable {
    public final int mode;
    public final RecyclerView.ViewHolder holder;

    public FocusRunnable(RecyclerView.ViewHolder holder,int mode){
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Both branches request focus on the same card view, so the mode value does not change
        // what happens.
        switch (mode) {
            case 0:
                holder.itemView.findViewById(R.id.serverCardView).requestFocus();
                break;
            default:
                holder.itemView.findViewById(R.id.serverCardView).requestFocus();
                break;
        }
    }



}
