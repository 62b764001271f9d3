/*
 * Hands out shared executors: three lazily built ThreadPoolExecutorProxy pools, a main-thread
 * executor that posts to the main Looper, and fresh single-thread or scheduled executors on each
 * request. The pools are created once under the class lock with double-checked tests and then
 * reused. Each pool runs up to its core size, then queues up to a fixed capacity, then grows to
 * its maximum; further tasks are dropped silently, by DiscardPolicy for the common and append
 * pools and by an empty handler for the network pool.
 */
package vstc.HTDFD.mk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorFactory {

    /**
     * 通用的线程池；
     */
    private static ThreadPoolExecutorProxy commonThreadPool;

    /**
     * 追加的线程池
     */
    private static ThreadPoolExecutorProxy appendThreadPool;

    /**
     * 主线程池：
     */
    private static Executor mianThreadPoolExecutorProxy;

    /**
     * 网络请求线程池
     */
    private static ThreadPoolExecutorProxy networkTaskThreadPool;

    private ThreadPoolExecutorFactory() {
    }

    /**
     * 主线程的线程池
     */
    public static Executor getMianThreadPool() {

        if (mianThreadPoolExecutorProxy == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (mianThreadPoolExecutorProxy == null)
                    mianThreadPoolExecutorProxy = new MianThreadPoolExecutorProxy();
            }
        }
        return mianThreadPoolExecutorProxy;
    }

    /**
     * 通用的线程池：cpuCount<<1 ,cpuCount<<2
     */
    public static ThreadPoolExecutorProxy getCommonThreadPool() {
        if (commonThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (commonThreadPool == null) {
                    // The CPU count is capped at 8. Example: 4 CPUs give core 8, max 16 and queue
                    // 16, so with 16 running and 16 waiting the next task is dropped.
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    cpuCount = cpuCount > 8 ? 8 : cpuCount;
                    commonThreadPool = new ThreadPoolExecutorProxy(cpuCount << 1, cpuCount << 2, 10, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<Runnable>(cpuCount << 2));

                }
            }
        }
        return commonThreadPool;
    }


    public static ThreadPoolExecutorProxy getNetworkTaskThreadPool() {
        if (networkTaskThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (networkTaskThreadPool == null) {
                    // Not capped: 4 CPUs give core 16, max 32 and queue 16.
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    networkTaskThreadPool = new ThreadPoolExecutorProxy(cpuCount << 2,
                            cpuCount << 3,
                            10L, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<Runnable>(cpuCount << 2)
                            , new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            //拒绝直接丢弃
                        }
                    });
                }
            }
        }
        return networkTaskThreadPool;
    }

    /**
     * 获取单个线程池服务
     */
    public static ExecutorService getNewSingleThreadExecutor() {
        // A new executor on each call, which the caller must shut down itself.
        return Executors.newSingleThreadExecutor();
    }

    public static ExecutorService getNewScheduledThreadPool() {
        // Also new on each call, with five core threads.
        return Executors.newScheduledThreadPool(5);
    }

    /**
     * 追加的线程池：cpuCount ,cpuCount<<2
     */
    public static ThreadPoolExecutorProxy getAppendThreadPool() {
        if (appendThreadPool == null) {
            synchronized (ThreadPoolExecutorFactory.class) {
                if (appendThreadPool == null) {
                    int cpuCount = Runtime.getRuntime().availableProcessors();
                    // Capped at 2 CPUs, so at most core 2, max 8 and queue 16.
                    cpuCount = cpuCount > 2 ? 2 : cpuCount;
                    appendThreadPool = new ThreadPoolExecutorProxy(cpuCount, cpuCount << 2, 10, TimeUnit.SECONDS, new
                            ArrayBlockingQueue<Runnable>(cpuCount << 3));
                }
            }
        }
        return appendThreadPool;
    }


    //代理
    private static class MianThreadPoolExecutorProxy implements Executor {

        private Handler mainThreadHeadler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // The task runs later on the main thread through the Handler's queue, never directly
            // on the caller's thread.
            mainThreadHeadler.post(command);
        }
    }

}
