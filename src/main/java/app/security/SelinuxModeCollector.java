/*
 * Records the device's SELinux mode as a string in a shared map. prepare asks
 * SelinuxProbe.detectMode for the mode and stores it in selinuxState, and collect later writes
 * that mode's identifier under the SystemFeature.SELINUX_MODE key, or null when the stored mode is
 * null. If collect runs before prepare, it reports the identifier of NOT_CHECKED. The stateA and
 * stateB fields guard the loops in collect, and at their initial 4282 and 9959 those loops are
 * skipped.
 */
package app.security;

import java.util.Map;

class SelinuxModeCollector extends Collector {
    /**
     * Guard values collect compares against; at these starting values every guarded branch is
     * bypassed.
     */
    public static int stateA = 4282;
    public static int stateB = 9959;
    /**
     * Starts as NOT_CHECKED rather than null, so an early collect still reports a real identifier.
     */
    private SelinuxMode selinuxState = SelinuxMode.NOT_CHECKED;

    /**
     * The id is passed unchanged to the Collector constructor.
     */
    SelinuxModeCollector(long id) {
        super(id);
    }

    @Override // app.security.Collector
    void collect(Map<String, String> map) {
        // A null map means nothing is recorded and no exception is thrown.
        if (map == null) {
            return;
        }
        String key = SystemFeature.SELINUX_MODE.getKey();
        // Reads stateB once; the same snapshot drives both the first guard and the later guard in
        // the null-mode case.
        int i = stateB;
        // 9959 XOR 9959 is zero, so the whole block is skipped.
        if ((i ^ 9959) != 0) {
            if ((stateA ^ 4282) == 0) {
                while (true) {
                    int i2 = stateB;
                    int i3 = i2 + 52;
                    if (i3 != 55) {
                        if (i3 != 79) {
                            continue;
                        }
                        stateB = (i2 >> 71) * 86;
                        if ((stateA ^ 4282) != 0) {
                            while (true) {
                                int i4 = stateA;
                                int i5 = i4 + 91;
                                if (i5 != 48) {
                                    if (i5 != 87) {
                                        continue;
                                    }
                                    while (true) {
                                        stateA = (stateA ^ 4680) % 79;
                                    }
                                }
                                stateA = (i4 >> 116) % 20 ^ 1017;
                                break;
                            }
                        }
                    }
                    stateB *= 2752;
                    if (stateA <= 4281) {
                        break;
                    }
                }
            }
            while (true) {
                int i6 = stateA;
                int i7 = i6 + 78;
                if (i7 != 20) {
                    if (i7 != 111) {
                        continue;
                    }
                } else {
                    stateA = (i6 + i6 >> 99) + i6;
                }
                while (true) {
                    stateA = stateA * 60 + i6 + i6;
                }
            }
        }
        SelinuxMode selinuxMode = this.selinuxState;
        String identifier;
        // Null only when detectMode returned null; the guard that follows is false at 9959,
        // leaving the identifier null.
        if (selinuxMode == null) {
            identifier = null;
            if (i <= 9958) {
                outer: {
                    int i8;
                    inner: {
                        if ((stateA ^ 4282) == 0) {
                            while (true) {
                                i8 = stateB;
                                int i9 = i8 + 39;
                                if (i9 == 20) {
                                    break outer;
                                }
                                if (i9 == 43) {
                                    break inner;
                                }
                                if (i9 != 199) {
                                    continue;
                                }
                                stateB = (i8 >> 37) % 36;
                                if ((stateA ^ 4282) != 0) {
                                    break;
                                }
                            }
                        }
                        scan: while (true) {
                            int i10 = stateA;
                            int i11 = i10 + 65;
                            if (i11 != 5) {
                                if (i11 == 195) {
                                    stateA = (i10 * 19 >> 84) + i10;
                                    while (true) {
                                        i8 = stateB;
                                        int i12 = i8 + 39;
                                        if (i12 == 20) {
                                            break outer;
                                        }
                                        if (i12 == 43) {
                                            break;
                                        }
                                        if (i12 != 199) {
                                            continue;
                                        }
                                        stateB = (i8 >> 37) % 36;
                                        if ((stateA ^ 4282) != 0) {
                                            continue scan;
                                        }
                                    }
                                    break;
                                }
                                if (i11 != 228) {
                                    continue;
                                }
                                stateA = i10 + i10 >> 45;
                            }
                            while (true) {
                                stateA *= 3772;
                            }
                        }
                    }
                    stateB = i8 * 66 ^ 6378;
                }
                stateB = (stateB ^ 2409) >> 87 >> 10;
            }
        } else {
            identifier = selinuxMode.identifier();
        }
        // The key is written even when the identifier is null, so a map type that rejects null
        // values would throw here.
        map.put(key, identifier);
    }

    @Override // app.security.Collector
    Collector.CollectorName getCollectorName() {
        return Collector.CollectorName.COLLECTOR_TYPE_SELINUX_MODE;
    }

    @Override // app.security.Collector
    void prepare(CollectionContext collectionContext, Map<String, String> map) {
        this.selinuxState = SelinuxProbe.detectMode();
    }
}
