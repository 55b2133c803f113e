/*
 * Logs the throwable at error level under the ErrorReporter tag, with its toString as the message
 * and its stack trace.
 */
package device.info;

import android.util.Log;

// Reports an exception that the package caught and went on from: it is logged as an error.
final class ErrorReporter {

    private ErrorReporter() {
    }

    static void report(Throwable t) {
        Log.e("ErrorReporter", String.valueOf(t), t);
    }
}
