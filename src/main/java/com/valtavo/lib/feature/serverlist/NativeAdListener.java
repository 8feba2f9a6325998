/*
 * Native ad load callback that holds a list row's view holder and a mode value.
 */
package com.valtavo.lib.feature.serverlist;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final int mode;
    public final RecyclerView.ViewHolder holder;

    public NativeAdListener(RecyclerView.ViewHolder holder, int mode){
        this.mode = mode;
        this.holder = holder;
    }


    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
    }



}
