/*
 * A WebView that forwards each scroll change to a single optional callback, passing only the new x
 * and y offsets.
 */
package com.telteto.view.webView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll position to one callback.
 */
public class ZPEMyWebView extends WebView {
    public interface OnScrollChangedCallback {
        void onScrollChanged(int x, int y);
    }

    /**
     * Only one callback is held; setting another replaces it, and null stops the calls.
     */
    private OnScrollChangedCallback onScrollChangedCallback;

    public ZPEMyWebView(Context context) {
        super(context);
    }

    public ZPEMyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own handling runs first, then the callback.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            onScrollChangedCallback.onScrollChanged(l, t);
        }
    }
}
