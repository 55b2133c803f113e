/*
 * identifier gives the constant's name in lower case using the root locale; for example, ENFORCING
 * becomes "enforcing".
 */
package app.security;

import java.util.Locale;

/** SELinux state found by {@link SelinuxProbe}. */
enum SelinuxMode {
    NOT_CHECKED, UNKNOWN, NONE, ENFORCING, PERMISSIVE;

    String identifier() {
        return name().toLowerCase(Locale.ROOT);
    }
}
