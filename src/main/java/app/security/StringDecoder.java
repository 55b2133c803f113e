/*
 * decode returns its argument unchanged, null included. The two public static ints are plain
 * mutable fields that decode never reads.
 */
package app.security;

/**
 * Hidden-string helper of the security pieces (also read as {@code StringTable} before the callers
 * were joined here). The real decoder is not available: this one decodes nothing and hands each
 * argument back as it is. The seeds are the values the callers set; nothing reads them.
 */
class StringDecoder {
    public static int guardState;
    public static int guardCounter;

    private StringDecoder() {
    }

    static String decode(String value) {
        return value;
    }
}
