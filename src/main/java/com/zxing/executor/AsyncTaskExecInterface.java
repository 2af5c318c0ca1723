/*
 * Runs an AsyncTask with its typed arguments through an interchangeable executor.
 */
package com.zxing.executor;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    <T> void execute(AsyncTask<T,?,?> task, T... args);
}
