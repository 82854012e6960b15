/*
 * A reusable event-bus event, extending PoolableBase. resetData fills the track, the action and
 * four argument slots, clean empties every field so the object can go back to the pool, and the
 * getters read the slots by index.
 */
package com.telteto.event;

import java.util.Arrays;

import app.event.TrackerType;
import pool.PoolableBase;

/**
 * One pooled event-bus event: its track, key and action, and up to four arguments.
 */
public class ZPEEvent extends PoolableBase {
    public TrackerType mEventTrack;
    public String mEventKey;
    public String mEventAction;
    /**
     * The slots are fixed at four and are overwritten, not reallocated, on each resetData.
     */
    private final Object[] args = new Object[4];

    public ZPEEvent() {
    }

    public ZPEEvent(String trackKey, String action) {
        mEventKey = trackKey;
        mEventAction = action;
    }

    /**
     * mEventKey is not touched here, so a key set earlier stays until clean.
     */
    public void resetData(TrackerType track, String action, Object a1, Object a2, Object a3, Object a4) {
        mEventTrack = track;
        mEventAction = action;
        args[0] = a1;
        args[1] = a2;
        args[2] = a3;
        args[3] = a4;
    }

    public void clean() {
        mEventTrack = null;
        mEventKey = null;
        mEventAction = null;
        Arrays.fill(args, null);
    }

    public Object getObject(int i) {
        // Any index outside 0 to 3 gives null, e.g. getObject(4); getString(4) then gives "".
        return i >= 0 && i < args.length ? args[i] : null;
    }

    /**
     * A missing or null argument gives "", never null.
     */
    public String getString(int i) {
        Object o = getObject(i);
        return o == null ? "" : o instanceof String ? (String) o : String.valueOf(o);
    }

    public String getString() {
        return getString(0);
    }
}
