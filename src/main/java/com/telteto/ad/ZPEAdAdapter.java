package com.telteto.ad;

import androidx.annotation.NonNull;

import com.telteto.adapter.AdapterBase;

import app.callback.AdCallback;

public class ZPEAdAdapter extends AdapterBase {
    public void init(String mapKey) {

    }

    public void loadInterstitial(String adUnitIndex, @NonNull AdCallback callback) {

    }

    public void loadRewardVideo(String adUnitIndex, @NonNull AdCallback callback) {

    }

    public void loadBanner(String adUnitIndex, @NonNull AdCallback callback) {

    }

}
