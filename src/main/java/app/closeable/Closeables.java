/*
 * Closes a java.io.Closeable at the end of a block that may have failed, and skips a null
 * resource. A close failure with no earlier cause propagates. With an earlier cause, the failure
 * is added to that cause as suppressed through Kotlin's addSuppressed.
 */
package app.closeable;

import kotlin.ExceptionsKt;

import java.io.Closeable;

public abstract class Closeables {
    public static final void closeFinally(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                    return;
                } catch (Throwable closeException) {
                    ExceptionsKt.addSuppressed(cause, closeException);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // close() declares IOException, and routing it through sneakyThrow lets it escape
            // unchanged even though closeFinally declares no checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
