/*
 * Works out the device's SELinux mode. It reads a line-based file to find an entry whose third
 * space-separated field matches a constant, and takes that entry's second field as a directory. A
 * short mode file under that directory then decides ENFORCING or PERMISSIVE. If no entry matches,
 * another file is scanned for a marker line to choose UNKNOWN over NONE. I/O and security failures
 * are logged or sent to CrashReporter and end in UNKNOWN.
 */
package app.security;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * 현재 기기의 SELinux 상태를 조사합니다.
 */
class SelinuxProbe {
    /**
     * readModeFile reads at most this many bytes. Content that fills all 10 counts as too long, so
     * at most 9 bytes are accepted.
     */
    private static final int BUFFER_SIZE = 10;

    static {StringDecoder.guardState = 5722;}
    static {FsLogger.guardState = 3935;}
    /**
     * flowHash is compared with 0xf99 (3993) and flowCount with 1972. At these starting values the
     * extra blocks in detectMode and readModeFile are skipped.
     */
    public static int flowHash = 3993;
    static {StringDecoder.guardCounter = 7670;}
    public static int flowCount = 1973;
    static {FsLogger.guardCounter = 5011;}
    /**
     * Static initializers run in textual order, so the guardState and guardCounter fields above
     * are already set when decode and tagFor run here.
     */
    private static String decodedValue = StringDecoder.decode("");
    /**
     * Tag passed to every FsLogger.Dev call in this class.
     */
    private static String logTag = FsLogger.tagFor(SelinuxProbe.class);

    /**
     * No instances are made; all entry points are static.
     */
    private SelinuxProbe() {}

    /**
     * SELinux 상태를 조사하기 시작합니다.
     *
     * @return SELinux 상태
     */
    static SelinuxMode detectMode() {
        // An IOException from readConfigValue or containsMarker is caught below, reported, and
        // turned into UNKNOWN.
        try {
            String configValue = readConfigValue();
            // null means no line had a matching third field, or a SecurityException stopped the
            // read.
            if (configValue == null) {
                // 필요한 속성을 읽을 수 없는 경우 SELinux의 존재를 확인하십시오.
                return containsMarker() ? SelinuxMode.UNKNOWN : SelinuxMode.NONE;
            } else {
                // Runs only if flowCount is 1972 or less, so with the starting 1973 it goes
                // straight to building the path.
                if (flowCount <= 1972) {
                    int countState;
                    countLoop:
                    while (true) {
                        countState = flowCount;
                        switch (countState + 39) {
                        case 94:
                            break countLoop;
                        case 254:
                            flowCount = countState + countState + countState + countState;
                            if ((flowHash ^ 0xf99) != 0) {
                                int state;
                                hashLoop:
                                while (true) {
                                    state = flowHash;
                                    switch (state + 78) {
                                    case 11:
                                        break hashLoop;
                                    case 140:
                                        flowHash = state ^ 0x6d7;
                                        flowHash = flowHash >> 90;
                                        flowHash = flowHash * 126;
                                        break;
                                    case 330:
                                        flowHash = state * 252;
                                        flowHash = flowHash >> 48;
                                        break;
                                    case 506:
                                        break;
                                    default:
                                        continue;
                                    }

                                    flowHash = (flowHash ^ 0xe6c) + state;
                                }
                                while (true) {
                                    flowHash = (flowHash ^ 0x1124) + state;
                                }
                            }
                            break countLoop;
                        case 405:
                            flowCount = countState + countState >> 86 ^ 0x7d5;
                            break countLoop;
                        default:
                            continue;
                        }
                    }
                    flowCount = (flowCount >> 89 >> 93) + countState;
                    if (flowHash <= 3992) {
                        int state;
                        do {
                            state = flowHash;
                        } while (state + 39 != 70);
                        while (true) {
                            flowHash = flowHash % 99 % 37 + state;
                        }
                    }
                }
                // The suffix is joined directly to the value found, with no separator added here.
                String path = configValue +
                        StringDecoder.decode("");
                File enforceFile = new File(path);
                SelinuxMode enforceMode = readModeFile(enforceFile);
                // UNKNOWN means the mode file was unreadable, empty or too long. In that case the
                // file merely existing is taken as ENFORCING.
                if (enforceMode == SelinuxMode.UNKNOWN) {
                    FsLogger.Dev.d(logTag,
                            StringDecoder.decode(""));
                    return enforceFile.exists() ? SelinuxMode.ENFORCING : SelinuxMode.UNKNOWN;
                } else {
                    return enforceMode;
                }
            }
        } catch (IOException e) {
            // The error is reported, and control falls through to the final UNKNOWN.
            CrashReporter.getInstance().report(e);
        }
        return SelinuxMode.UNKNOWN;
    }

    /**
     * 파일의 각 줄에서 표식 문자열을 찾습니다.
     *
     * @return 표식 문자열이 있는 줄을 찾으면 true, 그렇지 않으면 false입니다.
     * @throws IOException 파일을 열거나 행을 읽는 동안 i/o 예외가 발생할 경우
     */
    private static boolean containsMarker() throws IOException {
        // try-with-resources closes the stream on every exit, including the early return true.
        try (FileInputStream fis = new FileInputStream(
                StringDecoder.decode(""))) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                // A substring match anywhere in a line counts, and the first match ends the scan.
                if (line.contains(
                        StringDecoder.decode(""))) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // On a SecurityException the method returns false, so detectMode answers NONE.
            FsLogger.Dev.d(logTag, e.toString());
            CrashReporter.getInstance().report(e);
        }
        return false;
    }

    /**
     * 파일의 각 줄을 공백으로 나누어, 세 번째 항목이 일치하는 줄의 두 번째 항목을 찾습니다.
     *
     * @return 찾은 항목, 그렇지 않으면 null입니다.
     * @throws IOException 행을 읽는 동안 i/o 예외가 발생할 경우
     */
    private static String readConfigValue() throws IOException {
        try (FileInputStream fis = new FileInputStream(
                StringDecoder.decode(""))) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on a single space means consecutive spaces make empty items that shift
                // later positions. For example, "a b c" gives items[1] = "b" and items[2] = "c".
                String[] items = line.split(" ");
                // The length check guards the items[2] index. The first line that matches wins.
                if (items.length >= 3 &&
                        StringDecoder.decode("")
                        .equals(items[2])) {
                    return items[1];
                }
            }
        } catch (SecurityException e) {
            // Denied access logs, reports and returns null, which sends detectMode to
            // containsMarker.
            FsLogger.Dev.d(logTag, e.toString());
            CrashReporter.getInstance().report(e);
        }
        return null;
    }

    /**
     * 모드 파일을 읽습니다.
     *
     * @param file 읽고 분석할 파일
     * @return selinux 모드입니다. 내용이 비었거나 너무 길거나 예외가 발생할 경우 SelinuxMode#UNKNOWN
     */
    private static SelinuxMode readModeFile(File file) {
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream fis = new FileInputStream(file)) {
            // A single read call. It returns -1 for an empty file, otherwise up to BUFFER_SIZE
            // bytes.
            int length = fis.read(buffer);
            // For example, 10 bytes read returns UNKNOWN, while 7 bytes go on to be decoded.
            if (length < 0 || length >= BUFFER_SIZE) {
                return SelinuxMode.UNKNOWN;
            }
            // Only the bytes actually read are decoded, using the platform default charset.
            String status = new String(Arrays.copyOf(buffer, length));
            // A case-insensitive match with the fixed string gives ENFORCING. Any other accepted
            // content gives PERMISSIVE.
            return "".equalsIgnoreCase(status) ? SelinuxMode.ENFORCING : SelinuxMode.PERMISSIVE;
        } catch (IOException e) {
            // The I/O error is logged and reported, then control reaches the final UNKNOWN.
            FsLogger.Dev.e(logTag, StringDecoder.decode(""), e.toString());
            CrashReporter.getInstance().report(e);
            if ((flowHash ^ 0xf99) != 0) {
                while (true) {
                    int state = flowHash;
                    switch (state + 52) {
                    case 29:
                        flowHash = state % 94;
                        flowHash = flowHash >> 95;
                        continue;
                    case 42:
                        flowHash = state + state;
                        flowHash = flowHash >> 5;
                        break;
                    case 174:
                        break;
                    default:
                        continue;
                    }

                    flowHash = flowHash + state;
                    flowHash = flowHash ^ 0xb2b;
                    break;
                }
            }
        } catch (SecurityException e) {
            // A SecurityException is handled the same way, ending in UNKNOWN.
            FsLogger.Dev.d(logTag, e.toString());
            CrashReporter.getInstance().report(e);
        }
        return SelinuxMode.UNKNOWN;
    }
}
