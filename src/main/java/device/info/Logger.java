/*
 * Wraps android.util.Log so the package logs through one class; warn and error also pass the
 * throwable, so Log prints its stack trace.
 */
package device.info;

import android.util.Log;

// The package's log calls, on android.util.Log (log and debug are one level under two names).
final class Logger {

    private Logger() {
    }

    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
