package com.selnerex.beauty.pages.wifi.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Future whose result is handed over once through a one-count latch; isDone turns true once
 * setResult, setFailure or a successful cancel has counted it down.
 */
final class CacheFutureTask<T> implements Future<T>
{
    final ThreadPoolExecutorCache cache;
    private final CountDownLatch latch;
    private boolean cancelled;
    private Runnable task;
    private T result;
    private Exception failure;
    
    CacheFutureTask(final ThreadPoolExecutorCache cache) {
        this.cache = cache;
        this.latch = new CountDownLatch(1);
    }
    
    void setTask(final Runnable task) {
        this.task = task;
    }
    
    @Override
    public boolean cancel(final boolean mayInterruptIfRunning) {
        // Cancelling is delegated to the cache for the stored task. Once that succeeds, isCancelled
        // stays true and get() throws CancellationException instead of waiting.
        if (this.cache.cancelTask(this.task, mayInterruptIfRunning)) {
            this.cancelled = true;
            this.latch.countDown();
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }
    
    @Override
    public boolean isDone() {
        return this.latch.getCount() == 0L;
    }
    
    @Override
    public T get() throws InterruptedException, ExecutionException {
        // Blocks until the task ends; a task that stored null still returns null here.
        this.latch.await();
        return this.report();
    }
    
    @Override
    public T get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!this.latch.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return this.report();
    }
    
    // Stores the result and releases every thread waiting in get()
    void setResult(final T result) {
        this.result = result;
        this.latch.countDown();
    }

    // Stores the task's exception, which get() throws wrapped, and releases every thread waiting
    void setFailure(final Exception failure) {
        this.failure = failure;
        this.latch.countDown();
    }

    private T report() throws ExecutionException {
        if (this.cancelled) {
            throw new CancellationException();
        }
        if (this.failure != null) {
            throw new ExecutionException(this.failure);
        }
        return this.result;
    }
}
