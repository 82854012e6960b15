package com.sort.solitairegoddess.card.gp;

import base.BaseApplication;
import manager.AdManager;
import startup.Startup;

public class ZPEApplication extends BaseApplication {
    @Override
    public void onCreate() {
        AdManager.getConfig().onCreate(this, "solitaire_goddess_card_sort_gp_assets.json");
        super.onCreate();
        Startup.register(this);
    }
}
