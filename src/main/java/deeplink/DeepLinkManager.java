package deeplink;

import android.content.Intent;
import android.net.Uri;

import com.telteto.model.ZPEDeepLinkData;
import com.telteto.util.debug.ZPEDebug;

import app.callback.AcceptCallback;
import app.event.TrackerType;
import manager.AdManager;
import model.ActionModel;

/**
 * Turns the data URI of a launch or new intent into a ZPEDeepLinkData for the deep-link callback,
 * and its "action" parameter into an ActionModel. A link that arrives before the callbacks are set
 * is held until then. Nothing here reports attribution, so onAttribution is not kept.
 */
public class DeepLinkManager {
    private static AcceptCallback deepLinkCallback;
    private static AcceptCallback actionCallback;
    private static ZPEDeepLinkData pendingLink;
    private static ActionModel pendingAction;

    public static synchronized void setCallbacks(AcceptCallback onAttribution, AcceptCallback onDeepLink, AcceptCallback onAction) {
        deepLinkCallback = onDeepLink;
        actionCallback = onAction;
        ZPEDeepLinkData link = pendingLink;
        ActionModel action = pendingAction;
        pendingLink = null;
        pendingAction = null;
        deliver(link, action);
    }

    public static synchronized void handleIntent(Intent intent) {
        Uri uri = intent != null ? intent.getData() : null;
        if (uri == null) {
            return;
        }
        ZPEDeepLinkData link = new ZPEDeepLinkData();
        link.mDeeplink = uri.toString();
        link.mPassthrough = uri.isHierarchical() ? uri.getQueryParameter("param") : null;
        link.mIsDeferred = false;
        String actionName = uri.isHierarchical() ? uri.getQueryParameter("action") : null;
        ActionModel action = actionName != null ? new ActionModel(actionName) : null;
        if (action != null) {
            AdManager.getEventManager().postWithData(TrackerType.CyreLio, "7c4cdca59dcca9f2395c4d1c6b574f59", action);
        }
        ZPEDebug.LogD("zpe_deeplink", "deeplink: ", link.mDeeplink);
        deliver(link, action);
    }

    private static void deliver(ZPEDeepLinkData link, ActionModel action) {
        if (link != null) {
            if (deepLinkCallback != null) {
                deepLinkCallback.onAccept(link);
            } else {
                pendingLink = link;
            }
        }
        if (action != null) {
            if (actionCallback != null) {
                actionCallback.onAccept(action);
            } else {
                pendingAction = action;
            }
        }
    }
}
