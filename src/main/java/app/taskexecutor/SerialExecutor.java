/*
 * An Executor with one added boolean query, isSerial.
 */
package app.taskexecutor;

import java.util.concurrent.Executor;

public interface SerialExecutor extends Executor {
    boolean isSerial();
}
