package app.keyboard.web;

/** Rounds the sensor features to the digits they are sent with. NaN and infinities stay as they are. */
final class FloatFormat {
    private static final int DIGITS = 5;

    private FloatFormat() {
    }

    static double round(float value, int digits) {
        return round((double) value, digits);
    }

    static double format(double value) {
        return round(value, DIGITS);
    }

    private static double round(double value, int digits) {
        double scale = Math.pow(10, digits);
        return Math.rint(value * scale) / scale;
    }
}
