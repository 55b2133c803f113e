/*
 * One eager instance logs every reported error at error level under this class's tag. It does so
 * without checking whether non-fatal logging is suppressed, unlike ExceptionLogger.
 */
package app.security;

/** Reports a caught error of the security probes through the SDK's logger. */
class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private static final String TAG = FsLogger.tagFor(CrashReporter.class);

    private CrashReporter() {
    }

    static CrashReporter getInstance() {
        return INSTANCE;
    }

    void report(Throwable error) {
        FsLogger.e(TAG, String.valueOf(error), error);
    }
}
