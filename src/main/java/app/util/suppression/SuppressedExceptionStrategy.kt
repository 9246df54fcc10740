/*
 * Adds and reads suppressed exceptions through Throwable's own methods on KitKat or later, or when
 * the SDK level can't be read, and otherwise through the base class.
 */
package app.util.suppression

import android.os.Build
import app.throwable.SuppressedExceptions

internal abstract class SuppressedExceptionStrategy: SuppressedExceptions() {
    private object SdkVersionHolder {
        /**
         * The SDK level is read by reflection, so a missing Build class gives null instead of
         * failing; values of zero or below also count as unknown.
         */
        @JvmField
        val SDK_INT: Int? = try {
            (Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int)
                ?.takeIf { it > 0 }
        } catch (_: Throwable) {
            null
        }
    }

    private fun isSdkAtLeast(sdkInt: Int) = SdkVersionHolder.SDK_INT?.let { it >= sdkInt } ?: true

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    override fun getSuppressed(exception: Throwable): List<Throwable> {
        return if (isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            exception.suppressed.asList()
        } else {
            super.getSuppressed(exception)
        }
    }
}
