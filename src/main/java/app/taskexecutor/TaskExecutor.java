/*
 * Bundles a coroutine dispatcher, a main-thread executor, a serial executor and a background-run
 * call behind one interface.
 */
package app.taskexecutor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface TaskExecutor {
    CoroutineDispatcher getCoroutineDispatcher();

    Executor getMainThreadExecutor();

    SerialExecutor getSerialExecutor();

    void executeInBackground(Runnable runnable);
}
