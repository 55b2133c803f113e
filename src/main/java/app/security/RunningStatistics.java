/*
 * Keeps running statistics over a stream of long and double values: it stores every value, counts
 * how often each long occurs, and updates the min, max, mean and second to fourth central moment
 * sums one value at a time. Each add call folds the new value into the sums at once, so variance,
 * skewness, kurtosis and standard deviation read the sums directly without going back over the
 * stored values. The second constructor starts from precomputed sums and a count but leaves the
 * value lists empty. The public static flowKey and flowGuard are shared across all instances; most
 * methods compare them with fixed numbers and enter extra blocks only if they have changed from
 * their starting values.
 */
package app.security;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 실행 중인 통계 계산을 제공합니다.
 * 각 값을 추가할 때 평균과 모멘트 항목을 점진적으로 갱신합니다.
 */
public class RunningStatistics {
    // 실행 흐름 제어에 쓰이는 상태 값입니다.
    public static int flowKey = 6989;
    /**
     * Compared with 0x14d4 (5332) in add(double), variance and hasData. While it keeps this
     * starting value the comparison is equal, so the blocks it guards are skipped.
     */
    public static int flowGuard = 5332;

    /**
     * 값별 추가 횟수입니다.
     */
    private HashMap<Long, Long> valueCounts;

    /**
     * 추가된 long 값입니다.
     */
    private ArrayList<Long> longValues;

    /**
     * 추가된 double 값입니다.
     */
    private ArrayList<Double> doubleValues;

    /**
     * 추가된 값의 최소값입니다.
     */
    private double minValue;

    /**
     * 추가된 값의 최대값입니다.
     */
    private double maxValue;

    /**
     *  평균 또는 첫 번째 순간 항목입니다.
     */
    private double mean;

    /**
     * 두 번째 순간 항목입니다.
     */
    private double secondMoment;

    /**
     * 세 번째 순간 항목입니다.
     */
    private double thirdMoment;

    /**
     * 네 번째 순간 항목입니다.
     */
    private double fourthMoment;

    /**
     * 입력한 수치 값의 개수입니다.
     */
    private long count;

    /**
     * 초기화합니다 {@link RunningStatistics}객들.
     */
    public RunningStatistics() {
        // reset creates the lists and map and sets the min and max sentinels, so add can append
        // and look up without null checks.
        reset(); // 실제로 어떤 값으로 채우는 것
    }

    /**
     * 이미 존재하는 통계 데이터로 {@link RunningStatistics} 인스턴스를 만듭니다.
     * 이를 통해 기록된 데이터 없이 이러한 인스턴스에 대해 통계를 수행할 수 있습니다.
     *
     * @param startMean 평균값
     * @param startSecondMoment 두 번째 순간 항목
     * @param startThirdMoment 세 번째 순간 항목
     * @param startFourthMoment 네 번째 순간 항목
     * @param amountValue 값의 개수
     */
    public RunningStatistics(double startMean,
                             double startSecondMoment,
                             double startThirdMoment,
                             double startFourthMoment,
                             long amountValue) {
        // reset runs first so the collections exist and min and max hold their sentinels. The sums
        // and count it zeroes are then overwritten by the arguments below.
        reset();
        // The block below runs only if flowKey has been lowered to 6988 or less. With its starting
        // value of 6989 it is skipped, and the arguments are stored directly.
        int initialKey = flowKey;
        if (initialKey <= 6988) {
            while (true) {
                int state = flowKey;
                switch (state + 26) {
                case 55:
                    flowKey = state + state + state; break;
                case 112:
                    break;
                default:
                    continue;
                }

                while (true) {
                    flowKey = flowKey ^ 0x162d;
                }
            }
        }
        // The arguments are stored without checks, so they must agree with amountValue. For
        // example, startMean 3, startSecondMoment 2 and amountValue 2 make getMean() return 3 and
        // variance() return 2 / (2 - 1) = 2.
        this.mean = startMean;
        this.secondMoment = startSecondMoment;

        // This reuses the initialKey snapshot taken above, so it makes the same run-or-skip choice
        // as the first block.
        if (initialKey <= 6988) {
            while (true) {
                int state = flowKey;
                switch (state + 13) {
                case 6:
                    break;
                case 181:
                    flowKey = state * 81 + state; break;
                default:
                    continue;
                }

                while (true) {
                    flowKey = flowKey * 3551 ^ 0xe4d;
                }
            }
        }
        this.thirdMoment = startThirdMoment;
        this.fourthMoment = startFourthMoment;
        // Only count is restored. The value lists stay empty and min and max keep their sentinels,
        // so hasData() returns false for an instance built this way even when amountValue > 0.
        this.count = amountValue;
    }

    /**
     * stat에 대한 long 유형의 값을 추가합니다.
     * 값은 {@link #longValues}에 기록되고, {@link #valueCounts}에서 해당 값의 개수가 1 늘어납니다.
     *
     * @param longValue 추가할 값 long 타입
     */
    public void add(long longValue) {
        // Every long is kept, so the list grows with each call until reset.
        longValues.add(longValue);

        // This block runs only when flowKey differs from 0x1b4d (6989, its starting value);
        // otherwise control goes straight to the count lookup.
        if ((flowKey ^ 0x1b4d) != 0) {
            keyLoop:
            while (true) {
                int state = flowKey;
                switch (state + 91) {
                case 71:
                    while (true) {
                        flowKey = (flowKey ^ 0xe01) + state;
                    }
                case 166:
                    flowKey = state + state;
                    flowKey = flowKey ^ 0xded;
                    break;
                case 275:
                    flowKey = state >> 99;
                    flowKey = flowKey * 81;
                    flowKey = flowKey ^ 0xa66;
                    break keyLoop;
                case 342:
                    break;
                default:
                    continue;
                }

                flowKey = flowKey + state;
                flowKey = flowKey ^ 0x749;
            }
        }
        // A null from the map means this long has not been added before. The key is the boxed
        // value, so equal longs share one entry.
        Long longCount = valueCounts.get(longValue);

        // The first occurrence stores 1 and later ones add 1. For example, adding 5, 5, 7 leaves
        // {5=2, 7=1}.
        if (longCount == null) {
            // 처음 본 숫자입니다.
            valueCounts.put(longValue, 1L);

            if ((flowKey ^ 0x1b4d) != 0) {
                int state;
                stateLoop:
                while (true) {
                    state = flowKey;
                    switch (state + 78) {
                    case 5:
                        break stateLoop;
                    case 35:
                        flowKey = state % 53;
                        flowKey = flowKey >> 72;
                        flowKey = flowKey >> 58;
                        break;
                    case 96:
                        break;
                    default:
                        continue;
                    }

                    flowKey = (flowKey >> 9) >> 91;
                    flowKey = flowKey ^ 0xaaa;
                }

                while (true) {
                    flowKey = flowKey + state >> 46;
                }
            }
        } else {
            // 이 숫자를 본 적이 있습니다. 지금 카운트를 늘려주세요.
            valueCounts.put(longValue, longCount+1);
        }

        // 현재 값으로 최소/최대값과 모멘트 항목을 갱신합니다.
        if (longValue < minValue) {
            // The long is widened to double for the comparison with the double min and max.
            minValue = longValue;
        }
        // maxValue starts at Double.MIN_VALUE, the smallest positive double, so only a value
        // greater than that replaces it.
        if (longValue > maxValue) {
            maxValue = longValue;
        }
        // count is raised before the deltas, so deltaN divides by the new count, which is at least
        // 1 here and never zero.
        count++;
        // delta is measured against the mean before this value is folded in.
        double delta = longValue - mean;
        double deltaN = delta / count;
        double deltaN2 = deltaN * deltaN;
        // term1 equals delta squared times (n - 1) / n, which is exactly what secondMoment grows
        // by. Adding 4 when the mean is 2 and n becomes 2 gives 2 * 1 * 1 = 2.
        double term1 = delta * deltaN * (count-1);

        // The block runs only if flowKey is 6988 or less, so with the starting value 6989 the
        // update below follows at once.
        if (flowKey <= 6988) {
            keyLoop:
            while (true) {
                int state = flowKey;
                switch (state + 52) {
                case 14:
                    flowKey = (state + state) % 2 + state;
                    break keyLoop;
                case 212:
                    flowKey = state + state;
                    flowKey = flowKey + state;
                    flowKey = flowKey ^ 0x14ee;
                    break keyLoop;
                case 391:
                    flowKey = flowKey >> 12;
                    flowKey = flowKey >> 90;
                    flowKey = flowKey >> 71;
                    break;
                case 475:
                    break;
                default:
                    continue;
                }

                while (true) {
                    flowKey = (flowKey * 79);
                    flowKey = flowKey ^ 0xd0d;
                    flowKey = flowKey >> 13;
                    flowKey = flowKey >> 12;
                    flowKey = flowKey >> 90;
                    flowKey = flowKey >> 71;
                }
            }
        }
        // fourthMoment uses the old secondMoment and thirdMoment, and thirdMoment uses the old
        // secondMoment, so they must be updated in the order fourth, third, second. Reordering
        // would feed in already-updated sums. Tracing 2 then 4: after 2, mean is 2 and all sums
        // are 0. After 4, mean is 3, thirdMoment is 0 and secondMoment is 2.
        mean += deltaN;
        // In the trace above with n = 2: 2 * 1 * (4 - 6 + 3) + 6 * 1 * 0 - 4 * 1 * 0 = 2.
        fourthMoment += term1 * deltaN2 * (count*count - 3*count + 3) + 6 * deltaN2 * secondMoment - 4 * deltaN * thirdMoment;
        thirdMoment += term1 * deltaN * (count - 2) - 3 * deltaN * secondMoment;
        secondMoment += term1;
    }

    /**
     * double 유형의 값을 stat에 추가합니다.
     *
     * @param doubleValue 추가할 값 double 타입
     */
    public void add(double doubleValue) {
        // Doubles go in their own list and are not counted in valueCounts. They still share count,
        // mean and the sums with longs.
        doubleValues.add(doubleValue);
        if (doubleValue < minValue) {
            minValue = doubleValue;
        }
        if (doubleValue > maxValue) {
            maxValue = doubleValue;
        }
        // As in add(long), count is raised before the deltas so deltaN uses the new count.
        count++;
        // This runs only when flowKey has changed from 6989; at the start the loop is not entered.
        if ((flowKey ^ 0x1b4d) != 0) {
            int state;
            do {
                state = flowKey;
            } while (state + 39 != 93);
            flowKey = state * 8 + state;
        }
        double delta = doubleValue - mean;
        double deltaN = delta / count;
        double deltaN2 = deltaN * deltaN;
        double term1 = delta * deltaN * (count-1);
        // Here mean is updated before the guarded block. The sums below use only deltaN, deltaN2
        // and term1, so where mean changes does not alter them.
        mean += deltaN;

        guardCheck:
        {
            // Entered only when flowGuard differs from 0x14d4 (5332). At its starting value the
            // whole labelled block is skipped and the sums update directly.
            if ((flowGuard ^ 0x14d4) != 0) {
                int guard;
                afterGuard:
                {
                    guardSpin:
                    {
                        if ((flowKey ^ 0x1b4d) == 0) {
                            guardLoop:
                            while (true) {
                                guard = flowGuard;
                                switch (guard + 39) {
                                case 34:
                                    break afterGuard;
                                case 52:
                                    flowGuard = (guard * 39 >> 19) * 78;
                                    break guardCheck;
                                case 90:
                                    flowGuard = guard + guard + guard;
                                    if (flowKey <= 6988) {
                                        break guardLoop;
                                    }
                                    continue;
                                case 232:
                                    break guardSpin;
                                default:
                                    continue;
                                }
                            }
                        }
                        keyLoop:
                        while (true) {
                            int state = flowKey;
                            switch (state + 65) {
                            case 23:
                                flowKey = state ^ 0xfe5;
                                flowKey = flowKey % 123;
                                flowKey = flowKey ^ 0x62f;
                                break;
                            case 199:
                                flowKey = state + state;
                                flowKey = flowKey >> 53;
                                break;
                            case 331:
                                while (true) {
                                    flowKey = (flowKey >> 98 ^ 0x14df) + state;
                                }
                            default:
                                continue;
                            }

                            while (true) {
                                guard = flowGuard;
                                switch (guard + 39) {
                                case 34:
                                    break afterGuard;
                                case 52:
                                    flowGuard = (guard * 39 >> 19) * 78;
                                    break guardCheck;
                                case 90:
                                    flowGuard = guard + guard + guard;
                                    if (flowKey <= 6988) {
                                        continue keyLoop;
                                    }
                                    continue;
                                case 232:
                                    break keyLoop;
                                default:
                                    continue;
                                }
                            }
                        }
                    }
                    while (true) {
                        flowGuard = flowGuard + guard >> 89;
                    }
                }
                int savedKey = flowKey;
                if (savedKey <= 6988) {
                    int state;
                    stepLoop:
                    while (true) {
                        state = flowKey;
                        switch (state + 182) {
                        case 77:
                            break stepLoop;
                        case 100:
                            flowKey = (state >> 51) + state;
                            continue;
                        default:
                            continue;
                        }
                    }
                    while (true) {
                        flowKey = (flowKey + state) * 97;
                    }
                }
                flowGuard = (guard >> 113 >> 95) % 13;
                if (savedKey <= 6988) {
                    while (true) {
                        int state = flowKey;
                        switch (state + 130) {
                        case 81:
                            while (true) {
                                flowKey = flowKey >> 15;
                            }
                        case 96:
                            break;
                        case 176:
                            flowKey = (state + state) % 77;
                            continue;
                        case 223:
                            flowKey = state >> 117 ^ 0x1022;
                            break;
                        default:
                            continue;
                        }

                        while (true) {
                            flowKey = flowKey + state + state;
                        }
                    }
                }
            }
        }

        // Same update order as in add(long): fourth, then third, then second, so each uses the
        // earlier sums.
        fourthMoment += term1 * deltaN2 * (count*count - 3*count + 3) + 6 * deltaN2 * secondMoment - 4 * deltaN * thirdMoment;
        thirdMoment += term1 * deltaN * (count - 2) - 3 * deltaN * secondMoment;
        secondMoment += term1;
    }

    /**
     * 이 인스턴스에 저장된 수치 값의 {@code kurtosis} 계산
     *
     * @return {@link RunningStatistics} 인스턴스에 저장된 {@code kurtosis}
     */
    public double kurtosis() {
        // Entered only when flowKey has changed from 6989.
        if ((flowKey ^ 0x1b4d) != 0) {
            while (true) {
                int state = flowKey;
                switch (state + 13) {
                case 7:
                    while (true) {
                        flowKey = flowKey % 8 * 86;
                    }
                case 188:
                    while (true) {
                        flowKey = (flowKey ^ 0x597) + state >> 53;
                    }
                default:
                    continue;
                }
            }
        }
        // n * M4 / M2^2 minus 3 gives excess kurtosis. For values 2 and 4: 2 * 2 / 4 - 3 = -2.
        // With no values or all equal values, secondMoment is 0 and the result is NaN.
        double term = ((double) count* fourthMoment) / (secondMoment * secondMoment);
        return term - 3.0;
    }

    /**
     * 이 인스턴스에 저장된 수치 값의 {@code mean} 계산
     *
     * @return {@link RunningStatistics} 인스턴스에 저장된 {@code mean}
     */
    public double getMean() {
        // This is the running mean, 0 after reset or startMean after the second constructor.
        return mean;
    }

    /**
     * 모든 값과 통계 항목을 초기 상태로 되돌립니다.
     */
    public void reset() {
        // New empty collections replace the old ones, dropping every stored value and count.
        doubleValues = new ArrayList<>();
        longValues = new ArrayList<>();
        valueCounts = new HashMap<>();
        count = 0;
        fourthMoment = 0;
        thirdMoment = 0;
        secondMoment = 0;
        mean = 0;
        // The min starts at the largest double so any first value replaces it.
        minValue = Double.MAX_VALUE;
        maxValue = Double.MIN_VALUE;
    }

    /**
     * 이 인스턴스에 저장된 수치형 값의 수를 반환합니다.
     *
     * @return {@link RunningStatistics} 인스턴스의 {@link #count} 필드
     */
    long amount() {
        // Counts long adds, double adds and any amountValue given to the constructor.
        return count;
    }

    /**
     * 이 인스턴스에 저장된 수치 값의 {@code variance} 계산
     *
     * @return {@link RunningStatistics} 인스턴스에 저장된 {@code variance}
     */
    public double variance() {
        // The snapshot of flowKey decides both blocks below. With the starting values of flowKey
        // and flowGuard, every guard here fails and only the return runs.
        int initialKey = flowKey;
        if ((initialKey ^ 0x1b4d) != 0) {
            while (true) {
                int state = flowKey;
                switch (state + 13) {
                case 66:
                    break;
                default:
                    continue;
                }

                flowKey = state + state;
                flowKey = flowKey ^ 0x14d5;
            }
        }
        // Skipped while flowGuard still equals 0x14d4 (5332).
        if ((flowGuard ^ 0x14d4) != 0) {
            if ((initialKey ^ 0x1b4d) != 0) {
                while (true) {
                    int state = flowKey;
                    switch (state + 26) {
                    case 89:
                        while (true) {
                            flowKey = (flowKey + state);
                            flowKey = flowKey * 79 % 109;
                        }
                    case 123:
                        while (true) {
                            flowKey = (flowKey * 47 + state ^ 0xc92);
                        }
                    default:
                        continue;
                    }
                }
            }
            guardLoop:
            while (true) {
                int guard = flowGuard;
                if ((flowKey ^ 0x1b4d) != 0) {
                    while (true) {
                        int state = flowKey;
                        switch (state + 104) {
                        case 65:
                            break;
                        case 127:
                            while (true) {
                                flowKey = flowKey * 29 % 32;
                            }
                        case 195:
                            flowKey = state >> 69;
                            flowKey = flowKey ^ 0x44a;
                            break;
                        case 313:
                            flowKey = state ^ 0x1efe;
                            break;
                        default:
                            continue;
                        }

                        flowKey = flowKey * 68;
                        flowKey = flowKey ^ 0xfa3;
                        break;
                    }
                }
                switch (guard + 13) {
                case 6:
                    break;
                case 120:
                    flowGuard = (flowGuard ^ 0xefb) * 15 ^ 0x13ab;
                    break guardLoop;
                default:
                    continue;
                }

                while (true) {
                    int nextGuard = flowGuard;
                    int currentKey = flowKey;
                    if ((currentKey ^ 0x1b4d) != 0) {
                        int state;
                        stateLoop:
                        while (true) {
                            state = flowKey;
                            switch (state + 65) {
                            case 87:
                                flowKey = (state >> 85) * 27;
                                break stateLoop;
                            case 168:
                                break stateLoop;
                            case 189:
                                flowKey = (flowKey ^ 0x13c4) + state;
                                break stateLoop;
                            default:
                                continue;
                            }
                        }
                        while (true) {
                            flowKey = (flowKey % 65) >> 50;
                            flowKey = flowKey * 93;
                            flowKey = (flowKey ^ 0x13c4) + state;
                        }
                    }
                    int mixedGuard = nextGuard % 73 + guard;
                    if (currentKey <= 6988) {
                        while (true) {
                            int state = flowKey;
                            switch (state + 117) {
                            case 55:
                                break;
                            default:
                                continue;
                            }

                            flowKey = state + state >> 27 >> 27;
                        }
                    }
                    flowGuard = mixedGuard * 48;
                }
            }
        }
        // Sample variance, M2 / (n - 1). For 2 and 4: 2 / 1 = 2. With one value it is 0 / 0 = NaN.
        // With none it is 0 / -1.0 = -0.0.
        return (secondMoment / (count - 1.0));
    }

    /**
     * 이 인스턴스에 값이 하나라도 추가되었는지 확인합니다.
     *
     * @return double 또는 long 값이 추가되었으면 {@code true}, 아니면 {@code false}
     */
    public boolean hasData() {
        // Only the lists are checked, not count, so a value added by either add overload makes
        // this true.
        if (doubleValues.isEmpty() && longValues.isEmpty()) {
            return false;
        }
        // Entered only when flowGuard differs from 5332. Otherwise the method returns true right
        // away.
        if ((flowGuard ^ 0x14d4) != 0) {
            int guard;
            guardExit:
            {
                guardFlip:
                {
                    if ((flowKey ^ 0x1b4d) == 0) {
                        guardLoop:
                        while (true) {
                            guard = flowGuard;
                            switch (guard + 39) {
                            case 4:
                                break guardExit;
                            case 66:
                                flowGuard = (guard + guard) % 116;
                                if ((flowKey ^ 0x1b4d) != 0) {
                                    break guardLoop;
                                }
                                continue;
                            case 115:
                                break guardFlip;
                            default:
                                continue;
                            }
                        }
                    }
                    keyLoop:
                    while (true) {
                        int state = flowKey;
                        switch (state + 65) {
                        case 48:
                            flowKey = state ^ 0x425;
                            flowKey = flowKey % 2;
                            flowKey = flowKey + state;
                            flowKey = flowKey % 42;
                            flowKey = flowKey % 66;
                            flowKey = flowKey * 67;
                            break;
                        case 165:
                            flowKey = flowKey % 42;
                            flowKey = flowKey % 66;
                            flowKey = flowKey * 67;
                            break;
                        case 340:
                            break;
                        default:
                            continue;
                        }

                        flowKey = (flowKey + state);
                        flowKey = flowKey % 85;
                        while (true) {
                            guard = flowGuard;
                            switch (guard + 39) {
                            case 4:
                                break guardExit;
                            case 66:
                                flowGuard = (guard + guard) % 116;
                                if ((flowKey ^ 0x1b4d) != 0) {
                                    continue keyLoop;
                                }
                                continue;
                            case 115:
                                break keyLoop;
                            default:
                                continue;
                            }
                        }
                    }
                }
                do {
                    flowGuard = flowGuard ^ 0x1536;
                } while ((flowKey ^ 0x1b4d) == 0);
                while (true) {
                    int state = flowKey;
                    switch (state + 104) {
                    case 37:
                        flowKey = (flowKey ^ 0x14ea) >> 30;
                        flowKey = flowKey % 27;
                        break;
                    case 184:
                        break;
                    case 347:
                        flowKey = state % 20;
                        flowKey = flowKey % 25;
                        flowKey = (flowKey ^ 0x14ea) >> 30;
                        flowKey = flowKey % 27;
                        break;
                    default:
                        continue;
                    }

                    flowKey = flowKey + state;
                    flowKey = flowKey ^ 0x722;
                }
            }
            while (true) {
                flowGuard = (flowGuard ^ 0x67c) + guard;
            }
        }
        return true;
    }

    /**
     * 이 인스턴스에 저장된 수치 값의 {@code skewness} 계산
     *
     * @return {@link RunningStatistics} 인스턴스에 저장된 {@code skewness}
     */
    public double skewness() {
        // sqrt(n) * M3, the numerator of sample skewness.
        double numerator = Math.sqrt(count) * thirdMoment;
        if ((flowKey ^ 0x1b4d) != 0) {
            while (true) {
                int state = flowKey;
                switch (state + 13) {
                case 70:
                    break;
                default:
                    continue;
                }

                flowKey = state % 10;
                flowKey = (flowKey ^ 0x1553) % 94;
            }
        }
        // M2 raised to 1.5. For 2 and 4, the result is sqrt(2) * 0 / 2^1.5 = 0. All equal values
        // give 0 / 0 = NaN.
        double denominator = Math.pow(secondMoment, 1.5);
        return (numerator / denominator);
    }

    /**
     * 이 인스턴스에 저장된 수치 값의 {@code standardDeviation} 계산
     *
     * @return {@link RunningStatistics} 인스턴스에 저장된 {@code standardDeviation}
     */
    double standardDeviation() {
        // Square root of the sample variance: about 1.414 for 2 and 4, NaN for a single value.
        return Math.sqrt(variance());
    }
}
