package com.calvera.app.util;

import android.util.Log;

/**
 * Обрабатывает все неперехваченные исключения в приложении.
 * <p>
 * В текущей реализации это обработчик просто логирует исключение, а потом передаёт его дальше.
 */
public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    Thread.UncaughtExceptionHandler defaultHandler;

    public LoggingExceptionHandler() {
        // Captured before this instance is installed; delegating to it keeps the platform's normal
        // crash handling after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("Example-App", "Uncaught Exception", e);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
