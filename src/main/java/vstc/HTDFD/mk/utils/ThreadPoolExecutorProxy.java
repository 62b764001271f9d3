/*
 * Wraps ThreadPoolExecutor so the factory's pools share one type; every override only delegates to
 * the superclass. The five-argument constructor, which takes an int keep-alive, supplies
 * DiscardPolicy, so rejected tasks are dropped without an exception and the caller of execute is
 * not told.
 */
package vstc.HTDFD.mk.utils;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 采用静态代理对线程池进行包装；
 */
public class ThreadPoolExecutorProxy extends ThreadPoolExecutor {

    public ThreadPoolExecutorProxy(int corePoolSize,
                                   int maximumPoolSize,
                                   long keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue,
                                   RejectedExecutionHandler handler) {
        // All arguments go straight to ThreadPoolExecutor, which throws IllegalArgumentException
        // for a negative size or a maximum below core.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }


    //默认的丢弃策略
    public ThreadPoolExecutorProxy(int corePoolSize,
                                   int maximumPoolSize,
                                   int keepAliveTime,
                                   TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue) {

        // The int keep-alive widens to long for the six-argument constructor.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * 调用shutdown后，后续提交的任务将不会执行，交给拒绝策略处理；
     * 如果调用shutdown前，有很多的任务在等待执行；那么任务仍然能执行完；
     */
    @Override
    public void shutdown() {
        super.shutdown();
    }

    /**
     * 停止所有任务；
     * 与shutdown()的区别：
     * 执行该API后，会停止等待队列中的所有任务，
     * 并且以List的形式返回；
     * 因为shutdown是仍然会执行这些任务的；
     */
    @Override
    public List<Runnable> shutdownNow() {
        return super.shutdownNow();
    }

    /**
     * 返回提交的全部任务的数量
     * 该值是一个近似值；
     * 因为会在统计函数的过程中，任务的状态可能发生变化；
     */
    @Override
    public long getTaskCount() {
        return super.getTaskCount();
    }

    /**
     * 调用shutdown或者shutdownNow后，返回true；
     */
    @Override
    public boolean isShutdown() {
        return super.isShutdown();
    }

    /**
     * 暴露到外部，用于放入线程池中；
     */
    @Override
    public void execute(Runnable command) {
        // Rejection goes to the configured handler; with DiscardPolicy, execute returns normally
        // even when the task never runs.
        super.execute(command);
    }


}
