/*
 * Static wrappers that the probes call instead of the Android APIs. Build.VERSION.sdkInt copies
 * SDK_INT once, when its class loads. HardwareStrongID.isSupported compares that value with API 23
 * (M). PackageManager answers permission checks through the package manager of the given context.
 */
package app.security;

import android.content.Context;

/** What the probes ask of the platform: API level, key-store support and granted permissions. */
final class Platform {
    private Platform() {
    }

    static final class Build {
        static final class VERSION {
            static final int sdkInt = android.os.Build.VERSION.SDK_INT;
        }
    }

    /** Keys generated with a {@code KeyGenParameterSpec} and described by a {@code KeyInfo} (API 23). */
    static final class HardwareStrongID {
        static boolean isSupported() {
            return Build.VERSION.sdkInt >= android.os.Build.VERSION_CODES.M;
        }
    }

    static final class PackageManager {
        private final Context context;

        PackageManager(Context context) {
            this.context = context;
        }

        boolean hasPermission(String permission, String packageName) {
            // True only for PERMISSION_GRANTED, so a denied or unknown permission gives false.
            return context.getPackageManager().checkPermission(permission, packageName)
                    == android.content.pm.PackageManager.PERMISSION_GRANTED;
        }
    }
}
