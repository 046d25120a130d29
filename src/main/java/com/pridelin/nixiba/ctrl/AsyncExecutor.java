/*
 * Starts an AsyncTask on the shared thread pool, so several tasks can run in parallel rather than
 * one after another.
 */
package com.pridelin.nixiba.ctrl;

import android.os.AsyncTask;

public final class AsyncExecutor {
    public static void executeOnPool(AsyncTask task,
            Object... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                params);
    }
}
