// Stand-in for the bot-detection SDK's string decoder (com.cyberfend.cyfsecurity.CircleProgressBar, an
// obfuscated name), which is not served here: only the members this code calls. It decodes nothing:
// each call gives back the string it is given.
package com.cyberfend.cyfsecurity;

public final class CircleProgressBar {

    private CircleProgressBar() {
    }

    public static String h(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }
}
