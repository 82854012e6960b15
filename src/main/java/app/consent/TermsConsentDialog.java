/*
 * Shows a full-screen terms consent overlay over the current activity and records when the user
 * accepts. show inflates the layout, adds it as a content view over a translucent black backdrop,
 * and wires two link texts and an accept button. The link handlers open addresses read from the ad
 * configuration. The accept handler stores a flag, detaches the overlay and notifies the caller.
 */
package app.consent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telteto.util.debug.ZPEDebug;

import manager.AdManager;

import app.callback.AcceptCallback;

import app.common.PreferenceStore;

import app.res.ViewIds;
import app.res.LayoutIds;

public class TermsConsentDialog {
    /**
     * Holds the overlay from the most recent show call, and accept detaches this same instance, so
     * show must run before accept.
     */
    FrameLayout overlay;

    /**
     * Reads the address from configuration at click time and starts a view intent, which opens it
     * in whichever app handles that address; the clicked view is not read.
     */
    private static void openLinkOne(Activity activity, View view) {
        String link = AdManager.getConfig().getOtherString("3d96ab5943dcb3ca7f346d1bb1e55978");
        Uri uri = Uri.parse(link);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }

    private static void openLinkTwo(Activity activity, View view) {
        String link = AdManager.getConfig().getOtherString("96cec8352f21615eb4311134df699630");
        Uri uri = Uri.parse(link);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        activity.startActivity(intent);
    }

    /**
     * The flag is written before the overlay is removed; if the removal throws, the flag stays
     * set, the callback is skipped and the only trace is a log entry.
     */
    private void accept(AcceptCallback acceptCallback, View view) {
        try {
            PreferenceStore.putBoolean("ZPETermsPrivacyDialog", true);
            ((ViewGroup)this.overlay.getParent()).removeView(this.overlay);
            if(acceptCallback != null) {
                acceptCallback.onAccept(null);
            }
        } catch (Exception exception) {
            ZPEDebug.LogE("zpe_common", exception);
        }
    }

    public void show(AcceptCallback callback) {
        try {
            Activity activity = AdManager.getActivityHelper().getActivity();
            // Inflated without a parent, so the layout params passed to addContentView below
            // decide its size; each call builds a new overlay rather than reusing one.
            this.overlay = (FrameLayout)LayoutInflater.from(activity).inflate(LayoutIds.termsDialog, null);
            // An alpha of 0x8c is 140 out of 255, so the backdrop is roughly 55 percent opaque
            // black.
            this.overlay.setBackground(new ColorDrawable(Color.argb(0x8c, 0, 0, 0)));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            activity.addContentView(this.overlay, params);
            TextView linkView = (TextView)this.overlay.findViewById(ViewIds.linkOneText);
            linkView.setOnClickListener((view) -> openLinkOne(activity, view));
            linkView = (TextView)this.overlay.findViewById(ViewIds.linkTwoText);
            linkView.setOnClickListener((view) -> openLinkTwo(activity, view));
            Button acceptButton = (Button)this.overlay.findViewById(ViewIds.acceptButton);
            acceptButton.setOnClickListener((view) -> accept(callback, view));
        } catch (Exception exception) {
            ZPEDebug.LogE("zpe_common", exception);
        }
    }
}
