/*
 * Closes a resource at the end of a block that may have failed, and does nothing for a null
 * resource. With no earlier cause, whatever CloseHelper.close throws propagates. With a cause,
 * that error is attached to it as suppressed, so the original failure stays primary.
 */
package app.autocloseable;

import common.Throwables;

import compat.CloseHelper;

public abstract class AutoCloseables {
    public static final void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable != null) {
            if (cause == null) {
                CloseHelper.close(closeable);
                return;
            }
            try {
                CloseHelper.close(closeable);
                return;
            } catch (Throwable closeException) {
                Throwables.addSuppressed(cause, closeException);
                return;
            }
        }
    }
}
