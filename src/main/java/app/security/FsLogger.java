/*
 * Sends error and info log messages to FS.log_e and FS.log_i, but only for tags that Android's
 * Log.isLoggable accepts at that level. Info calls also pass through the private isLoggable, which
 * drops them while suppressNonFatal is set through setSuppressNonFatalLog; error calls never read
 * that flag. The varargs overloads first build the text with format, which puts each argument in
 * place of the next FORMAT_PATTERN match, and then call the two-argument methods. All methods
 * share the static gateA and gateB fields, and while these hold 5567 and 9141 every guarded loop
 * is skipped, so control goes straight to the FS call. tagFor builds tags capped at 23 characters,
 * and the nested Dev class keeps a suffix and one working info path.
 */
package app.security;

import android.util.Log;

import com.fullstory.FS;

import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FsLogger {
    /**
     * Length that tagFor cuts tags to; Log.isLoggable on older Android releases rejects longer
     * tags.
     */
    private static final int MAX_TAG_LENGTH = 23;
    private static final boolean loggingEnabled = false;
    /**
     * Guard value read by every method; tests compare it with 5567 (or use 5566 as an upper
     * bound), so while it stays 5567 the loops behind those tests never run.
     */
    public static int gateA = 5567;
    /**
     * Assigned 9141 in the static block, and the guards test it against that value.
     */
    public static int gateB;
    // Seeds that the probes set (they called this logger Log2); nothing compares them.
    public static int guardState;
    public static int guardCounter;
    /**
     * Compiled once at class load; format walks its matches in order, one per argument.
     */
    private static final Pattern FORMAT_PATTERN;
    /**
     * When true, isLoggable and checkNonFatalLoggingStatus return false, which mutes the info
     * paths of FsLogger and Dev.infoLog but not the error paths.
     */
    private static boolean suppressNonFatal;

    static {
        // Sets the Strings guard fields before this block's decode call that builds
        // FORMAT_PATTERN.
        Strings.guardA = 7107;
        Strings.guardB = 7670;
        gateB = 9141;
        // If the decoded text is not a valid regex, Pattern.compile throws here and the class
        // fails to initialise.
        FORMAT_PATTERN = Pattern.compile(Strings.decode(""));
        suppressNonFatal = false;
    }

    /**
     * Every member is static, so no instance is ever needed.
     */
    private FsLogger() {
    }

    /**
     * Checks only Log.isLoggable at ERROR, so suppressNonFatal cannot silence this call.
     */
    public static void e(String tag, String message) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            // False while gateA is 5567, so the block is skipped and control reaches the FS call.
            if (gateA <= 5566) {
                while (true) {
                    int i = gateA;
                    int i2 = i + 26;
                    if (i2 != 90) {
                        if (i2 != 110) {
                            if (i2 != 225) {
                                continue;
                            }
                        } else {
                            gateA = gateA + i >> 53;
                        }
                        while (true) {
                            gateA = gateA * 14 ^ 4270;
                            gateA = gateA + i >> 53;
                        }
                    }
                    while (true) {
                        gateA = gateA + i + i;
                    }
                }
            }
            FS.log_e(tag, message);
        }
    }

    /**
     * Goes through the private isLoggable, so both suppressNonFatal and the Android level for the
     * tag must allow the call.
     */
    public static void i(String tag, String message) {
        if (isLoggable(tag, Log.INFO)) {
            FS.log_i(tag, message);
        }
    }

    /**
     * Same gating as the two-argument error method, but it passes the Throwable on to FS.log_e.
     */
    public static void e(String tag, String message, Throwable error) {
        if (Log.isLoggable(tag, Log.ERROR)) {
            if (gateA <= 5566) {
                while (true) {
                    int i2 = gateA;
                    int i3 = i2 + 26;
                    if (i3 != 20) {
                        if (i3 != 88) {
                            continue;
                        }
                        while (true) {
                            gateA = (gateA >> 6) * 63 >> 63;
                        }
                    }
                    while (true) {
                        gateA = (gateA + i2) * 92 % 97;
                    }
                }
            }
            FS.log_e(tag, message, error);
        }
    }

    public static void i(String tag, String message, Throwable error) {
        if (isLoggable(tag, Log.INFO)) {
            // Takes a copy of gateB before the gateA block, and the second guard tests this copy
            // rather than the live field.
            int i2 = gateB;
            if (gateA <= 5566) {
                while (true) {
                    int i3 = gateA;
                    int i4 = i3 + 26;
                    if (i4 != 98) {
                        if (i4 == 287) {
                            gateA = (i3 >> 66) + i3 + i3;
                            break;
                        }
                        if (i4 != 466) {
                            continue;
                        }
                    } else {
                        gateA = i3 * 38 >> 22 >> 93;
                    }
                    while (true) {
                        gateA = gateA * 18 % 5;
                    }
                }
            }
            // With the copy at 9141 this is false; both guards must fail (gateA above 5566 and
            // gateB above 9140) before FS.log_i runs.
            if (i2 <= 9140) {
                if ((gateA ^ 5567) != 0) {
                    while (true) {
                        int i5 = gateA;
                        int i6 = i5 + 39;
                        if (i6 != 98) {
                            if (i6 != 112) {
                                continue;
                            }
                        } else {
                            gateA = (i5 + i5 + i5) * 119;
                        }
                        gateA = (gateA ^ 7028) % 111;
                        break;
                    }
                }
                while (gateB + 26 != 65) {
                }
                while (true) {
                    gateB = (gateB ^ 2799) * 23;
                }
            }
            FS.log_i(tag, message, error);
        }
    }

    public static void e(String tag, String template, String... args) {
        // format runs before any loggability check, so a mismatch between placeholders and
        // arguments throws even when the tag is muted.
        e(tag, format(template, args));
    }

    public static void i(String tag, String template, String... args) {
        // Same order as the varargs error method: the template is filled first, and i(tag,
        // message) then decides whether to log it.
        i(tag, format(template, args));
    }

    // Replaces each placeholder matched by FORMAT_PATTERN with the next argument.
    static String format(String template, Object... args) {
        // A null template or a null args array gives an empty string, not the template. With an
        // empty args array the loop does nothing, and the template comes back unchanged unless it
        // still holds a match.
        if (template != null && args != null) {
            Matcher matcher = FORMAT_PATTERN.matcher(template);
            // appendReplacement and appendTail build the output in this buffer, copying the text
            // between matches along with each replacement.
            StringBuffer stringBuffer = new StringBuffer();
            int length = args.length;
            int index = 0;
            while (index < length) {
                Object arg = args[index];
                // More arguments than matches: with two arguments and one match, the second pass
                // finds nothing and this throws.
                if (!matcher.find()) {
                    throw new InvalidParameterException(Strings.decode(""));
                }
                replaced: {
                    if (arg != null) {
                        // quoteReplacement stops any $ or \ in the argument from being read as a
                        // group reference by appendReplacement.
                        matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(String.valueOf(arg).replace("", "")));
                        // At gateB 9141 this leaves the labelled block at once and goes on to the
                        // next index.
                        if ((gateB ^ 9141) == 0) {
                            break replaced;
                        }
                        if ((gateA ^ 5567) != 0) {
                            int i3;
                            do {
                                i3 = gateA;
                            } while (i3 + 91 != 11);
                            gateA = i3 >> 88 ^ 3183;
                        }
                    } else {
                        // A null argument is replaced with decoded text instead of
                        // String.valueOf's "null", and that text is not passed through
                        // quoteReplacement.
                        matcher.appendReplacement(stringBuffer, Strings.decode(""));
                        if ((gateB ^ 9141) == 0) {
                            break replaced;
                        }
                    }
                    while (true) {
                        int i = gateB;
                        int i2 = i + 78;
                        step: {
                            if (i2 != 88) {
                                if (i2 == 281) {
                                    break step;
                                }
                                if (i2 != 367) {
                                    if (i2 != 374) {
                                        continue;
                                    }
                                    gateB = i * 67 >> 15;
                                    gateB = (gateB + i + i) % 9;
                                }
                            } else {
                                gateB = (gateB + i + i) % 9;
                            }
                            gateB = gateB >> 93 ^ 1158;
                            if ((gateA ^ 5567) != 0) {
                                break;
                            }
                        }
                        do {
                            gateB = (gateB ^ 974) + i;
                        } while (gateA > 5566);
                        break;
                    }
                    while (true) {
                        int i4 = gateA;
                        int i5 = i4 + 143;
                        if (i5 != 38) {
                            if (i5 != 109) {
                                continue;
                            }
                        } else {
                            gateA = (gateA ^ 5213) >> 18;
                        }
                        while (true) {
                            gateA = ((gateA >> 28) + i4) * 105;
                            gateA = (gateA ^ 5213) >> 18;
                        }
                    }
                }
                index++;
                // Skipped while gateA is 5567, so the loop simply moves on to the next argument.
                if ((gateA ^ 5567) != 0) {
                    while (true) {
                        int i6 = gateA;
                        int i7 = i6 + 104;
                        if (i7 != 58) {
                            if (i7 != 119) {
                                if (i7 != 252) {
                                    continue;
                                }
                                gateA = i6 * 54 % 116;
                                continue;
                            }
                            gateA = (i6 ^ 2399) + i6 + i6;
                        }
                        while (true) {
                            gateA = (gateA >> 82) % 107;
                        }
                    }
                }
            }
            // Fewer arguments than matches: with one argument and two matches, this second find
            // succeeds and the call throws.
            if (matcher.find()) {
                throw new InvalidParameterException(Strings.decode(""));
            }
            // appendTail copies the text after the last replaced match.
            return matcher.appendTail(stringBuffer).toString();
        }
        return "";
    }

    /**
     * Joins the decoded prefix with the class's simple name and keeps only the first 23
     * characters; a 30-character result becomes its first 23. A null class throws from
     * getSimpleName.
     */
    static String tagFor(Class<?> cls) {
        String tag = Strings.decode("") + cls.getSimpleName();
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    /**
     * Reports whether suppression is off; unlike isLoggable it never asks Android about a tag or
     * level.
     */
    static boolean checkNonFatalLoggingStatus() {
        if (!suppressNonFatal) {
            if (gateA <= 5566) {
                while (true) {
                    int i = gateA;
                    int i2 = i + 26;
                    if (i2 == 81) {
                        break;
                    }
                    if (i2 != 137) {
                        if (i2 != 160) {
                            continue;
                        }
                        gateA = (i + i) % 89 ^ 3202;
                        continue;
                    }
                    gateA = (i ^ 1483) + i;
                }
                while (true) {
                    gateA = (gateA >> 1) % 51;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The && order means Log.isLoggable is not even called while suppression is on.
     */
    private static boolean isLoggable(String tag, int level) {
        if (!suppressNonFatal && Log.isLoggable(tag, level)) {
            // A single gateA snapshot feeds both guard tests below; at 5567 and 9141 both are
            // skipped and the method returns true.
            int i2 = gateA;
            if ((i2 ^ 5567) != 0) {
                while (true) {
                    int i8 = gateA;
                    int i9 = i8 + 65;
                    if (i9 != 90) {
                        if (i9 != 219) {
                            continue;
                        }
                    } else {
                        gateA = (gateA ^ 3982) + i8;
                    }
                    while (true) {
                        gateA = gateA * 115 + i8;
                        gateA = (gateA ^ 3982) + i8;
                    }
                }
            }
            if ((gateB ^ 9141) != 0) {
                if ((i2 ^ 5567) != 0) {
                    int i4;
                    do {
                        i4 = gateA;
                    } while (i4 + 39 != 17);
                    while (true) {
                        gateA = gateA * 9 + i4 ^ 5282;
                    }
                }
                while (gateB + 26 != 43) {
                }
                do {
                    gateB = (gateB >> 34) % 86;
                } while ((gateA ^ 5567) == 0);
                while (true) {
                    int i6 = gateA;
                    int i7 = i6 + 52;
                    if (i7 != 70) {
                        if (i7 != 129) {
                            continue;
                        }
                        gateA = (i6 ^ 1428) + i6;
                    }
                    while (true) {
                        gateA = (gateA + i6 + i6) % 96;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Changes the info behaviour of FsLogger and Dev.infoLog right away, since both read this flag
     * on each call.
     */
    static void setSuppressNonFatalLog(boolean suppress) {
        suppressNonFatal = suppress;
    }

    /**
     * Keeps a suffix string and one info path that goes through the same suppression and level
     * check as FsLogger.
     */
    static class Dev {
        static String suffix;
        public static int countA;
        public static int countB;

        static {
            Strings.guardA = 7107;
            countA = 1697;
            Strings.guardB = 7670;
            countB = 1103;
            // Fills suffix at class load, so appending it never adds the text "null".
            resetSuffix(false);
        }

        private Dev() {
        }

        private static String withSuffix(String message) {
            return message + suffix;
        }

        /**
         * The countA and countB guards are skipped at 1697 and 1103, which leaves a plain
         * isLoggable check followed by FS.log_i.
         */
        static void infoLog(String tag, String message) {
            if (FsLogger.isLoggable(tag, Log.INFO)) {
                if ((countA ^ 1697) != 0) {
                    int i;
                    do {
                        i = countA;
                    } while (i + 65 != 83);
                    countA = i % 16 % 60 % 52;
                }
                if ((countB ^ 1103) != 0) {
                    while (countB + 26 != 99) {
                    }
                    while (true) {
                        countB = countB >> 9 ^ 4194;
                    }
                }
                FS.log_i(tag, message);
            }
        }

        static void infoLogArgs(String tag, String template, String... args) {
        }

        public static void e(String tag, String message) {
        }

        public static void e(String tag, String message, Object arg) {
        }

        public static void e(String tag, String message, Object arg, Object arg2) {
        }

        public static void e(String tag, String message, Throwable error) {
        }

        public static void d(String tag, String message) {
        }

        /**
         * With overwrite true it calls itself once with false and then assigns again, so the
         * suffix ends the same either way and the recursion is only one level deep.
         */
        public static void resetSuffix(boolean overwrite) {
            if (overwrite) {
                resetSuffix(false);
            }
            suffix = Strings.decode("");
        }
    }
}
