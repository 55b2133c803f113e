/*
 * decode returns its argument unchanged, null included, so callers always get plain strings.
 */
package device.info;

// The package's hidden-string helper: it decodes nothing and gives back the string it is given.
final class Strings {

    private Strings() {
    }

    static String decode(String s) {
        return s;
    }
}
