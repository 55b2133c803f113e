// Stand-in for the bot-detection SDK's lifecycle controller (com.cyberfend.cyfsecurity.d_2, an obfuscated
// name), which is not served here: only the members this code calls. The SDK starts and stops its
// collection with the app's activities; this one collects nothing and only keeps the state it is told:
// the application it was started with, the activity in front while collecting, and the foreground flag.
package com.cyberfend.cyfsecurity;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class d_2 {
    public static Application application;
    public static WeakReference<Activity> activity = new WeakReference<>(null);
    public static boolean collecting;
    public static boolean foreground;

    private d_2() {
    }

    /** Started with the application (first activity start). */
    public static void d(Application app) {
        application = app;
    }

    /** Collection resumed on this activity (first activity resumed). */
    public static void e(Activity a) {
        activity = new WeakReference<>(a);
        collecting = true;
    }

    /** Collection paused (last activity paused). */
    public static void f() {
        activity = new WeakReference<>(null);
        collecting = false;
    }

    public static void s(boolean inForeground) {
        foreground = inForeground;
    }
}
