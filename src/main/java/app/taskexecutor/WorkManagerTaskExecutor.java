/*
 * Implements TaskExecutor with two paths. Main-thread work is posted to a Handler on the main
 * Looper. Background work goes through one SerialExecutorImpl built around the executor passed to
 * the constructor. executeInBackground reaches that serial executor through TaskExecutorHelper.
 * getSerialExecutor narrows its return type to the concrete SerialExecutorImpl.
 */
package app.taskexecutor;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class WorkManagerTaskExecutor implements TaskExecutor {
    /**
     * Created with Looper.getMainLooper(), so posted runnables run on the main thread whichever
     * thread builds this object.
     */
    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable runnable) {
            // post queues the runnable and returns at once; it never runs inline, even when called
            // from the main thread.
            WorkManagerTaskExecutor.this.mainThreadHandler.post(runnable);
        }
    };
    private final SerialExecutorImpl serialExecutor;
    private final CoroutineDispatcher coroutineDispatcher;

    public WorkManagerTaskExecutor(Executor executor) {
        this.serialExecutor = new SerialExecutorImpl(executor);
        // The dispatcher wraps the same SerialExecutorImpl, so coroutines and executeInBackground tasks share one
        // executor.
        this.coroutineDispatcher = ExecutorsKt.from(this.serialExecutor);
    }

    @Override
    public CoroutineDispatcher getCoroutineDispatcher() {
        return this.coroutineDispatcher;
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @Override
    public void executeInBackground(Runnable runnable) {
        // Goes through getSerialExecutor rather than the field, so an override of that method
        // changes where background tasks run.
        TaskExecutorHelper.executeSerially(this, runnable);
    }

    @Override
    public SerialExecutorImpl getSerialExecutor() {
        return this.serialExecutor;
    }
}
