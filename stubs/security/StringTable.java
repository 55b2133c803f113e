// Stand-in for the fraud SDK's hidden-string table (security.StringTable), which is not served here.
// It decodes nothing: each argument comes back as it is. The seeds are the values the callers set.
package security;

public final class StringTable {
    public static int seedA;
    public static int seedB;

    private StringTable() {
    }

    public static String $(String value) {
        return value;
    }
}
