/*
 * Wraps the process's default crash handler. It logs the throwable with the package name and
 * thread name, then passes it on so the usual crash behavior still runs.
 */
package jp.co.zenvanex.urlscheme;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was the default before.
 */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String packageName;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public CustomUncaughtExceptionHandler(Context context) {
        // Only the package name is kept, not the context itself.
        packageName = context.getPackageName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Each scheme launch installs a new one; keep one link so a crash is not logged many times.
        previousHandler = current instanceof CustomUncaughtExceptionHandler
                ? ((CustomUncaughtExceptionHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("CustomUncaughtException", packageName + " crashed in thread " + thread.getName(), throwable);
        // With no earlier handler, the exception is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
