/*
 * Takes samples one at a time and keeps a running mean and running sums of the second, third and
 * fourth central moments, plus the minimum and maximum. Every sample is also kept in a list so the
 * median and the 20th and 80th percentiles can be read after sorting it in place. The moment sums
 * give the variance, standard deviation, skewness and excess kurtosis without a second pass over
 * the data. toJsonArray packs nine formatted values in a fixed order, and reset clears all state
 * for reuse.
 */
package app.keyboard.web;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

class RunningStats {

    private final ArrayList<Double> values = new ArrayList<>();
    private long count;
    private double mean;
    private double m2;
    private double m3;
    private double m4;
    public static int controlState;
    public static int controlPhase;

    /**
     * These start at opposite extremes so the first add replaces both.
     */
    private double min = Double.MAX_VALUE;
    private double max = -Double.MAX_VALUE;
    private static String label;

    static {
        StringDecoder.primaryKey = 9591;
        controlState = 4847;
        controlPhase = 4936;
        StringDecoder.secondaryKey = 3951;
        label = StringDecoder.decode("");
    }

    // Incrementally updates the mean and the sums of the 2nd, 3rd and 4th central moments.
    void add(double x) {
        values.add(x);
        if (x < this.min) this.min = x;
        if (x > this.max) this.max = x;
        this.count += 1;
        double delta = x - mean;
        double delta_n = delta / count;
        double delta_n2 = delta_n * delta_n;
        // Equals delta squared times (n-1)/n; for samples 1 then 3, delta is 2, delta_n is 1 and
        // term1 is 2, giving m2 = 2 and variance 2.
        double term1 = delta * delta_n * (count - 1);
        mean += delta_n;
        // m4 and m3 are updated before m2 because their formulas need the previous m2 and m3.
        m4 = m4 + (term1 * delta_n2 * (count * count - 3 * count + 3)
                + 6 * delta_n2 * m2 - 4 * delta_n * m3);
        m3 = m3 + (term1 * delta_n * (count - 2) - 3 * delta_n * m2);
        m2 = m2 + term1;
    }

    long getCount() {
        return count;
    }

    double getMean() {
        return mean;
    }

    double getVariance() {
        // Sample variance with the n-1 divisor; with one sample this is 0/0, which gives NaN.
        return m2 / (count - 1.0);
    }

    double getStdDev() {
        return Math.sqrt(getVariance());
    }

    double skewness() {
        return Math.sqrt(count) * m3 / Math.pow(m2, 1.5);
    }

    // Excess kurtosis.
    double kurtosis() {
        // Dividing by m2 squared gives NaN or infinity when all samples are equal.
        return count * m4 / (m2 * m2) - 3;
    }

    double median() {
        if (values.size() > 2) {
            Collections.sort(values);
            // With an even count this takes the upper middle value, so four values give index 2.
            return values.get(values.size() / 2);
        }
        return 0;
    }

    double percentile20(boolean sort) {
        if (values.size() > 4) {
            if (sort) {
                Collections.sort(values);
            }
            // Ten values give index 2.
            return values.get(values.size() / 5);
        }
        return 0;
    }

    double percentile80(boolean sort) {
        if (values.size() > 4) {
            if (sort) {
                Collections.sort(values);
            }
            // Ten values give index 8.
            return values.get(values.size() * 4 / 5);
        }
        return 0;
    }

    JSONArray toJsonArray() {
        // Fewer than two samples would give a NaN standard deviation.
        if (getCount() < 2) {
            return new JSONArray();
        } else {
            JSONArray stats = new JSONArray();
            try {
                // median() sorts the values, so the percentiles can skip sorting
                stats.put(FloatFormat.format(getMean()))
                        .put(FloatFormat.format(getStdDev()))
                        .put(FloatFormat.format(min))
                        .put(FloatFormat.format(max))
                        .put(FloatFormat.format(skewness()))
                        .put(FloatFormat.format(kurtosis()))
                        .put(FloatFormat.format(median()))
                        .put(FloatFormat.format(percentile20(false)))
                        .put(FloatFormat.format(percentile80(false)));
            } catch (JSONException e) {
                Logger.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                // Drops any partly filled array so callers get either all nine values or none.
                stats = new JSONArray();
            }
            return stats;
        }
    }

    void reset() {
        values.clear();
        count = 0;
        mean = 0;
        m2 = 0;
        m3 = 0;
        m4 = 0;
        min = Double.MAX_VALUE;
        max = -Double.MAX_VALUE;
    }
}
