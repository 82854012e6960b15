/*
 * Runs submitted tasks on a lazily created fixed-size executor, each task wrapped in a
 * PooledRunnable that renames its worker thread. The first submitTask builds the pools with
 * poolSize threads, and later changes to poolSize have no effect once fixedPool exists. If the
 * fixed pool is shut down, the task runs synchronously on the calling thread without a wrapper.
 */
package com.telteto.pool.thread;

import androidx.annotation.Keep;

import com.telteto.util.debug.ZPEDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZPEThreadPool
{
    private static ExecutorService fixedPool;
    private static ExecutorService boundedPool;

    public static int poolSize = 5;

    @Keep
    public static void Submit(String tag, Runnable runnable)
    {
        // The first argument becomes the content that names the worker thread, and the tag passed
        // on is empty.
        submitTask(tag, runnable, "");
    }

    public static synchronized void createPools(int poolSize)
    {
        if(fixedPool == null)
        {
            fixedPool = Executors.newFixedThreadPool(poolSize);
        }
        if(boundedPool == null)
        {
            // Core size 4, up to 8 threads and a queue of 16: threads 5 to 8 start only once 16
            // tasks are waiting, and AbortPolicy throws RejectedExecutionException beyond that.
            boundedPool = new ThreadPoolExecutor(4, 8,
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue(16),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
        }
    }

    public static void submitTask(String content, Runnable runnable, String tag)
    {
        if(fixedPool == null)
        {
            createPools(poolSize);
        }
        String flag = "zpe_common";
        ZPEDebug.LogD(flag,"ZPEThreadPool Submit thread name is : ", Thread.currentThread().getName(), ",mContent=", content);
        if(fixedPool != null && !fixedPool.isShutdown())
        {
            fixedPool.execute(PooledRunnable.obtain(content, runnable, tag));
        }
        else
        {
            // pool unavailable: run on the calling thread
            ZPEDebug.LogE(flag,"ZPEThreadPool Submit isShutdown = true");
            if(runnable != null)
            {
                runnable.run();
            }
        }
    }
}
