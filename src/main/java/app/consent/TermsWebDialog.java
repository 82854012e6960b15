/*
 * Shows a web page inside a reusable full-screen overlay with a title and a close button. The
 * first show inflates the overlay, and later shows reuse it, attaching it again if a previous
 * close detached it. Each show reconfigures the web view and reloads only when the address has
 * changed. It also rebinds the close handler, which hides the page, detaches the overlay and
 * reports the dismissal to the callback from the latest show.
 */
package app.consent;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telteto.util.debug.ZPEDebug;
import com.telteto.view.webView.ZPEMyWebView;

import app.callback.AdCallback;

import app.common.StringUtils;

import app.res.ViewIds;
import app.res.LayoutIds;
import app.res.StringIds;

public class TermsWebDialog {
    private ZPEMyWebView webView;
    FrameLayout overlay;
    private String currentUrl;
    /**
     * Replaced on every show and read by the close handler at click time, so the most recent
     * caller is the one told about the dismissal.
     */
    private AdCallback callback;

    public void show(Activity activity, String url, String type, AdCallback webShowCallback) {
        this.callback = webShowCallback;
        try {
            if(overlay == null) {
                overlay = (FrameLayout)LayoutInflater.from(activity).inflate(LayoutIds.webDialog, null);
                overlay.setBackground(new ColorDrawable(Color.argb(0x8c, 0, 0, 0)));
            }
            // the overlay is detached when closed, so attach it again on every show
            if(overlay.getParent() == null) {
                FrameLayout.LayoutParams dialogParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                dialogParams.gravity = Gravity.CENTER_HORIZONTAL;
                activity.addContentView(overlay, dialogParams);
            }
            // Only the types "subscribe" and "privacy" set the title; any other type leaves the
            // text from the layout or from the previous show of the reused overlay.
            TextView txtView = (TextView)overlay.findViewById(ViewIds.titleText);
            if(txtView != null) {
                if(StringUtils.equalsCaseInsensitive(type, "subscribe")) {
                    txtView.setText(StringIds.subscribeTitle);
                } else if(StringUtils.equalsCaseInsensitive(type, "privacy")) {
                    txtView.setText(StringIds.privacyTitle);
                }
            }

            webView = (ZPEMyWebView)overlay.findViewById(ViewIds.webView);
            webView.setBackgroundColor(Color.WHITE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
            // A fontScale of 1.5 gives 150, so the page text follows the system font size; the int
            // cast drops any fraction.
            float textZoom = activity.getResources().getConfiguration().fontScale * 100; // convert to percent
            webSettings.setTextZoom((int)textZoom);
            // Undoes the GONE set by the close handler when the overlay is shown again.
            webView.setVisibility(View.VISIBLE);

            // Showing the same address again keeps the page that is already loaded; a new address
            // clears the history first and then loads.
            if(!StringUtils.equalsExact(currentUrl, url)){
                currentUrl = url;
                webView.clearHistory();
                webView.loadUrl(currentUrl);
            }

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            // Loading the link here and returning true keeps every navigation inside this web view
            // instead of handing it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });

            webView.setOnScrollChangedCallback(new ZPEMyWebView.OnScrollChangedCallback() {
                @Override
                public void onScrollChanged(int x, int y) {
                    // scroll position is not used
                }
            });

            Button button = (Button)overlay.findViewById(ViewIds.closeButton);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hiding the page, detaching the overlay and only then notifying keeps the
                    // overlay reusable: the next show finds no parent and attaches it again.
                    webView.setVisibility(View.GONE);
                    if(overlay.getParent() != null ) {
                        ((ViewGroup)overlay.getParent()).removeView(overlay);
                    }
                    if(callback != null) {
                        callback.onDismiss();
                    }
                }
            });
        } catch(Exception exception) {
            ZPEDebug.LogE("zpe_common", exception);
        }
    }
}
