// Stand-in for the fraud SDK's diagnostics logger (security.Diagnostics), which is not served here:
// tags are the class's simple name cut to 23 characters, and Dev.d goes to android.util.Log.
// The seeds are the values the callers set.
package security;

import android.util.Log;

public final class Diagnostics {
    public static int seedC;
    public static int seedD;

    private Diagnostics() {
    }

    public static String tagFor(Class<?> cls) {
        String tag = cls.getSimpleName();
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static final class Dev {
        private Dev() {
        }

        public static void d(String tag, String message) {
            Log.d(tag, message);
        }
    }
}
