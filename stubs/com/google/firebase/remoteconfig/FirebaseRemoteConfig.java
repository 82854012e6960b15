// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): one
// instance over an in-memory value map. Nothing is fetched: fetchAndActivate/activate complete with
// false (nothing new). Values come from setDefaultsAsync(Map) (source DEFAULT) or from the test
// hook update(Map) or update(JSON text) (source REMOTE), which also posts onUpdate with the changed
// keys to the registered listeners on the main Looper.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;
    private final Map<String, FirebaseRemoteConfigValue> values = new ConcurrentHashMap<>();
    private final List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /** Test hook: sets these values as fetched ones, then notifies the update listeners. */
    public static void update(Map<String, Object> changed) {
        getInstance().put(changed, VALUE_SOURCE_REMOTE);
        ConfigUpdate update = ConfigUpdate.create(new HashSet<>(changed.keySet()));
        for (ConfigUpdateListener l : getInstance().listeners) new Handler(Looper.getMainLooper()).post(() -> l.onUpdate(update));
    }

    /** The same hook for a calls file: the values as one JSON object, e.g. {"a_ad_object":{...},"b":1}. */
    public static void update(String json) throws JSONException {
        JSONObject values = new JSONObject(json);
        Map<String, Object> changed = new HashMap<>();
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            changed.put(key, values.get(key));
        }
        update(changed);
    }

    private void put(Map<String, Object> map, int source) {
        for (Map.Entry<String, Object> e : map.entrySet()) {
            String s = String.valueOf(e.getValue());
            values.put(e.getKey(), new FirebaseRemoteConfigValue() {
                @Override public String asString() { return s; }
                @Override public int getSource() { return source; }
            });
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        Log.d("FirebaseRemoteConfig", "settings timeout=" + settings.fetchTimeoutInSeconds + "s interval=" + settings.minimumFetchIntervalInSeconds + "s");
        return Tasks.forResult(null);
    }

    /** The XML defaults resource is not read: any id is accepted. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Log.d("FirebaseRemoteConfig", "setDefaultsAsync(" + resourceId + ")");
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        put(defaults, VALUE_SOURCE_DEFAULT);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
        return () -> listeners.remove(listener);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        return new HashMap<>(values);
    }

    public String getString(String key) {
        FirebaseRemoteConfigValue v = values.get(key);
        return v != null ? v.asString() : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
