package pool;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-class pools of reusable objects, shared by all threads.
 */
public class ObjectPool {
    private static final int MAX_PER_CLASS = 64;
    private static final Map<Class<?>, ArrayDeque<PoolableBase>> pools = new HashMap<>();

    /**
     * A pooled instance of exactly c, else a new one; null only if it cannot be built.
     */
    public static synchronized <T> T obtain(Class<T> c) {
        ArrayDeque<PoolableBase> pool = pools.get(c);
        if (pool != null && !pool.isEmpty()) {
            return c.cast(pool.pop());
        }
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized void recycle(PoolableBase o) {
        if (o == null) {
            return;
        }
        o.clear();
        ArrayDeque<PoolableBase> pool = pools.computeIfAbsent(o.getClass(), c -> new ArrayDeque<>());
        if (pool.size() < MAX_PER_CLASS) {
            for (PoolableBase p : pool) {
                if (p == o) {
                    return;
                }
            }
            pool.push(o);
        }
    }
}
