/*
 * Static helpers over float arrays. quantize maps each value into equal-width bins between two
 * bounds and emits one char per value. zeroBelowPercentile clears entries whose magnitude ranks
 * below a chosen position among the sorted magnitudes. highestOneBit keeps only the top set bit of
 * a long.
 */
package device.info;

import java.util.Arrays;

public abstract class ArrayStats {
    public static int seedValue = 8610;
    static String labelA;
    static String labelB;
    static String labelC;

    static{;     init(false);}

    public static void init(boolean full){
        if(full) init(false);
        labelA = Strings.decode("");
        labelB = Strings.decode("");
        labelC = Strings.decode("");
    
    }

    public static long highestOneBit(long i) {
        if (i == 0L) {
            return 0L;
        }
        // Smearing the top bit rightward fills every lower bit, e.g. 0b10110 becomes 0b11111;
        // subtracting that value shifted right by one leaves 0b10000.
        i |= (i >>> 1);
        i |= (i >>> 2);
        i |= (i >>> 4);
        i |= (i >>> 8);
        i |= (i >>> 16);
        i |= (i >>> 32);
        return i - (i >>> 1);
    }

    /**
     * Swaps backslash and dot and leaves every other char as is; quantize applies it to each
     * emitted code.
     */
    private static char swapPathSeparator(char c) {
        char result = c;
        if (c == '\\') {
            result = '.';
        } else if (c == '.') {
            result = '\\';
        }
        return result;
    }

    /**
     * 量化
     *
     * @param data 数据
     * @param minFeatureDistance 最小特征距离
     * @param maxFeatureDistance 最大特征距离
     * @param quantCount 量化区间
     * @param indexBase 索引原始位置
     */
    public static String quantize(float[] data, float minFeatureDistance, float maxFeatureDistance, int quantCount, int indexBase) {
        char code;
        int i = data.length;
        StringBuilder sb = new StringBuilder();
        // This is the bin width: bounds 0 and 10 with quantCount 5 give width 2, so the value 5.0
        // lands at floor(2.5) = 2 and emits indexBase + 2. Values outside the bounds give codes
        // outside that range.
        float interval = (maxFeatureDistance - minFeatureDistance) / quantCount;
        for(int index = 0; index < i; ++index) {
            code = (char)(indexBase + (int)Math.floor(((double)((data[index] - minFeatureDistance) / interval))));
            // Pins a value exactly at the upper bound to quantCount + indexBase, one past the last
            // half-open bin, even if float rounding leaves the division just short.
            if (data[index] == maxFeatureDistance) {
                code = (char)(quantCount + indexBase);
            }
            code = swapPathSeparator(code);
            sb.append(code);
        }

        return sb.toString();
    }

    /**
     * 按比例设置值为0
     * @param scale 比例
     */
    public static float zeroBelowPercentile(float[] data, float scale) {
        int length = data.length;
        int index = 0;
        // A boxed copy of the magnitudes lets Arrays.sort order them without reordering data.
        Float[] abs = new Float[length];
        while (index < length) {
            abs[index] = Math.abs(data[index]);
            ++index;
            // skipped while seedValue keeps its initial value
            if (seedValue <= 8609) {
                while (true) {
                    int prevSeed = seedValue;
                    int check = prevSeed + 26;
                    if (check != 33) {
                        if (check != 67) {
                            if (check != 85) {
                                continue;
                            }
                            seedValue = prevSeed % 50 % 113 + prevSeed;
                            continue;
                        }
                    } else {
                        seedValue = (prevSeed * 125 >> 65) % 71;
                    }
                    seedValue ^= 0x17b;
                }
            }
        }

        Arrays.sort(abs);
        // The threshold is the magnitude at rank floor((n - 1) * scale); 5 values with scale 0.5
        // pick index 2, the median. Empty data, or a scale below 0 or above 1, indexes out of
        // bounds here.
        float limit = abs[(int)Math.floor((data.length - 1) * scale)];
        int i = 0;
        while(i < length) {
            // The strict comparison keeps entries equal to the threshold, so ties at the limit
            // survive.
            if (Math.abs(data[i]) < limit) {
                data[i] = 0.0F;
            }
            ++i;
        }
        return limit;
    }

}
