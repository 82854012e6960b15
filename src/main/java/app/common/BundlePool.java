/*
 * Reuses Bundle objects through one shared stack: obtain pops a pooled Bundle or makes a new one,
 * and recycle clears a Bundle and keeps it.
 */
package app.common;

import android.os.Bundle;

import java.util.Stack;

public abstract class BundlePool {

    private static Stack pool = new Stack();

    public static Bundle obtain() {
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return (Bundle) pool.pop();
            }
        }
        return new Bundle();
    }

    public static void recycle(Bundle bundle) {
        // Clearing before pooling means obtain never hands out a Bundle that still holds an
        // earlier caller's keys.
        bundle.clear();
        synchronized (pool) {
            if (pool.size() < 5) {
                pool.push(bundle);
            }
        }
    }
}
