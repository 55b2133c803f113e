/*
 * Receives the result of initialisation: success, or a message together with an SDKInitFailure.
 */
package device.info;

import com.cyberfend.cyfsecurity.SDKInitFailure;

public interface InitCallback {
    void onSuccess();
    void onFailure(String msg, SDKInitFailure e);
}
