/*
 * Starts each AsyncTask on AsyncTask.THREAD_POOL_EXECUTOR rather than the serial default, so
 * submitted tasks can overlap.
 */
package com.zxing.executor;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so several may run at once.
 */
public final class DefaultAsyncTaskExecInterface implements AsyncTaskExecInterface {
    @Override
    public <T> void execute(AsyncTask<T, ?, ?> task, T... args) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }
}
