package manager;

import android.app.Activity;

import com.telteto.adapter.AdapterBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import googlepay.PayChannel;

/**
 * Adapters by key, in registration order, and the current activity (held weakly).
 */
public class AdapterRegistry {
    private final Map<String, AdapterBase> adapters = new LinkedHashMap<>();
    private WeakReference<Activity> activityRef;
    private boolean initialized = false;

    /**
     * A second adapter under the same key replaces the first.
     */
    public void addAdapters(String key, AdapterBase adapter) {
        adapters.put(key, adapter);
    }

    @SuppressWarnings("unchecked")
    public <T extends AdapterBase> T getAdapter(String key) {
        return (T) adapters.get(key);
    }

    public Map<String, AdapterBase> getAdapters() {
        return adapters;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Message 1000. Works on a copy, since adapters may register others while they start.
     */
    public void startServices() {
        for (AdapterBase adapter : new ArrayList<>(adapters.values())) {
            adapter.initInternalLibraryHasExecution();
        }
        initialized = true;
    }

    /**
     * Message 6100.
     */
    public void onConfig() {
        for (AdapterBase adapter : new ArrayList<>(adapters.values())) {
            adapter.onConfig();
        }
    }

    /**
     * The registered pay channel with the highest priority; the earlier one wins a tie.
     */
    public PayChannel getPayChannel() {
        PayChannel best = null;
        for (AdapterBase adapter : adapters.values()) {
            if (adapter instanceof PayChannel && (best == null || ((PayChannel) adapter).priority > best.priority)) {
                best = (PayChannel) adapter;
            }
        }
        return best;
    }
}
