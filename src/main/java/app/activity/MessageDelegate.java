/*
 * Dispatches handler messages by their what code. Fixed codes start services, toggle the splash,
 * show a queued config ad, handle push data, apply config, log config errors or pass pay messages
 * to the pay channel. Any other message goes to messageListener, and some ranges also go to an ad
 * adapter chosen by the bundle's Type.
 */
package app.activity;

import android.os.Bundle;
import android.os.Message;

import manager.AdManager;
import app.event.TrackerType;

import com.telteto.ad.base.ZPEAdBase;
import com.telteto.ad.data.ZPEAdParam;
import com.telteto.adapter.AdapterBase;

public abstract class MessageDelegate extends BaseActivityDelegate {

    public void myHandleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                AdManager.getPlugins().startServices();
                break;
            case 1002:
                setSplashVisible(true);
                break;
            case 1003:
                setSplashVisible(false);
                break;
            case 1004:
                ZPEAdParam adParam = (ZPEAdParam) msg.obj;
                // obj must be the ZPEAdParam queued by loadConfigAd. Type 15 only posts a tracking
                // event and never calls showConfigAd. obj is cleared before Recycle so the message
                // no longer refers to the recycled param.
                if (adParam.mType == 15) {
                    AdManager.getEventManager().postWithData(TrackerType.StarFavorSplash, "2cf0a234cde2c4d7c61e216157a92c58", null);
                } else if (!AdManager.getAdService().showConfigAd(adParam)) {
                    scheduleAdRetry(500);
                }
                msg.obj = null;
                adParam.Recycle();
                break;
            case 6401: {
                AdapterBase fcm = AdManager.getPlugins().getAdapter("zpe_fcm");
                if (fcm != null) {
                    fcm.handlePushData(true);
                }
            }
            break;
            case 6000:
                // no handling for this message
                break;
            case 6100:
                AdManager.getPlugins().onConfig();
                break;

            case 1008:
                AdManager.getConfig().findConfigErrorLog();
                break;

            case 6602:
            case 6603:
                AdapterBase googlePay = AdManager.getPlugins().getPayChannel();
                if (googlePay != null) googlePay.myHandleMessage(msg);
                break;
            default:
                if (messageListener != null) messageListener.onMessage(msg);
                // && binds tighter than ||: codes 190000 to 199999 plus 8003 are forwarded, so
                // 195000 is forwarded and 200000 is not. Type 201 to 204 selects "zpe_odeeo", and
                // anything else selects "zpe_ad".
                if (msg.what >= 190000 && msg.what < 200000 || msg.what == 8003) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        int adType = bundle.getInt("Type");
                        ZPEAdBase ad;
                        if (adType >= 201 && adType <= 204) {
                            ad = AdManager.getPlugins().getAdapter("zpe_odeeo");
                        } else {
                            ad = AdManager.getPlugins().getAdapter("zpe_ad");
                        }
                        if (ad != null) {
                            ad.myHandleMessage(msg);
                        }
                    }
                }
                break;
        }
    }
}
