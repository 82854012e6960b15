/*
 * Pooled wrapper around an Android Bundle that carries a tag and a persistent flag alongside typed
 * key-value pairs. Every obtain path returns an instance with an empty bundle. putString routes
 * values through putTypedValue, which stores them as int, long, double or boolean depending on the
 * key's suffix.
 */
package com.telteto.util;

import android.os.Bundle;

import java.util.HashMap;

import pool.PoolableBase;

import pool.ObjectPool;

import org.json.JSONObject;

import app.common.StringUtils;

public class ZPEBundle extends PoolableBase {
    private Bundle bundle;
    public boolean persistent = false;
    public String tag = "";
    private StringBuilder builder = null;
    public int valueType;

    public static ZPEBundle obtain() {
        return obtainFromPool(false);
    }

    public static ZPEBundle obtainWithString(String key, String value) {
        return obtainWithKeyValue(key, value, false);
    }

    /**
     * The persistent flag is set before the value is stored, and the string goes straight into the
     * bundle without suffix parsing.
     */
    public static ZPEBundle obtainWithKeyValue(String key, String value, boolean scanPersistent) {
        ZPEBundle event = obtain();
        event.persistent = scanPersistent;
        event.bundle.putString(key, value);
        return event;
    }

    /**
     * When skipPool is true the pool is skipped and a new instance is built; false draws from the
     * pool.
     */
    public static ZPEBundle obtainFromPool(boolean skipPool) {
        ZPEBundle event = null;
        if (!skipPool)
            event = (ZPEBundle) ObjectPool.obtain(ZPEBundle.class);

        // Covers both skipPool and an empty pool, so the result is never null.
        if (event == null)
            event = new ZPEBundle();
        // A pooled instance keeps its old Bundle object; clearing here drops the previous user's
        // entries.
        if (event.bundle != null) {
            event.bundle.clear();
        } else {
            event.bundle = new Bundle();
        }
        return event;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public ZPEBundle() {
    }

    public Bundle cloneBundle() {
        return (Bundle) bundle.clone();
    }

    public void putDouble(String key, double value) {
        bundle.putDouble(key, value);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    public void putString(String key, String value) {
        putTypedValue(key, value, bundle);
    }

    /**
     * With a null bundle nothing is stored. Codes 1 to 4 strip a suffix of 4, 5, 7 or 5 characters
     * and parse the value; for code 1, a 10-character name is stored as an int under its first 6
     * characters. A value that does not parse as int, long or double throws NumberFormatException,
     * while a boolean value other than "true" stores false.
     */
    public static void putTypedValue(String name, String val, Bundle bundle) {
        if (bundle != null) {
            // type:i,l,d,b or s
            int namelen = name.length();
            int type = StringUtils.getTypeSuffixCode(name);
            if (type == 1) {
                int v = Integer.parseInt(val);
                bundle.putInt(name.substring(0, namelen - 4), v);
            } else if (type == 2) {
                long v = Long.parseLong(val);
                bundle.putLong(name.substring(0, namelen - 5), v);
            } else if (type == 3) {
                double v = Double.parseDouble(val);
                bundle.putDouble(name.substring(0, namelen - 7), v);
            } else if (type == 4) {
                boolean v = Boolean.parseBoolean(val);
                bundle.putBoolean(name.substring(0, namelen - 5), v);
            } else {
                bundle.putString(name, val);
            }
        }
    }

    public void putBoolean(String key, boolean b) {
        bundle.putBoolean(key, b);
    }

    /**
     * Null becomes an empty string, strings go through suffix parsing, and values of any other
     * type store nothing.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            bundle.putString(key, "");
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Double) {
            putDouble(key, (Double) value);
        } else if (value instanceof String) {
            putString(key, (String) value);
        }
    }

    HashMap map = null;
    JSONObject json = null;

    /**
     * The bundle is not cleared here; its entries stay until the next obtain clears them.
     */
    public void recycle() {
        persistent = false;
        tag = "";
        json = null;
        ObjectPool.recycle(this);
    }

    @Override
    public String toString() {
        return tag + ";bundle=" + bundle.toString();
    }
}
