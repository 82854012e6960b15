package pool;

/**
 * Base of objects kept in ObjectPool; clear() runs before an object goes back to the pool.
 */
public abstract class PoolableBase {
    public void clear() {
    }
}
