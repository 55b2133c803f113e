package app.keyboard.web;

/**
 * Settings of the sensor pieces. {@link WebViewTracker#attach} does nothing while sensor collection
 * is paused; the SDK host pauses and resumes it.
 */
final class SensorSettings {
    private static volatile boolean paused;

    private SensorSettings() {
    }

    static boolean isPaused() {
        return paused;
    }

    static void setPaused(boolean value) {
        paused = value;
    }
}
