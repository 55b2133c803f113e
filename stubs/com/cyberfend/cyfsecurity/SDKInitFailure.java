// Stand-in for the bot-detection SDK's init failure type (com.cyberfend.cyfsecurity.SDKInitFailure),
// which is not served here: the code only names it, as the cause handed to an init callback.
package com.cyberfend.cyfsecurity;

public class SDKInitFailure extends Exception {

    public SDKInitFailure(String message) {
        super(message);
    }
}
