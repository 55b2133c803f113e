/*
 * Tests the fingerprint builder DeviceInfo and its probes, SignatureUtil's signing digests, and
 * InfoReporter's report to a MockWebServer. setUp fixes the build model and hardware and writes
 * the secure setting that the probes read. Each test assigns the static name fields of DeviceInfo
 * and SignatureUtil that it needs, and tearDown restores them with initStrings(false) and
 * init(false), turns the report switch back on and stops the server. The report tests pump the
 * main looper until a callback has fired, then check both the request the server recorded and the
 * callback's result.
 */
package device.info

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.hardware.biometrics.BiometricManager
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBuild
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

// The device fingerprint and its probes, and the report to a server. The hidden names the
// code reads (service, setting, command, class and permission names) are set here as the tests' input.
@RunWith(RobolectricTestRunner::class)
class DeviceReportTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Fixed model and hardware values let the fingerprint and the report query be matched
        // exactly.
        ShadowBuild.setModel("Pixel 9 Test")
        ShadowBuild.setHardware("tensor")
        DeviceInfo.batteryServiceName = Context.BATTERY_SERVICE
        DeviceInfo.secureSettingName = Settings.Secure.ANDROID_ID
        // The value a1b2c3 shows up in the fingerprint, in the secure-id probe and in the report
        // query.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
    }

    @After
    fun tearDown() {
        // Without this reset, static names changed by one test would carry into the next.
        DeviceInfo.initStrings(false)
        SignatureUtil.init(false)
        ReportSwitch.enabled = true
        server.shutdown()
    }

    @Test
    fun fingerprintJoinsScreenBatteryBuildAndSettingsValues() {
        val battery = shadowOf(app.getSystemService(BatteryManager::class.java))
        // Charging and 77 percent give the "1" and "77" that follow height and width in the
        // fingerprint.
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77)
        battery.setIsCharging(true)
        DeviceInfo.systemSettingName = "test_flag"
        Settings.System.putInt(app.contentResolver, "test_flag", 1)
        DeviceInfo.globalSettingKey = "test_global"
        Settings.Global.putInt(app.contentResolver, "test_global", 3)
        val m = app.resources.displayMetrics

        // Values are concatenated with no separator, and spaces in the model are written as +.
        val fp = DeviceInfo(app, null).getDeviceFingerprint(app)

        // height, width, charging, battery %, portrait, language, release, the system flag
        assertTrue(fp, fp.startsWith("${m.heightPixels}${m.widthPixels}1771en${Build.VERSION.RELEASE}1Pixel+9+Test"))
        // package, (empty version code), secure id, hard keyboard, global setting, ..., build id last
        assertTrue(fp, fp.contains("${app.packageName}a1b2c3" + "03"))
        // The build host and ID close the string.
        assertTrue(fp, fp.endsWith(Build.HOST + Build.ID))
        // A null context gives an empty fingerprint.
        assertEquals("", DeviceInfo(app, null).getDeviceFingerprint(null))
    }

    @Test
    fun probesGiveSettingsSimBuildCommandAndFingerprintApi() {
        val info = DeviceInfo(app, 5L)
        assertEquals("a1b2c3", DeviceInfo.getSecureAndroidId(app))
        // Build info joins release, manufacturer, model and language with no separator.
        assertEquals(Build.VERSION.RELEASE + Build.MANUFACTURER + "Pixel 9 Test" + "en", DeviceInfo.getBuildInfo())
        DeviceInfo.globalSettingKey = "test_global"
        Settings.Global.putInt(app.contentResolver, "test_global", 4)
        assertEquals(4, DeviceInfo.getGlobalSetting(app))

        // simOperatorKey names the system service the probe asks for; here the telephony service,
        // whose shadow supplies the operator name.
        DeviceInfo.simOperatorKey = Context.TELEPHONY_SERVICE
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("Op Test")
        assertEquals("Op Test", info.getSimOperatorName(app))

        // The command's first line holding the key gives its second field; a failed command the fallback.
        DeviceInfo.commandLine = "echo uid=42"
        DeviceInfo.versionKey = "uid"
        DeviceInfo.separatorToken = "="
        // The output line "uid=42" holds the key uid, and splitting it on "=" gives 42 as the
        // second field.
        assertEquals("42", info.readCommandOutput())
        DeviceInfo.commandLine = "/no/such/command"
        DeviceInfo.unknownValue = "unknown"
        assertEquals("unknown", info.readCommandOutput())

        // Fingerprint API: the class is there, the permission granted and the biometrics can authenticate.
        DeviceInfo.rootClassOne = BiometricManager::class.java.name
        DeviceInfo.permissionName = Manifest.permission.USE_BIOMETRIC
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        // The class is present and the biometrics can authenticate, yet without the permission the
        // result is false: all three conditions are needed.
        assertFalse(info.canUseFingerprintApi(app))
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        assertTrue(info.canUseFingerprintApi(app))
        DeviceInfo.rootClassOne = "no.such.Class"
        // A class name that cannot be loaded makes the result false even with the permission
        // granted.
        assertFalse(info.canUseFingerprintApi(app))
    }

    @Test
    fun signaturesAreDigestsOfTheSignersOrOfTheCertificateHistory() {
        // With SHA-256 set, the expected digests can be computed here as lowercase two-digit hex.
        SignatureUtil.digestAlgorithm = "SHA-256"
        fun hex(b: ByteArray) = MessageDigest.getInstance("SHA-256").digest(b).joinToString("") { "%02x".format(it) }
        // Installs a package whose signing info has its own current signers and its own
        // certificate history.
        fun install(name: String, signers: Array<Signature>, history: Array<Signature>) {
            val signing = Shadow.newInstanceOf(SigningInfo::class.java)
            shadowOf(signing).setSignatures(signers)
            shadowOf(signing).setPastSigningCertificates(history)
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; signingInfo = signing })
        }
        val a = Signature(byteArrayOf(1, 2))
        val b = Signature(byteArrayOf(3))
        install("pkg.two", arrayOf(a, b), arrayOf(a))
        install("pkg.rotated", arrayOf(b), arrayOf(a, b))

        // pkg.two has two signers, so its digests come from the signers and its one-entry history
        // is ignored. pkg.rotated has one signer, so the digests come from its two-entry history.
        // Both give a then b.
        assertEquals(listOf(hex(byteArrayOf(1, 2)), hex(byteArrayOf(3))), SignatureUtil.getSignatures(app, "pkg.two"))
        assertEquals(listOf(hex(byteArrayOf(1, 2)), hex(byteArrayOf(3))), SignatureUtil.getSignatures(app, "pkg.rotated"))
        // An unknown package gives an empty list, not an exception.
        assertEquals(emptyList<String>(), SignatureUtil.getSignatures(app, "pkg.missing"))
    }

    /**
     * Records which outcome arrived and whether it ran on the main looper's thread.
     */
    private class Result : InfoReporter.ReportCallback {
        var data: JSONObject? = null
        var failure: String? = null
        var success = false
        var onMain = false
        /**
         * done turns true once any of the three callbacks has fired; report polls it.
         */
        val done get() = data != null || failure != null || success
        private fun mark() { onMain = Looper.myLooper() == Looper.getMainLooper() }
        override fun onSuccess() { mark(); success = true }
        override fun onData(obj: JSONObject) { mark(); data = obj }
        override fun onFailure(msg: String) { mark(); failure = msg }
    }

    private fun report(): Result {
        val result = Result()
        InfoReporter.getInstance().request(app, server.url("/device").toString(), 1, result)
        val until = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
        // A callback posted to the main looper runs only when the test idles that looper. The loop
        // idles it every 10 ms until a result arrives or 10 seconds pass.
        while (!result.done && System.nanoTime() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result
    }

    @Test
    fun reportSendsDeviceValuesAndHandsTheJsonAnswerOnTheMainThread() {
        server.enqueue(MockResponse().setBody("""{"status":"ok","score":7}"""))

        val result = report()

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertTrue(request.path!!, request.path!!.startsWith("/device"))
        val query = request.requestUrl!!.query!!
        // The device values travel in the query string of the request.
        for (value in listOf(Build.VERSION.RELEASE, "Pixel 9 Test", "tensor", app.packageName, "a1b2c3")) {
            assertTrue(query, query.contains(value))
        }
        assertEquals(7, result.data!!.getInt("score"))
        // The JSON body is parsed and handed to onData on the main thread.
        assertTrue(result.onMain)
        assertNull(result.failure)
    }

    @Test
    fun reportFailsOnAnErrorAnswerAndSendsNothingWhenSwitchedOff() {
        server.enqueue(MockResponse().setResponseCode(500))
        val failed = report()
        // A 500 answer fails with the text "HTTP 500" and delivers no data.
        assertEquals("HTTP 500", failed.failure)
        assertNull(failed.data)

        // When switched off, the report succeeds without sending anything: the request count stays
        // at the one from the failed call.
        ReportSwitch.enabled = false
        val off = report()
        assertTrue(off.success)
        assertEquals(1, server.requestCount)
    }
}
