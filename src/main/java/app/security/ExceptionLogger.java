/*
 * The status is read on every call, so a change applies to the next error logged. The message is
 * String.valueOf(error), which is "null" for a null error.
 */
package app.security;

/** Logs a non-fatal error unless non-fatal logging is suppressed ({@link FsLogger#setSuppressNonFatalLog}). */
class ExceptionLogger {
    private static final String TAG = FsLogger.tagFor(ExceptionLogger.class);

    private ExceptionLogger() {
    }

    static void log(Throwable error) {
        if (FsLogger.checkNonFatalLoggingStatus()) {
            FsLogger.e(TAG, String.valueOf(error), error);
        }
    }
}
