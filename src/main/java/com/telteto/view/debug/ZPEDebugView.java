/*
 * A vertical debug panel with a text block of app identifiers read from DeviceInfo and a button
 * that asks the hosting activity to open the ad inspector.
 */
package com.telteto.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telteto.activity.ZPEActivityBase;

import app.common.DeviceInfo;

/**
 * Debug panel: the app's identifiers and a button that opens the ad inspector.
 */
public class ZPEDebugView extends LinearLayout {
    private final TextView infoText;

    public ZPEDebugView(Context context) {
        this(context, null);
    }

    public ZPEDebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        infoText = new TextView(context);
        addView(infoText);
        Button inspectorButton = new Button(context);
        inspectorButton.setText("Ad Inspector");
        // The context is cast to ZPEActivityBase, so the view must be built with such an activity
        // as its context, not a wrapper or the application context.
        inspectorButton.setOnClickListener(v -> ((ZPEActivityBase) getContext()).showAdInspector(this));
        addView(inspectorButton);
    }

    /**
     * The text stays empty until this is called, and it shows the values read at call time, so
     * call it again to show changes.
     */
    public void refresh() {
        infoText.setText("Package: " + DeviceInfo.getPackageName()
                + "\nVersion: " + DeviceInfo.getVersionName() + " (" + DeviceInfo.getVersionCode() + ")"
                + "\nChannel: " + DeviceInfo.getChannelName()
                + "\nGAID: " + DeviceInfo.getAdvertisingId());
    }
}
