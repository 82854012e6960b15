/*
 * Adds splash, loading and debug overlays on top of the activity's content, and decides when a
 * configured full-screen ad is requested. UI work is posted to AdManager's handler. checkAndShowAd
 * and loadConfigAd are gated by adLoadAllowed, adPending, configAdEnabled and isAdDelayElapsed.
 * checkAndShowAd either calls showConfigAd directly or defers to loadConfigAd, which queues
 * message 1004 holding a ZPEAdParam for MessageDelegate. A failed showConfigAd leads to
 * scheduleAdRetry, which hides a visible splash image through message 1003. openUrlAsync sets
 * adPending so checkAndShowAd requests no ad until onResume or a failed open clears it.
 */
package app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import manager.AdManager;
import constants.AdParamKeys;
import app.consent.TermsWebDialog;
import app.dialog.DialogUtils;
import app.callback.AdCallback;
import app.prefs.PrefsUtils;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.alibaba.fastjson2.JSONObject;
import com.telteto.ad.base.ZPEAdBase;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.util.debug.ZPEDebug;
import com.telteto.view.debug.ZPEDebugView;
import com.telteto.view.debug.ZPEDraggableLogView;

public abstract class AdActivityDelegate extends MessageDelegate {
    /**
     * Created lazily by showWebDialog and set back to null by CloseCallback on dismiss, so the
     * next showWebDialog builds a fresh dialog.
     */
    TermsWebDialog dialogController;
    /**
     * Found by addDebugViews, and null until then; setDebugViewVisible treats null as a sign that
     * the debug layout has not been added yet.
     */
    ZPEDebugView debugView;
    ZPEDraggableLogView logView;
    /**
     * Null until showSplashView finds it. Each method that touches it checks for null first,
     * except showSplashImage, which is reached only through prepareSplash's null check.
     */
    protected ImageView splashImage = null;
    /**
     * Inflated on the first showLoading; after that it is only switched between VISIBLE and GONE,
     * never removed.
     */
    View progressView;
    View debugContainer;

    private void showRemoteDialog() {
        // Any exception while parsing the stored JSON or building the dialog is logged by the
        // catch below, and no dialog is shown.
        String jsonString = PrefsUtils.getString(AdParamKeys.DIALOG_CONFIG);
        try {
            JSONObject js = JSONObject.parseObject(jsonString);
            // Captured by the dismiss callback: dismissing the dialog opens this url through the
            // activity helper's openUrlAsync, and an empty or absent url makes dismissal do
            // nothing more.
            String url = js.getString("url");
            DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder();
            DialogUtils.show(builder
                    .setTitle(js.getString("title"))
                    .setContent(js.getString("content"))
                    .setActivity(getActivity())
                    .setPositiveText(js.getString(AdParamKeys.OK_Button))
                    .setNegativeText(js.getString(AdParamKeys.NO_Button))
                    .setShowCount(js.getIntValue(AdParamKeys.SHOW_COUNT))
                    .setCancelable(false)
                    .setCancelOnTouchOutside(true)
                    .setCallback(new AdCallback() {
                        @Override
                        public void onAccept() {
                            //nothing
                        }

                        @Override
                        public void onDismiss() {
                            if (!TextUtils.isEmpty(url)) {
                                AdManager.getActivityHelper().openUrlAsync(url);
                            }
                        }
                    }));
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", ex);
        }
    }

    private void addDebugViews() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Inflated with a null parent, so the layout params passed to addContentView are the ones
        // that apply.
        debugContainer = LayoutInflater.from(getActivity()).inflate(LayoutIds.debug_layout, null);
        if (debugContainer != null) {
            getActivity().addContentView(debugContainer, layoutParams);
            // Both views are looked up across the whole activity after the container has been
            // added, so their IDs must be present once debug_layout is attached.
            debugView = (ZPEDebugView) getActivity().findViewById(ViewIds.debug_view);
            logView = (ZPEDraggableLogView) getActivity().findViewById(ViewIds.log_view);
            AdManager.setLogView(logView);
            // The container is added hidden; setDebugViewVisible(true) is what shows it.
            debugContainer.setVisibility(View.GONE);
            debugView.setVisibility(View.GONE);
        }
    }

    private void hideLoading() {
        if (progressView != null) progressView.setVisibility(View.GONE);
    }

    private void showWebDialog(String url, String pageType) {
        if (dialogController == null) {
            dialogController = new TermsWebDialog();
        }
        dialogController.show(getActivity(), url, pageType, new CloseCallback(this));
    }

    private void showLoading() {
        // The first call inflates and adds the loading layout, which is visible as added; later
        // calls only make the existing view visible again after hideLoading.
        if (progressView == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            progressView = LayoutInflater.from(getActivity()).inflate(LayoutIds.loading_layout, null);
            if (progressView != null) {
                getActivity().addContentView(progressView, layoutParams);
            }
        } else progressView.setVisibility(View.VISIBLE);
    }

    private void showSplashImage() {
        // imageShown stops the resource from being set again when showSplashView has already
        // applied defaultImageRes; the image is made visible either way.
        if (!imageShown) {
            imageShown = true;
            splashImage.setImageResource(defaultImageRes);
        }
        setSplashVisible(true);
    }

    @Override
    public void scheduleAdRetry(long delayMs) {
        super.scheduleAdRetry(delayMs);
        // 创建广告失败，关闭启动页
        if (splashImage != null && splashImage.getVisibility() == View.VISIBLE) {
            AdManager.getHandler().sendEmptyMessageDelayed(1003, delayMs);
        }
    }

    @Override
    public void setSplashVisible(boolean visible) {
        super.setSplashVisible(visible);
        if (splashImage != null) {
            if (visible) {
                ZPEDebug.LogD("zpe_common", "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                ZPEDebug.LogD("zpe_common", "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        // A request code of -1 makes launch use startActivity and mark the helper ad-free; an
        // ActivityNotFoundException propagates to the catch in openUrlAsync.
        launchIntent(new Intent(Intent.ACTION_VIEW, uri), -1);
    }

    public void scheduleRemoteDialog() {
        AdManager.getHandler().post(() -> showRemoteDialog());
    }

    public void checkAndShowAd(long delayMs) {
        // With ads removed, or with no "zpe_ad" adapter, nothing happens, and adListener is not
        // called either.
        if (AdManager.getActivityHelper().isAdRemoved()) {
            ZPEDebug.LogD("zpe_common", "Check the ad removal status.");
        } else {
            ZPEAdBase googleAd = AdManager.getPlugins().getAdapter("zpe_ad");
            if (googleAd != null) {
                if (adLoadAllowed && !adPending) {
                    // When the config flag is false, the choice of ad type is handed to
                    // loadConfigAd; otherwise a type 7 ad is shown at once, provided the delay has
                    // elapsed.
                    if (!AdManager.getConfig().getOtherBool("d1e14aacce07581c69765ccef711ae77")) {
                        loadConfigAd(2, delayMs);
                    } else if (isAdDelayElapsed(delayMs)) {
                        ZPEAdParam adParam = ZPEAdParam.Create();
                        adParam.mCpPlaceId = AdManager.getConfig().getOtherString("cf1e0a5c0f13a6052c4786e77f93a107");
                        adParam.mType = 7;
                        adParam.mValue = 0;
                        if (!AdManager.getAdService().showConfigAd(adParam)) {
                            scheduleAdRetry(500);
                        }
                        // Recycled right after the synchronous showConfigAd call; in loadConfigAd
                        // the param travels in a message instead and is recycled by
                        // MessageDelegate.
                        adParam.Recycle();
                    }
                }

                // Called once a "zpe_ad" adapter exists, whether or not an ad was requested or
                // shown.
                if (adListener != null) {
                    adListener.onAccept(null);
                }
            }
        }
    }

    public void postHideLoading() {
        if (getActivity() == null) return;
        AdManager.getHandler().post(() -> hideLoading());
    }

    public boolean isAdDelayElapsed(long delayMs) {
        // AD_DELAY is in seconds, and 0 falls back to 1000 ms. For example, 2.5 gives 2500 ms, so
        // delayMs 2000 returns false and 3000 returns true. The cast truncates fractions of a
        // millisecond.
        double delaySeconds = PrefsUtils.getDouble(AdParamKeys.AD_DELAY);
        long adDelayMs = delaySeconds != 0 ? (long) (delaySeconds * 1000) : 1000;
        return (delayMs >= adDelayMs);
    }

    public void showShare(String url, String pageType) {
        try {
            // The dialog is built on the handler's thread; the catch falls back to opening the url
            // through openUrlAsync.
            AdManager.getHandler().post(() -> showWebDialog(url, pageType));
        } catch (ActivityNotFoundException ex) {
            ZPEDebug.LogE("zpe_common", ex);
            openUrlAsync(url);
        }
    }

    public void showSplashView() {
        try {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            View splashView = LayoutInflater.from(getActivity()).inflate(LayoutIds.splash_layout, null);
            if (splashView != null) {
                getActivity().addContentView(splashView, layoutParams);
                splashImage = (ImageView) getActivity().findViewById(ViewIds.splash_image);
                if (splashImage != null)
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // When a default image exists it is applied here and imageShown is set, so a later
                // showSplashImage only toggles visibility.
                if (defaultImageRes != 0 && splashImage != null) {
                    imageShown = true;
                    splashImage.setImageResource(defaultImageRes);
                }
                setDebugButtonVisible(true);
            }
            // Debug views are added whenever debug mode is on, even if the splash layout failed to
            // inflate.
            if (ZPEDebug.IsDebug()) addDebugViews();
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", ex);
        }
        // Runs after the try/catch, even when an exception was logged, so the splash image always
        // starts hidden until message 1002 or showSplashImage shows it.
        if (splashImage != null) splashImage.setVisibility(View.GONE);
    }

    public void onDebugChanged(boolean debug) {
        ZPEDebug.IsDebug();
    }

    public void setAdLoadAllowed(boolean allow) {
        // Read by checkAndShowAd and loadConfigAd; while false, neither requests an ad.
        adLoadAllowed = allow;
    }

    public void setDebugViewVisible(boolean visible) {
        try {
            // Adds the debug layout on demand, so showing the debug view still works when debug
            // mode was off during showSplashView.
            if (debugView == null) addDebugViews();
            if (debugView != null) {
                if (visible) {
                    debugContainer.setVisibility(View.VISIBLE);
                    debugView.setVisibility(View.VISIBLE);
                    debugView.refresh();
                } else {
                    debugContainer.setVisibility(View.GONE);
                    debugView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            ZPEDebug.LogE("zpe_common", ex);
        }
    }

    public void setDebugButtonVisible(boolean visible) {
        // Outside debug mode the button is left untouched. Inside it, the click listener is set
        // again on every call and routes to the activity helper's setDebugViewVisible(true).
        if (ZPEDebug.IsDebug()) {
            Button debugButton = getActivity().findViewById(ViewIds.debug_button);
            if (debugButton != null) {
                debugButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.getActivityHelper().setDebugViewVisible(true);
                    }
                });
                if (visible) debugButton.setVisibility(View.VISIBLE);
                else debugButton.setVisibility(View.GONE);
            }
        }
    }

    public void postLoading() {
        if (getActivity() == null) return;
        AdManager.getHandler().post(() -> showLoading());
    }

    public void prepareSplash() {
        // Needs both the splash image and a live activity; otherwise the splash is not shown
        // before the ad request.
        if (splashImage != null && getActivity() != null)
            AdManager.getHandler().post(() -> showSplashImage());
    }

    public void loadConfigAd(int abTest, long delayMs) {
        if (!adLoadAllowed) return;
        // configAdEnabled is set by StartupHelper.initialize when the second placement string is
        // non-empty.
        if (configAdEnabled) {
            if (isAdDelayElapsed(delayMs)) {
                String placeId = AdManager.getConfig().getOtherString("cf1e0a5c0f13a6052c4786e77f93a107");
                boolean isAdFree = AdManager.getActivityHelper().isAdFree();
                int adType = 7;
                // Type choice: when ad-free, 15 if the "zpe_star_favor_splash" adapter exists,
                // else 7 with the first placement. When not ad-free and the config flag is false,
                // 14 with the second placement. Otherwise 7. For example, adFree false and the
                // flag false give type 14.
                if (isAdFree) {
                    if (AdManager.getPlugins().getAdapter("zpe_star_favor_splash") != null) {
                        adType = 15;
                    }
                } else if (!AdManager.getConfig().getOtherBool("d1e14aacce07581c69765ccef711ae77")) {
                    placeId = AdManager.getConfig().getOtherString("84ffa736c6ec132d3027922c04ba273e");
                    adType = 14;
                }

                // The splash is shown first so it covers the screen during the 800 ms before
                // message 1004 is handled.
                prepareSplash();

                ZPEAdParam adParam = ZPEAdParam.Create();
                adParam.mCpPlaceId = placeId;
                adParam.mType = adType;
                adParam.mValue = 0;
                // Ownership of adParam passes to the message, and MessageDelegate's 1004 case
                // recycles it; type 15 only posts a tracking event there.
                AdManager.getHandler().sendMessageDelayed(AdManager.getHandler().obtainMessage(1004, adParam), 800);
            }
        }
    }

    public void openUrlAsync(String url) {
        // adPending is set before posting, so checkAndShowAd skips ads while the URL opens.
        // onResume clears it, and so does a URL that nothing can open.
        adPending = true;
        AdManager.getHandler().post(() -> {
            try {
                openUrl(url);
            } catch (ActivityNotFoundException ex) {
                adPending = false;
                ZPEDebug.LogE("zpe_common", ex);
            }
        });
    }
}
