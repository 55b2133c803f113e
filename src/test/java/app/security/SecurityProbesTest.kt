/*
 * Exercises the device-probe helpers under Robolectric: a bit-masked random long, running moment
 * statistics, the SELinux-mode collector and its file reader, a VPN monitor fed by shadow
 * connectivity, key-pair creation with origin checks, and the logger's level, suppression, format
 * and tag rules. Where Android lacks a piece, the test supplies one: shadow network capabilities,
 * a granted permission in the shadow package info, and JvmKeyStore registered as a JVM security
 * provider. Logging tests clear ShadowLog first and then read back what reached android.util.Log.
 */
package app.security

import android.app.Application
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.security.InvalidParameterException
import java.security.Key
import java.security.KeyFactorySpi
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.util.Collections
import java.util.IdentityHashMap

@RunWith(RobolectricTestRunner::class)
class SecurityProbesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun maskedLongSetsTheFlagBitOnceAndClearsTheFixedBits() {
        // The flag applies to the next call only. flagged has bit 23 set, and plain, drawn right
        // after it, has bit 23 clear.
        RandomLongSource.flagNextLong(true)
        val flagged = RandomLongSource.nextMaskedLong(5)
        val plain = RandomLongSource.nextMaskedLong(60)
        // Bits 11, 35 and 47 are cleared on every value, and so is the bit whose index is passed
        // in: 5 for flagged and 60 for plain.
        val fixed = (1L shl 11) or (1L shl 35) or (1L shl 47)
        assertEquals(1L shl 23, flagged and (1L shl 23))
        assertEquals(0L, plain and (1L shl 23))
        assertEquals(0L, flagged and (fixed or (1L shl 5)))
        assertEquals(0L, plain and (fixed or (1L shl 60)))
    }

    @Test
    fun statisticsOfLongAndDoubleValuesAgreeAndResetEmpties() {
        val mixed = RunningStatistics()
        val doubles = RunningStatistics()
        // mixed takes 3 and 1 as longs and 8 and 20 as doubles, while doubles takes all four as
        // doubles. Both must give mean 32 / 4 = 8 and the same higher moments within 1e-12.
        listOf(3L, 8L, 1L, 20L).forEachIndexed { i, v -> if (i % 2 == 0) mixed.add(v) else mixed.add(v.toDouble()); doubles.add(v.toDouble()) }
        assertEquals(doubles.mean, mixed.mean, 1e-12)
        assertEquals(doubles.variance(), mixed.variance(), 1e-12)
        assertEquals(doubles.kurtosis(), mixed.kurtosis(), 1e-12)
        assertTrue(mixed.hasData())
        mixed.reset()
        assertFalse(mixed.hasData())
        // Ready-made moments hold no values, so the sensor tracker reports nothing from them.
        assertFalse(RunningStatistics(1.0, 2.0, 0.0, 3.0, 4).hasData())
    }

    @Test
    fun selinuxCollectorPutsTheProbedMode() {
        val collector = SelinuxModeCollector(1L)
        val map = HashMap<String, String>()
        collector.collect(map)
        // Collecting before prepare writes the placeholder not_checked rather than leaving the key
        // out.
        assertEquals("not_checked", map["selinux_mode"])
        collector.prepare(CollectionContext(), map)
        collector.collect(map)
        // The probed files' names are hidden (decoded to nothing), so none can be read here.
        assertEquals("unknown", map["selinux_mode"])
        assertEquals(Collector.CollectorName.COLLECTOR_TYPE_SELINUX_MODE, collector.collectorName)
    }

    @Test
    fun selinuxModeFileRules() {
        // readModeFile is private and static, so it is reached by reflection and invoked with a
        // null receiver.
        val read = SelinuxProbe::class.java.getDeclaredMethod("readModeFile", File::class.java).apply { isAccessible = true }
        fun mode(content: String?): Any? {
            val file = File.createTempFile("enforce", null).apply { deleteOnExit() }
            // A null content deletes the temp file, to read a mode file that does not exist.
            if (content == null) file.delete() else file.writeText(content)
            return read.invoke(null, file)
        }
        // Only a lone 0 reads as permissive. A longer string, an empty file and a missing file all
        // give UNKNOWN.
        assertEquals(SelinuxMode.PERMISSIVE, mode("0"))
        assertEquals(SelinuxMode.UNKNOWN, mode("0123456789"))
        assertEquals(SelinuxMode.UNKNOWN, mode(""))
        assertEquals(SelinuxMode.UNKNOWN, mode(null))
    }

    @Test
    fun vpnMonitorAnswersFromTheDefaultNetwork() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Each answer uses a new monitor. When a transport is given, it fakes a network with that
        // transport and fires onAvailable on the single callback the monitor registered.
        fun answer(transport: Int?): Boolean {
            val monitor = VpnStateMonitor()
            monitor.fetchVPNInfo(app)
            if (transport != null) {
                // Offsetting the network id by the transport gives each case its own network.
                val network = ShadowNetwork.newInstance(100 + transport)
                val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
                shadowOf(cm).setNetworkCapabilities(network, caps)
                shadowOf(cm).networkCallbacks.single().onAvailable(network)
            }
            // After answering, no network callback may remain registered with the connectivity
            // manager.
            return monitor.isConnected().also { assertTrue(shadowOf(cm).networkCallbacks.isEmpty()) }
        }
        // Without the permission it checks for, the monitor registers nothing.
        assertFalse(answer(null))
        // Marks the permission the monitor checks for as requested and granted, so later answers
        // register a callback.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            requestedPermissions = arrayOf(StringDecoder.decode(""))
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        }
        assertTrue(answer(NetworkCapabilities.TRANSPORT_VPN))
        assertFalse(answer(NetworkCapabilities.TRANSPORT_WIFI))
    }

    @Test
    fun keyPairIsMadeAndItsOriginChecked() {
        // Registering the provider lets HardwareKeyManager find it by name. The finally block
        // removes it and resets the hardware flag, so later tests see neither.
        Security.addProvider(JvmKeyStore())
        try {
            val pair = HardwareKeyManager.createKeyPair("EC", JvmKeyStore.NAME, "probe")!!
            // The generator recorded the alias from the KeyGenParameterSpec against the private
            // key it made.
            assertEquals("probe", JvmKeyStore.made[pair.private])
            // With secureHardware false, the factory reports an imported origin outside secure
            // hardware, which counts as software origin.
            assertTrue(HardwareKeyManager.isSoftwareOrigin(pair.private, JvmKeyStore.NAME))
            assertFalse(HardwareKeyManager.isInsideSecureHardware(pair.private, JvmKeyStore.NAME))
            // Turning the flag on makes later KeyInfo report a generated origin inside secure
            // hardware.
            JvmKeyStore.secureHardware = true
            val hardware = HardwareKeyManager.createKeyPair("EC", JvmKeyStore.NAME, "probe2")!!
            assertFalse(HardwareKeyManager.isSoftwareOrigin(hardware.private, JvmKeyStore.NAME))
            assertTrue(HardwareKeyManager.isInsideSecureHardware(hardware.private, JvmKeyStore.NAME))
            // Unsupported algorithm, or a provider that takes no key-store spec: no key.
            assertNull(HardwareKeyManager.createKeyPair("DSA", JvmKeyStore.NAME, "probe"))
            assertNull(HardwareKeyManager.createKeyPair("EC", "SunEC", "probe"))
        } finally {
            JvmKeyStore.secureHardware = false
            Security.removeProvider(JvmKeyStore.NAME)
        }
    }

    @Test
    fun fsLoggerHandsEachLevelToTheStandIn() {
        ShadowLog.clear()
        val error = IllegalStateException("boom")
        FsLogger.e("FsTag", "e1")
        FsLogger.e("FsTag", "e2", error)
        // An empty message with one argument logs that argument as the message, with its dollar
        // sign kept as is.
        FsLogger.e("FsTag", "", "Outer\$Inner")
        FsLogger.i("FsTag", "i1")
        FsLogger.i("FsTag", "i2", error)
        FsLogger.Dev.infoLog("FsTag", "i3")
        val logs = ShadowLog.getLogsForTag("FsTag")
        assertEquals(listOf("e1", "e2", "Outer\$Inner", "i1", "i2", "i3"), logs.map { it.msg })
        assertEquals(listOf(Log.ERROR, Log.ERROR, Log.ERROR, Log.INFO, Log.INFO, Log.INFO), logs.map { it.type })
        // The throwable passed with the second error reaches the log record unchanged.
        assertEquals(error, logs[1].throwable)
    }

    @Test
    fun nonFatalSuppressionFormatAndTagRules() {
        ShadowLog.clear()
        // While suppression is on, info logs and ExceptionLogger output are dropped but errors
        // pass. The finally block turns suppression off, so a failing step cannot leave it on for
        // later tests.
        FsLogger.setSuppressNonFatalLog(true)
        try {
            FsLogger.i("FsRule", "quiet")
            ExceptionLogger.log(RuntimeException("quiet"))
            FsLogger.e("FsRule", "kept")
        } finally {
            FsLogger.setSuppressNonFatalLog(false)
        }
        ExceptionLogger.log(RuntimeException("logged"))
        assertEquals(listOf("kept"), ShadowLog.getLogsForTag("FsRule").map { it.msg })
        // Once suppression is off, ExceptionLogger writes one record under its own tag, carrying
        // the exception.
        assertNotNull(ShadowLog.getLogsForTag("ExceptionLogger").single().throwable)
        // An empty format with two arguments throws, while a null format with one argument yields
        // an empty string.
        assertThrows(InvalidParameterException::class.java) { FsLogger.format("", "a", "b") }
        assertEquals("", FsLogger.format(null, "a"))
        // The tag is the class's simple name cut to its first 23 characters.
        assertEquals("VeryLongClassNameForATa", FsLogger.tagFor(VeryLongClassNameForATagCut::class.java))
    }

    /**
     * Used only for its 27-character simple name.
     */
    private class VeryLongClassNameForATagCut

    /**
     * The device key store is not there under Robolectric. This JVM provider stands for it: it
     * makes EC keys from a KeyGenParameterSpec and describes the keys it made with a KeyInfo.
     */
    class JvmKeyStore : Provider(NAME, "1.0", "EC keys described by KeyInfo") {
        init {
            put("KeyPairGenerator.EC", Generator::class.java.name)
            put("KeyFactory.EC", Factory::class.java.name)
        }

        /**
         * Generates pairs only through a KeyGenParameterSpec. The key-size initialize throws, and
         * the spec's alias is kept for the next pair.
         */
        class Generator : KeyPairGeneratorSpi() {
            private var alias: String? = null
            override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
            override fun initialize(params: AlgorithmParameterSpec?, random: SecureRandom?) {
                alias = (params as KeyGenParameterSpec).keystoreAlias
            }
            /**
             * Delegates to the JVM's default EC generator and records the new private key against
             * the alias. Generating before initialize fails on the null alias.
             */
            override fun generateKeyPair(): KeyPair =
                KeyPairGenerator.getInstance("EC").generateKeyPair().also { made[it.private] = alias!! }
        }

        /**
         * Whatever spec class is asked for, returns a KeyInfo built from the recorded alias and
         * the secureHardware flag. A key it did not make raises InvalidKeySpecException.
         */
        class Factory : KeyFactorySpi() {
            @Suppress("UNCHECKED_CAST")
            override fun <T : KeySpec?> engineGetKeySpec(key: Key?, keySpec: Class<T>?): T {
                val alias = made[key] ?: throw InvalidKeySpecException()
                val origin = if (secureHardware) KeyProperties.ORIGIN_GENERATED else KeyProperties.ORIGIN_IMPORTED
                // Key size 256 with the sign purpose and no validity dates. The unchecked cast
                // returns this KeyInfo whatever class was requested.
                return KeyInfo(alias, secureHardware, origin, 256, null, null, null, KeyProperties.PURPOSE_SIGN,
                    arrayOf(), arrayOf(), arrayOf(), arrayOf(), false, 0, 0, false, false, false, false, false, false, 0, 0) as T
            }
            override fun engineGeneratePublic(keySpec: KeySpec?): PublicKey = throw InvalidKeySpecException()
            override fun engineGeneratePrivate(keySpec: KeySpec?): PrivateKey = throw InvalidKeySpecException()
            override fun engineTranslateKey(key: Key?): Key = throw UnsupportedOperationException()
        }

        companion object {
            const val NAME = "JvmKeyStore"
            /**
             * Keyed by identity, so a lookup matches only the key object that was generated, not
             * an equal copy. The synchronized map and the volatile flag make writes from one
             * thread visible to others.
             */
            val made: MutableMap<Key, String> = Collections.synchronizedMap(IdentityHashMap())
            @Volatile var secureHardware = false
        }
    }
}
