package app.keyboard.web;

/**
 * Hidden-string helper of the keyboard/web sensor pieces. The real decoder is not available: this
 * one decodes nothing and hands each argument back as it is. The keys are the values the callers
 * set; nothing reads them.
 */
class StringDecoder {
    public static int primaryKey;
    public static int secondaryKey;

    private StringDecoder() {
    }

    static String decode(String value) {
        return value;
    }
}
