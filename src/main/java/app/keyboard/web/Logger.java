package app.keyboard.web;

import android.util.Log;

/** Logger of the keyboard/web sensor pieces: each level goes to {@link Log}. */
final class Logger {
    private Logger() {
    }

    static void v(String tag, String message) {
        Log.v(tag, message);
    }

    static void d(String tag, String message) {
        Log.d(tag, message);
    }

    static void i(String tag, String message) {
        Log.i(tag, message);
    }

    static void e(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
