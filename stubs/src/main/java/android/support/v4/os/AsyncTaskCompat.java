// Replacement for android.support.v4.os.AsyncTaskCompat (removed in support 28): runs the task on
// AsyncTask's thread pool, so several tasks run in parallel.
package android.support.v4.os;

import android.os.AsyncTask;

public final class AsyncTaskCompat {

    private AsyncTaskCompat() {
    }

    /** Executes the task on {@link AsyncTask#THREAD_POOL_EXECUTOR} and returns it. */
    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeParallel(
            AsyncTask<Params, Progress, Result> task, Params... params) {
        if (task == null) {
            throw new IllegalArgumentException("task can not be null");
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return task;
    }
}
