/*
 * URLEncoder turns spaces into '+' and reserved characters into %XX escapes, so "a b&c" becomes
 * "a+b%26c"; the catch returns the value unchanged.
 */
package device.info;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Encodes one value of the fingerprint so that it holds no separator: URL-encoded (UTF-8), null as "".
final class Encoder {

    private Encoder() {
    }

    static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
