package com.telteto.ad;

public interface ZPEAdCallback {
    void onCallBack(int event, int adtype, String type, String ad_key, String ad_name, String pType);
    void onAdStatusListen(int event, int adtype, String type, String ad_key, String ad_name, String pType);
}
