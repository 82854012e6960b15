/*
 * Activities register their launchers here and route requests through them. A permission request
 * stores one callback until handleMap delivers the result map and clears it. Only one request can
 * be pending: a second requestPermission before the result arrives replaces the first callback,
 * which is then never called.
 */
package manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import java.util.Map;

import app.callback.AcceptCallback;

/**
 * The activity's result launchers: the content picker and the permission request, whose result
 * map goes to the callback of the pending request.
 */
public class ActivityResultHelper {
    public interface UriCallback {
        void onUriResult(Uri uri);
    }

    private ActivityResultLauncher<String> uriLauncher;
    private UriCallback uriCallback;
    private ActivityResultLauncher<String[]> mapLauncher;
    private AcceptCallback pendingCallback;

    public void setUriLauncher(ActivityResultLauncher<String> launcher) {
        uriLauncher = launcher;
    }

    public UriCallback getUriCallback() {
        return uriCallback;
    }

    public void registerMapLauncher(ActivityResultLauncher<String[]> launcher) {
        mapLauncher = launcher;
    }

    /**
     * Nothing happens before the activity has registered its launcher.
     */
    public void requestPermission(String permission, AcceptCallback callback) {
        if (mapLauncher == null) return;
        pendingCallback = callback;
        mapLauncher.launch(new String[]{permission});
    }

    public void handleMap(Map<String, Boolean> result) {
        // The field is cleared before the call. That way a callback that starts a new request
        // keeps its own pending callback, and a repeated result finds none.
        AcceptCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) callback.onAccept(result);
    }

    /**
     * Returns false for a null context instead of throwing.
     */
    public boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
