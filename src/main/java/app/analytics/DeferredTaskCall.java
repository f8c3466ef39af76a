/*
 * A Callable that does work only when shouldRun is set: it builds a t_2 from dataTask and
 * listener, wraps it with a fresh l_2 in a k0_2, and executes that on dataTask.j. It always
 * returns null.
 */
package app.analytics;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import v5.l_2;

import y7.k0_2;
import y7.l0_2;
import y7.t_2;
import y7.v_2;

public final class DeferredTaskCall implements Callable {
    public final boolean shouldRun;
    public final v_2 dataTask;
    public final f8.d_2 listener;

    @Override
    public final Object call() {
        t_2 task = null;
        if (this.shouldRun) {
            v_2 dataTask = this.dataTask;
            // Throws NullPointerException here if dataTask is null, before anything is scheduled.
            dataTask.getClass();
            task = new t_2(dataTask, this.listener);
            ExecutorService executorService = l0_2.a;
            l_2 taskCompletionSource = new l_2<>();
            k0_2 runnablel = new k0_2(task, taskCompletionSource);
            dataTask.j.execute(runnablel);
        }
        return null;
    }

    public DeferredTaskCall(boolean shouldRun, v_2 dataTask, f8.d_2 listener) {
        this.shouldRun = shouldRun;
        this.dataTask = dataTask;
        this.listener = listener;
    }
}
