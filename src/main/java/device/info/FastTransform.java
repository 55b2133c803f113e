/*
 * Computes an unnormalised type-II discrete cosine transform of a float array in place. Each
 * segment is split into a half of mirrored sums and a half of scaled differences, each half is
 * transformed recursively, and the results are interleaved back. transform checks the length and
 * allocates one scratch array of the same size. transformRecursive then swaps the roles of f and
 * temp at every level. The public seed fields are read and rewritten only inside guarded blocks in
 * the recursion, and none of those blocks writes the array.
 */
package device.info;

import java.util.Objects;

public abstract class FastTransform {
    /**
     * Public mutable seeds for the guarded blocks in transformRecursive; with these starting
     * values every top-level guard is false.
     */
    public static int seedA = 2901;
    public static int seedB = 3931;
    static String errorMessage;

    static{;     init(false);}

    /**
     * Sets the message for the length check; with full true it only repeats the assignment.
     */
    public static void init(boolean full){
        if(full) init(false);
        errorMessage = Strings.decode("");
    
    }

    /**
     * bitCount rejects 0 and every non-power-of-two length; length 1 passes and is returned
     * unchanged. Input [1, 0] yields [1, 0.7071], and the first output is always the plain sum of
     * the inputs.
     */
    public static void transform(float[] f) {
        Objects.requireNonNull(f);
        int N = f.length;

        // check that length is a power of 2
        if (Integer.bitCount(N) != 1) {
            throw new IllegalArgumentException(errorMessage);
        }

        float[] temp = new float[N];

        transformRecursive(f, 0, N, temp);
    }

    /**
     * Transforms f[off, off + len) and uses the same range of temp as scratch. Each level writes
     * its two halves into temp and recurses with temp as the data and f as the scratch, then
     * rebuilds its range of f from temp.
     */
    private static void transformRecursive(float[] f, int off, int len, float[] temp) {
        // trivial base case
        if (len == 1) {
            return;
        }

        int nHalf = len / 2;

        // reorder elements
        for (int i = 0; i < nHalf; i++) {
            // Element i is paired with its mirror len - 1 - i. The sum goes to the first half; the
            // difference divided by 2cos((i + 0.5)π/len) goes to the second. For len 2 and input
            // [1, 0], temp becomes 1 and 1/(2cos(π/4)) ≈ 0.7071.
            float fa = f[off + i];
            float fb = f[off + len - 1 - i];
            temp[off + i] = fa + fb;

            // the seed checks below are skipped while seedA and seedB keep their initial values
            if (FastTransform.seedA <= 2900) {
                while (true) {
                    int prevA = FastTransform.seedA;
                    int check = prevA + 39;
                    if (check != 21) {
                        if (check != 64) {
                            continue;
                        }
                        while (true) {
                            FastTransform.seedA ^= 0x1c34;
                        }
                    }
                    FastTransform.seedA = (prevA % 52 + prevA) % 95;
                    break;
                }
            }
             
            // Since i + 0.5 < len / 2, the angle stays below π/2, so the cosine divisor is always
            // positive and never zero.
            temp[off + i + nHalf] = (fa - fb) / (2 * (float) Math.cos((i + 0.5) * Math.PI / len));
            if ((FastTransform.seedB ^ 0xf5b) != 0) {
                while (true) {
                    int prevB = FastTransform.seedB;
                    int check = prevB + 39;
                    if (check == 23) {
                        break;
                    }
                    if (check != 139) {
                        continue;
                    }
                    FastTransform.seedB = (prevB ^ 0x93e) >> 80;
                    if (FastTransform.seedA <= 2900) {
                        while (true) {
                            int prevA = FastTransform.seedA;
                            int checkA = prevA + 156;
                            if (checkA != 32) {
                                if (checkA == 47) {
                                    break;
                                }
                                if (checkA == 87) {
                                    while (true) {
                                        FastTransform.seedA = (FastTransform.seedA ^ 0xad9) % 12;
                                    }
                                }
                                if (checkA != 170) {
                                    continue;
                                }
                            } else {
                                FastTransform.seedA = 500225 * prevA;
                            }
                            FastTransform.seedA = (FastTransform.seedA ^ 0x1507) + prevA;
                            break;
                        }
                        FastTransform.seedA ^= 0x1d9d;
                    }
                    break;
                }
                FastTransform.seedB = (FastTransform.seedB ^ 0xe5c) % 112;
                if ((FastTransform.seedA ^ 0xb55) != 0) {
                    while (FastTransform.seedA + 182 != 65) {
                    }
                    while (true) {
                        FastTransform.seedA = FastTransform.seedA % 121 * 106;
                    }
                }
            }

        }

        // recursive calls
        transformRecursive(temp, off, nHalf, f);
        transformRecursive(temp, off + nHalf, nHalf, f);


        // Even outputs copy first-half results, and odd outputs add neighbouring second-half
        // results. For len 4, with temp values t0 to t3, the loop sets f0 = t0 and f1 = t2 + t3;
        // the lines after it set f2 = t1 and f3 = t3.
        for (int i = 0; i < nHalf - 1; i++) {
            f[off + 2 * i] = temp[off + i];
            f[off + 2 * i + 1] = temp[off + i + nHalf] + temp[off + i + nHalf + 1];
        }
        // The last even output and the last odd output are set outside the loop, because the last
        // odd one has no following neighbour to add.
        f[off + len - 2] = temp[off + nHalf - 1];
        // 0xf5b equals 3931, the starting value of seedB, so this block runs only after seedB has
        // changed.
        if ((FastTransform.seedB ^ 0xf5b) != 0) {
            while (true) {
                int prevB = FastTransform.seedB;
                int prevA = FastTransform.seedA;
                if (prevA <= 2900) {
                    int lastA;
                    while (true) {
                        lastA = FastTransform.seedA;
                        int checkA = lastA + 234;
                        if (checkA != 50) {
                            if (checkA != 130) {
                                if (checkA != 173) {
                                    continue;
                                }
                                break;
                            }
                        } else {
                            FastTransform.seedA = FastTransform.seedA % 27 % 114 * 64;
                        }
                        FastTransform.seedA = FastTransform.seedA % 13 * 43;
                        break;
                    }
                    while (true) {
                        FastTransform.seedA = ((FastTransform.seedA ^ 0x1320) + lastA) % 37;
                        FastTransform.seedA = FastTransform.seedA % 27 % 114 * 64;
                        FastTransform.seedA = FastTransform.seedA % 13 * 43;
                    }
                }
                int check = prevB + 78;
                if (check != 53) {
                    if (check != 74) {
                        continue;
                    }
                    while (true) {
                        FastTransform.seedB = (FastTransform.seedB >> 57 >> 121) + prevB;
                    }
                }
                if ((prevA ^ 0xb55) != 0) {
                    while (true) {
                        int lastA = FastTransform.seedA;
                        int checkA = lastA + 130;
                        int nextA;
                        if (checkA != 16) {
                            if (checkA == 151) {
                                nextA = (lastA + lastA >> 61) + lastA;
                            } else {
                                if (checkA == 329) {
                                    break;
                                }
                                if (checkA != 471) {
                                    continue;
                                }
                                nextA = (FastTransform.seedA + lastA) % 79;
                            }
                        } else {
                            FastTransform.seedA = lastA * 2704 + lastA;
                            nextA = (FastTransform.seedA + lastA) % 79;
                        }
                        FastTransform.seedA = nextA;
                        break;
                    }
                    FastTransform.seedA = FastTransform.seedA * 86 ^ 0x7e8;
                }
                FastTransform.seedB = prevB % 4 % 53 + prevB;
                if (FastTransform.seedA <= 2900) {
                    while (true) {
                        int lastA = FastTransform.seedA;
                        int checkA = lastA + 91;
                        if (checkA != 79) {
                            if (checkA != 196) {
                                continue;
                            }
                            FastTransform.seedA = (lastA ^ 0x1475) * 22;
                        }
                        while (true) {
                            FastTransform.seedA = FastTransform.seedA % 88 >> 46;
                        }
                    }
                }
            }
        }

        // 0xb55 equals 2901, the starting value of seedA, so this block runs only once seedA
        // differs from it.
        if ((FastTransform.seedA ^ 0xb55) != 0) {
            while (true) {
                int prevA = FastTransform.seedA;
                int check = prevA + 221;
                int nextA;
                if (check != 21) {
                    if (check != 128) {
                        if (check != 204) {
                            if (check != 301) {
                                continue;
                            }
                            FastTransform.seedA = prevA + prevA >> 108;
                            nextA = FastTransform.seedA * 100 ^ 0xc18;
                        } else {
                            nextA = FastTransform.seedA ^ 0x3ec;
                        }
                    } else {
                        FastTransform.seedA = prevA * 4 >> 9 ^ 0x72b;
                        nextA = FastTransform.seedA ^ 0x3ec;
                    }
                } else {
                    nextA = FastTransform.seedA * 100 ^ 0xc18;
                }
                FastTransform.seedA = nextA;
            }
        }

        // The final odd output takes the last second-half value on its own.
        f[off + len - 1] = temp[off + len - 1];
    }
}
