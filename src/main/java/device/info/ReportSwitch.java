/*
 * volatile makes a change made on any thread visible to the next isEnabled check.
 */
package device.info;

// Whether InfoReporter sends its report; when off, a request answers onSuccess without sending.
final class ReportSwitch {
    static volatile boolean enabled = true;

    private ReportSwitch() {
    }

    static boolean isEnabled() {
        return enabled;
    }
}
