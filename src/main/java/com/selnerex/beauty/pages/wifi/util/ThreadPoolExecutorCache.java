/*
 * An ExecutorService that puts each accepted task into a caller-supplied queue and starts
 * CacheWorkerThread workers, each given this executor, up to maxPoolSize. The submit methods wrap
 * the caller's code in a Runnable that completes a CacheFutureTask with the result or the
 * exception. That wrapper is the object that gets queued and that cancelTask later matches.
 * Shutdown clears or drains the queue, interrupts the workers and sets a flag. After that, execute
 * ignores new tasks and submit rejects them.
 */
package com.selnerex.beauty.pages.wifi.util;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolExecutorCache implements ExecutorService {

    /**
     * Guarded by its own monitor; awaitTermination also waits on this monitor.
     */
    final List<CacheWorkerThread> workers = new LinkedList<CacheWorkerThread>();
    final BlockingQueue<Runnable> taskQueue;
    private final AtomicInteger threadCounter = new AtomicInteger(0);
    private final String threadNamePrefix;
    private final int maxPoolSize;
    final long keepAliveTime;
    boolean shutdownRequested;

    public ThreadPoolExecutorCache(int maxCacheSize, BlockingQueue<Runnable> queue, long keepAliveTime, String threadPrefix) {
        this.maxPoolSize = maxCacheSize;
        this.taskQueue = queue;
        this.keepAliveTime = keepAliveTime;
        this.threadNamePrefix = threadPrefix;
    }

    /**
     * Starts a new worker on each call while fewer than maxPoolSize exist, whether or not existing
     * workers are idle. With a limit of 3, five calls give three threads and five queued tasks.
     * After shutdown the task is dropped silently, with no exception.
     */
    @Override
    public void execute(Runnable r) {
        if (!shutdownRequested) {
            synchronized (taskQueue) {
                taskQueue.add(r);
            }
            synchronized (workers) {
                if (this.workers.size() < maxPoolSize) {
                    //create new worker
                    CacheWorkerThread workerThread;
                    if (threadNamePrefix != null) {
                        // Threads are named prefix-0, prefix-1 and so on. The counter is only ever
                        // incremented, so names stay unique for the life of the executor.
                        workerThread = new CacheWorkerThread(this, threadNamePrefix + "-" + threadCounter.getAndIncrement());
                    } else {
                        workerThread = new CacheWorkerThread(this);
                    }
                    workers.add(workerThread);
                    workerThread.start();
                }
            }
        }
    }

    @Override
    public <T> Future<T> submit(final Callable<T> callable) {
        if (shutdownRequested)
            throw new RejectedExecutionException("This executive service is shut down already.");
        // When the callable throws, the future fails with the exception instead of a result.
        final CacheFutureTask<T> f = new CacheFutureTask<T>(this);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    T result = callable.call();
                    f.setResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    f.setFailure(e);
                }
            }
        };
        // The future keeps the wrapper, not the callable, because the wrapper is what sits in the
        // queue and what cancelTask compares by reference.
        f.setTask(task);
        this.execute(task);
        return f;
    }

    /**
     * All four invokeAll and invokeAny methods throw UnsupportedOperationException, so tasks have
     * to be submitted one at a time.
     */
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> Future<T> submit(final Runnable runnable, final T result) {
        if (shutdownRequested)
            throw new RejectedExecutionException("This executive service is shut down already.");
        final CacheFutureTask<T> f = new CacheFutureTask<T>(this);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    runnable.run();
                    f.setResult(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    f.setFailure(e);
                }
            }
        };
        f.setTask(task);
        this.execute(task);
        return f;
    }

    @Override
    public Future<?> submit(final Runnable runnable) {
        if (shutdownRequested)
            throw new RejectedExecutionException("This executive service is shut down already.");
        final CacheFutureTask<?> f = new CacheFutureTask<Object>(this);
        Runnable task = new Runnable() {
            public void run() {
                try {
                    runnable.run();
                    f.setResult(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    f.setFailure(e);
                }
            }
        };
        f.setTask(task);
        this.execute(task);
        return f;
    }

    /**
     * Cancels a task. A running task is interrupted if mayInterruptIfRunning is set;
     * otherwise the task is taken out of the queue.
     */
    public boolean cancelTask(Runnable task, boolean mayInterruptIfRunning) {
        // Tasks are matched by reference, so callers must pass the wrapper held by a submit future
        // or the exact runnable given to execute. The first worker whose current task matches is
        // interrupted and true is returned without touching the queue. Otherwise the result is
        // whether the queue held the task.
        if (mayInterruptIfRunning) {
            synchronized (workers) {
                for (CacheWorkerThread worker : workers) {
                    Runnable innerTask = worker.getTask();
                    if (innerTask == task) {
                        worker.interrupt();
                        return true;
                    }
                }
            }
        }
        synchronized (taskQueue) {
            return this.taskQueue.remove(task);
        }
    }

    @Override
    public void shutdown() {
        synchronized (taskQueue) {
            taskQueue.clear();
        }
        synchronized (workers) {
            for (Thread worker : workers) {
                worker.interrupt();
            }
        }
        shutdownRequested = true;
    }

    @Override
    public List<Runnable> shutdownNow() {
        List<Runnable> remainderTaskList = new LinkedList<Runnable>();
        synchronized (taskQueue) {
            // drainTo moves the pending tasks into the returned list, and the clear afterwards
            // empties anything drainTo left behind.
            taskQueue.drainTo(remainderTaskList);
            taskQueue.clear();
        }
        synchronized (workers) {
            for (Thread worker : workers) {
                worker.interrupt();
            }
        }
        shutdownRequested = true;
        return remainderTaskList;
    }

    @Override
    public boolean isShutdown() {
        return shutdownRequested;
    }

    @Override
    public boolean isTerminated() {
        // True only after shutdown or shutdownNow, and only once the workers list is empty.
        return shutdownRequested && workers.isEmpty();
    }

    /**
     * Each wait gets the full timeout again. False is returned as soon as one wait lasts at least
     * that long, and true once the list is empty. For example, with a 2 s timeout, a wakeup after
     * 0.5 s with workers still present starts another wait of up to 2 s.
     */
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        synchronized (workers) {
            while (!workers.isEmpty()) {
                long actualTime = System.currentTimeMillis();
                long desireTime = unit.toMillis(timeout);
                workers.wait(desireTime);
                long costTime = System.currentTimeMillis() - actualTime;
                if (costTime >= desireTime) {
                    return false;
                }
            }
            return true;
        }
    }
}
