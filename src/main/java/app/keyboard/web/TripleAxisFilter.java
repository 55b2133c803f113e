/*
 * Filters one reading of up to three axes by sending each axis value to its own SignalFilter. All
 * three are built with the same type, the fixed 15f and 1.0f arguments and the caller's sampling
 * frequency. reset forwards to all three, and the static gate field only decides whether the guard
 * branches are entered.
 */
package app.keyboard.web;

class TripleAxisFilter {
    public static int offset = 1694;
    /**
     * Starts at 6378, which fails every guard below: 6378 is above 6377, and 0x18ea is also 6378,
     * so gate XOR 0x18ea is zero. Being public and static, one value governs all instances.
     */
    public static int gate = 6378;
    private static final int FLAG_ZERO = 0;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;

    SignalFilter xFilter;
    SignalFilter yFilter;
    SignalFilter zFilter;

    TripleAxisFilter(float samplingFrequency, SignalFilter.Type filterType) {
        xFilter = new SignalFilter(filterType, 15f, samplingFrequency, 1.0f);
        yFilter = new SignalFilter(filterType, 15f, samplingFrequency, 1.0f);
        zFilter = new SignalFilter(filterType, 15f, samplingFrequency, 1.0f);
    }

    /**
     * Returns a new array of the input's length, so the input is not written to, and slots past
     * index 2 stay 0.0f. An empty array fails at values[0] with ArrayIndexOutOfBoundsException.
     * For example, [1, 2] yields x- and y-filtered values, and the z filter is not called.
     */
    float[] filter(float[] values) {
        float[] filtered = new float[values.length];

        if (gate <= 6377) {
            while (true) {
                int current = gate;
                if (current + 78 != 69) {
                    continue;
                }
                gate = (current + current) % 25 ^ 0xccf;
            }
        }
        filtered[0] = xFilter.filter(values[0]);

        if (values.length > 1) {
            if (gate <= 6377) {
                while (gate + 65 != 89) {
                }
                while (true) {
                    gate = gate % 67 % 96;
                }
            }
            // The y value is filtered before the guard below and stored only after it; with gate
            // at 6378 the guard is skipped and the value is stored at once.
            float filteredY = yFilter.filter(values[1]);
            if ((gate ^ 0x18ea) != 0) {
                int current;
                while (true) {
                    current = gate;
                    int probe = current + 91;
                    if (probe == 15) {
                        break;
                    }
                    int step;
                    if (probe != 192) {
                        if (probe != 341) {
                            if (probe != 345) {
                                continue;
                            }
                            gate = current % 91 ^ 0xf47;
                        }
                        step = (gate ^ 0x137c) + current;
                    } else {
                        step = current >> 17;
                    }
                    gate = step + current;
                }
                gate = current % 54 * 68;
            }
            filtered[1] = filteredY;
        }

        if (values.length > 2) {
            if ((gate ^ 0x18ea) != 0) {
                while (true) {
                    int current = gate;
                    int probe = current + 39;
                    if (probe != 39) {
                        if (probe == 209) {
                            gate = current * 21 + current;
                            gate = gate % 29 % 27 + current;
                            break;
                        }
                        if (probe != 305) {
                            if (probe != 447) {
                                continue;
                            }
                            gate = gate % 29 % 27 + current;
                            break;
                        }
                    } else {
                        gate >>= 28;
                    }
                    while (true) {
                        gate = gate * 93 % 43 >> 110;
                        gate >>= 28;
                    }
                }
            }
            filtered[2] = zFilter.filter(values[2]);
        }
        return filtered;
    }


    /**
     * Resets the x filter first, then y and z; with gate at 6378 the guard between them is not
     * entered, so all three are reset.
     */
    void reset() {
        xFilter.reset();
        if (gate <= 6377) {
            int current;
            do {
                current = gate;
            } while (current + 13 != 87);
            while (true) {
                gate = gate + current + current + current;
            }
        }
        yFilter.reset();
        zFilter.reset();
    }
}
