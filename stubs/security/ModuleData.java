// Stand-in for the fraud SDK's behaviour module data (security.ModuleData), which is not served here:
// resolve() decodes nothing (each argument comes back as it is), and the payload handed to the SDK
// is the module object itself. The seeds are the values the callers set.
package security;

public class ModuleData {
    public static int seedA;
    public static int seedB;

    public static String resolve(String value) {
        return value;
    }

    public Object createPayload() {
        return this;
    }
}
