/*
 * Runs a task on the given TaskExecutor's serial executor.
 */
package app.taskexecutor;

public abstract class TaskExecutorHelper {
    public static void executeSerially(TaskExecutor taskExecutor, Runnable runnable) {
        taskExecutor.getSerialExecutor().execute(runnable);
    }
}
