// Stand-in for the fraud SDK's sensors module (security.SensorsModule), which is not served here:
// the payload handed to the SDK is the module object itself.
package security;

public class SensorsModule {
    public Object createPayload() {
        return this;
    }
}
