/*
 * decode returns its argument unchanged, null included. guardA and guardB are public mutable
 * statics that decode ignores.
 */
package app.security;

/**
 * Hidden-string helper of {@link FsLogger}. The real decoder is not available: this one decodes
 * nothing and hands each argument back as it is. The seeds are the values the callers set.
 */
class Strings {
    public static int guardA;
    public static int guardB;

    private Strings() {
    }

    static String decode(String value) {
        return value;
    }
}
