/*
 * Wraps a Runnable in a pooled object so tasks reach an executor without a new wrapper each time.
 * obtain takes an instance from ObjectPool, or creates one when the pool returns null, and fills
 * in the task, content and tag. run renames the worker thread after the content, runs the task,
 * then clears the fields and hands the object back to the pool. threadNames is shared by every
 * instance and keyed by thread id.
 */
package com.telteto.pool.thread;

import com.telteto.util.debug.ZPEDebug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pool.PoolableBase;

import pool.ObjectPool;

/**
 * 自定义可缓存的Runnable
 */
public class PooledRunnable extends PoolableBase implements Runnable
{
    protected static boolean clean;
    private static final Map threadNames = new ConcurrentHashMap();
    private Runnable runnable;
    private String content = "";
    private String tag = "";

    protected static PooledRunnable obtain(String name, Runnable runnable, String tag)
    {
        PooledRunnable pooledRunnable = (PooledRunnable) ObjectPool.obtain(PooledRunnable.class);
        if (pooledRunnable == null) {
            pooledRunnable = new PooledRunnable();
        }
        pooledRunnable.runnable = runnable;
        pooledRunnable.content = name;
        pooledRunnable.tag = tag;
        if (clean) {
            ZPEDebug.LogInfo("ZPERunnable is Clean");

        }
        return pooledRunnable;
    }

    private void reset()
    {
        runnable = null;
        content = null;
    }

    @Override
    public void clear()
    {
    }

    @Override
    public void run()
    {
        Thread currentThread = Thread.currentThread();
        // remember the thread's original name so repeated renames don't nest
        if (!threadNames.containsKey(currentThread.getId())) {
            threadNames.put(currentThread.getId(), currentThread.getName());
        }
        // For content "load" on a thread first named "pool-1-thread-2" with id 21, the name
        // becomes "load(pool-1-thread-2)#21".
        String name = content + "(" + ((String) threadNames.get(currentThread.getId())) + ")#" + currentThread.getId();
        currentThread.setName(name);
        ZPEDebug.LogI("ZPEThreadPool ZPERunnable thread name is : " + name);
        if (runnable != null) {
            runnable.run();
        }
        // If the task throws, these lines are skipped and the object is not returned to the pool.
        reset();
        ObjectPool.recycle(this);
    }
}
