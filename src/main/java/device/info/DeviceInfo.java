/*
 * Gathers device, build, settings and app facts from the Android platform and turns them into
 * strings for a report. The constructor fixes a session start time, and most getters read Build
 * fields, settings or system services directly. getDeviceFingerprint is the main composer: it
 * reads display size, battery state, orientation, locale and many Build fields, passes most of
 * them through Encoder.encode and joins them in a fixed order after infoPrefix. Every static
 * string field it uses as a setting name, service name, class name or separator is assigned by
 * initStrings from the static initializer, so those methods rely on class loading having finished
 * first.
 */
package device.info;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import com.cyberfend.cyfsecurity.CircleProgressBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Unchecked warnings come from the raw Pair built in getBatteryState being assigned to a
 * Pair<Boolean, Integer> in getDeviceFingerprint.
 */
@SuppressWarnings("unchecked")
class DeviceInfo {

    /**
     * Supplies the content resolver, resources, package manager and system services that the
     * instance getters query.
     */
    private final Application application;
    /**
     * Epoch milliseconds; startTime() returns it as decimal text, so a value of 42 becomes "42".
     */
    private final long startTime;

    // The device of this application; startTime is when the report's session started (null: now).
    DeviceInfo(Application application, Long startTime) {
        this.application = application;
        // The Long is unboxed only when it is non-null, so a null argument falls back to the
        // current clock instead of throwing.
        this.startTime = startTime != null ? startTime : System.currentTimeMillis();
    }

    String startTime() {
        return String.valueOf(startTime);
    }

    String systemVersion() {
        return Build.VERSION.RELEASE;
    }

    String model() {
        return Build.MODEL;
    }

    String hardwareType() {
        return Build.HARDWARE;
    }

    String appIdentifier() {
        return application.getPackageName();
    }

    /**
     * Delegates to the static getSecureAndroidId so that instance and static callers read the same
     * setting.
     */
    String androidId() {
        return getSecureAndroidId(application);
    }

    /**
     * Returns a raw Pair holding the charging flag as first and the capacity property as second.
     * Both come from primitives and are boxed by the constructor, so getDeviceFingerprint can
     * unbox them without meeting a null.
     */
    private Pair getBatteryState(Application application) {
        BatteryManager bm = (BatteryManager) application.getSystemService(batteryServiceName);
        int batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        boolean isCharging = bm.isCharging();
        return new Pair(isCharging, batLevel);
    }

    private boolean hasHardKeyboard(Context context) {
        // Any value other than KEYBOARD_NOKEYS counts as a hard keyboard, including QWERTY, 12-key
        // and KEYBOARD_UNDEFINED.
        return context.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    /**
     * Reports 1 only when the System setting named by systemSettingName holds exactly 1 and 0
     * otherwise; an absent setting reads as the default 0.
     */
    private int getAdbEnabled(Application application) {
        ContentResolver cr = application.getContentResolver();
        // Guard that is never entered while systemSettingFlag keeps its initial value.
        if (systemSettingFlag <= 8213) {
            while (systemSettingFlag + 26 != 35) {
            }
            while (true) {
                systemSettingFlag = (systemSettingFlag ^ 0xd37) % 15;
            }
        }
        if (Settings.System.getInt(cr, systemSettingName, 0) == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps portrait to 1 and landscape to 2; any other value, such as ORIENTATION_UNDEFINED, gives
     * -1. The configuration is read again for each check.
     */
    private int getOrientation(Application application) {
        if (application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return 1;
        }
        if (application.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        return -1;
    }

    /**
     * Static so that callers without an instance can use it; returns the Secure setting named by
     * secureSettingName, or null when that setting is absent.
     */
    static String getSecureAndroidId(Application application) {
        ContentResolver cr = application.getContentResolver();
        return Settings.Secure.getString(cr, secureSettingName);
    }

    static String getBuildInfo() {
        // Puts infoSeparatorPrefix first and then the release, manufacturer, model and
        // default-locale language with delimiter between each pair, so four values give three
        // delimiters.
        return infoSeparatorPrefix + Build.VERSION.RELEASE + delimiter + Build.MANUFACTURER + delimiter + Build.MODEL + delimiter + Locale.getDefault().getLanguage() + "";
    }

    /**
     * Returns "versionName versionCode", for example "2.1 37". If the package lookup throws
     * NameNotFoundException, the result stays emptyString. A null versionName shows up as the text
     * "null" through string concatenation. The result is logged before it is returned.
     */
    public String getAppVersion(Application application) {
        String versionName = emptyString;
        PackageManager packageManager = application.getPackageManager();
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            versionName = pInfo.versionName + " " + pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Logger.debug(logTag, versionPrefix + versionName);
        return versionName;
    }

    /**
     * Reads the Global setting named by globalSettingKey as an int, with 0 when it is absent.
     */
    static int getGlobalSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), globalSettingKey, 0);
    }

    /**
     * Runs commandLine, waits for the process to exit, then scans its standard output for the
     * first line that contains versionKey. It returns the second piece of that line after a split
     * on separatorToken. It returns null when no line matches and unknownValue when any step
     * throws. The process is destroyed in the finally block once reading ends.
     */
    public String readCommandOutput() {
        try {
            Process process = Runtime.getRuntime().exec(commandLine);
            process.waitFor();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {

                String line = null;

                String mUID = null;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(versionKey)) {
                        // String.split treats separatorToken as a regex and drops trailing empty
                        // pieces. With ":" as the separator, "key:abc" gives data[1] = "abc", but
                        // "key:" gives a single piece, so data[1] throws and the outer catch
                        // returns unknownValue.
                        String[] data = line.split(separatorToken);
                        mUID = data[1];
                        break;
                    }
                }
                return mUID;
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            return unknownValue;
        }
    }

    /**
     * Returns emptyString for a null application; otherwise it reads every value into locals first
     * and then concatenates them, so the order of the return expression is the field order of the
     * result.
     */
    public String getDeviceFingerprint(Application application) {
        Logger.debug(logTag, tagPrefix);
        String fingerprintData = emptyString;
        if (application == null) {
            return fingerprintData;
        } else {
            application.getPackageManager();
            DisplayMetrics metrics = application.getResources().getDisplayMetrics();
            int height = metrics.heightPixels;
            int width = metrics.widthPixels;
            // The cast to Pair<Boolean, Integer> matches what getBatteryState builds: a Boolean
            // first and an Integer second.
            Pair<Boolean, Integer> batteryState = getBatteryState(application);
            String language = Locale.getDefault().getLanguage();
            String versionRelease = Build.VERSION.RELEASE;
            String model = Build.MODEL;
            String bootloader = Build.BOOTLOADER;
            String hardware = Build.HARDWARE;
            String build_device = emptyString;
            String package_name = application.getPackageName();
            String versionCode = emptyString;
            int hasHardKeyboard = hasHardKeyboard(application) ? 1 : 0;
            String buildFingerprint = emptyString;


            // These defaults are what gets reported if reading Build fields throws partway
            // through. Fields assigned before the failing line keep their real values, because the
            // assignments run in order inside one try block.
            int androidVersion = -1;
            String codeName = buildFingerprint;
            String incremental = buildFingerprint;
            String manufacturer = buildFingerprint;
            String product = buildFingerprint;
            String tags = buildFingerprint;
            String type = buildFingerprint;
            String user = buildFingerprint;
            String display = buildFingerprint;
            String board = buildFingerprint;
            String brand = buildFingerprint;
            String device = buildFingerprint;
            String fingerprint = buildFingerprint;
            String host = buildFingerprint;
            String id = buildFingerprint;
            try {
                codeName = Build.VERSION.CODENAME;
                incremental = Build.VERSION.INCREMENTAL;
                androidVersion = Build.VERSION.SDK_INT;
                manufacturer = Build.MANUFACTURER;
                product = Build.PRODUCT;
                tags = Build.TAGS;
                type = Build.TYPE;
                user = Build.USER;
                display = Build.DISPLAY;
                board = Build.BOARD;
                brand = Build.BRAND;
                device = Build.DEVICE;
                fingerprint = Build.FINGERPRINT;
                host = Build.HOST;
                id = Build.ID;
            } catch (Exception e) {
            }

            // getOrientation, getAdbEnabled, getSecureAndroidId and getGlobalSetting run here in
            // concatenation order. The charging flag is written as 1 or 0. package_name,
            // androidVersion, the secure setting and the integer results are appended without
            // Encoder.encode, so a null secure setting appears as "null".
            return fingerprintData
                    + infoPrefix
                    + ""
                    + height
                    + ""
                    + width
                    + ""
                    + (batteryState.first.booleanValue() ? 1 : 0)
                    + ""
                    + batteryState.second
                    + ""
                    + getOrientation(application)
                    + ""
                    + Encoder.encode(language)
                    + ""
                    + Encoder.encode(versionRelease)
                    + ""
                    + getAdbEnabled(application)
                    + ""
                    + Encoder.encode(model)
                    + ""
                    + Encoder.encode(bootloader)
                    + ""
                    + Encoder.encode(hardware)
                    + ""
                    + Encoder.encode(build_device)
                    + ""
                    + package_name
                    + ""
                    + Encoder.encode(versionCode)
                    + ""
                    + getSecureAndroidId(application)
                    + ""
                    + hasHardKeyboard
                    + ""
                    + getGlobalSetting(application)
                    + ""
                    + Encoder.encode(codeName)
                    + ""
                    + Encoder.encode(incremental)
                    + ""
                    + androidVersion
                    + ""
                    + Encoder.encode(manufacturer)
                    + ""
                    + Encoder.encode(product)
                    + ""
                    + Encoder.encode(tags)
                    + ""
                    + Encoder.encode(type)
                    + ""
                    + Encoder.encode(user)
                    + ""
                    + Encoder.encode(display)
                    + ""
                    + Encoder.encode(board)
                    + ""
                    + Encoder.encode(brand)
                    + ""
                    + Encoder.encode(device)
                    + ""
                    + Encoder.encode(fingerprint)
                    + ""
                    + Encoder.encode(host)
                    + ""
                    + Encoder.encode(id);
        }
    }

    /**
     * Tries to load rootClassTwo, then fallbackValue, then rootClassThree by name, and moves to
     * the next name only when loading throws. Class.forName also initializes a class that it
     * finds.
     */
    public String hasRootClasses() {
        String className1 = rootClassTwo;
        String className2 = fallbackValue;
        String className3 = rootClassThree;
        try {
            Class.forName(className1);
            return "";
        } catch (Exception e) {
            try {
                Class.forName(className2);
                return "";
            } catch (Exception e1) {
                try {
                    Class.forName(className3);
                    return "";
                } catch (Exception e2) {
                    return "";
                }
            }
        }
    }

    /**
     * Joins the signature strings that SignatureUtil returns for the app's own package name into
     * one string.
     */
    public String getSignatureString(Application application) {
        new SignatureUtil();
        return TextUtils.join("", SignatureUtil.getSignatures(application, application.getPackageName()));
    }

    /**
     * Looks up the TelephonyManager through the service name held in simOperatorKey and returns
     * its SIM operator name.
     */
    public String getSimOperatorName(Application application) {
        TelephonyManager tm = (TelephonyManager) application.getSystemService(simOperatorKey);
        return tm.getSimOperatorName();
    }

    /**
     * Returns true only when rootClassOne loads, the OS is Android 9 (API 28) or later,
     * permissionName is granted and BiometricManager reports BIOMETRIC_SUCCESS. A failed class
     * load is sent to ErrorReporter and gives false, while an older OS or a missing permission
     * gives false without a report.
     */
    public boolean canUseFingerprintApi(Context context) {
        try {
            String className = rootClassOne;

            Class.forName(className);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
                return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        return false;
    }

    /**
     * Requires permissionName to be granted, then requires the service named by fingerprintFeature
     * to exist, detect hardware and hold at least one enrolled fingerprint. Unlike
     * canUseFingerprintApi, it makes no OS-version check.
     */
    public boolean hasEnrolledFingerprint(Context context) {
        if (ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED) {
            FingerprintManager fpm = (FingerprintManager) context.getSystemService(fingerprintFeature);
            return fpm != null && fpm.isHardwareDetected() && fpm.hasEnrolledFingerprints();
        }
        return false;
    }

    /**
     * Text constants used as names, keys and separators; each one holds null until initStrings
     * assigns it.
     */
    static String deviceKey;
    static String unknownValue;
    static String tagPrefix;
    static String fallbackValue;
    static String batteryServiceName;
    static String versionKey;
    static String commandLine;
    static String separatorToken;
    static String versionPrefix;
    static String rootClassTwo;
    static String rootClassThree;
    static String simOperatorKey;
    static String fingerprintFeature;
    static String rootClassOne;
    static String extraKey;
    static String globalSettingKey;
    static String permissionName;
    static String delimiter;
    static String logTag;
    static String secureSettingName;
    static String emptyString;
    static String systemSettingName;
    /**
     * Public and mutable, and read only by the guard in getAdbEnabled. A value of 8213 or less
     * would send that method into the loops of its guard.
     */
    public static int systemSettingFlag = 8214;
    static String infoSeparatorPrefix;
    static String infoPrefix;

    static {
        initStrings(false);
    }

    /**
     * With overwrite true, it first runs the non-overwriting pass and then assigns every field
     * again. The end state matches a single pass as long as decodeString returns the same value
     * for the same input.
     */
    public static void initStrings(boolean overwrite) {
        if (overwrite) {
            initStrings(false);
        }

        systemSettingName = CircleProgressBar.decodeString("");
        secureSettingName = CircleProgressBar.decodeString("");
        deviceKey = CircleProgressBar.decodeString("");
        unknownValue = CircleProgressBar.decodeString("");
        fallbackValue = CircleProgressBar.decodeString("");
        batteryServiceName = CircleProgressBar.decodeString("");
        versionKey = CircleProgressBar.decodeString("");
        separatorToken = CircleProgressBar.decodeString("");
        commandLine = CircleProgressBar.decodeString("");
        rootClassOne = CircleProgressBar.decodeString("");
        fingerprintFeature = CircleProgressBar.decodeString("");
        simOperatorKey = CircleProgressBar.decodeString("");
        infoPrefix = CircleProgressBar.decodeString("");
        infoSeparatorPrefix = CircleProgressBar.decodeString("");
        tagPrefix = CircleProgressBar.decodeString("");
        logTag = CircleProgressBar.decodeString("");
        versionPrefix = CircleProgressBar.decodeString("");
        extraKey = CircleProgressBar.decodeString("");
        rootClassThree = CircleProgressBar.decodeString("");
        globalSettingKey = CircleProgressBar.decodeString("");
        permissionName = CircleProgressBar.decodeString("");
        emptyString = CircleProgressBar.decodeString("");
        rootClassTwo = CircleProgressBar.decodeString("");
        delimiter = CircleProgressBar.decodeString("");
    }
}
