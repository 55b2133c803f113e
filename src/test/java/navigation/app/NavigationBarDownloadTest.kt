/*
 * Tests the navigation bar configuration download against a MockWebServer that serves the
 * configuration from a stub file. setUp points the Retrofit base URL property at the server and
 * tearDown clears it. The first test starts WorkManager with a synchronous executor and runs the
 * startup provider, so setting up an activity triggers the unique work NAVBAR_CONFIG that fetches
 * and stores the configuration, and awaitWork polls until that work finishes. The second test
 * drives the repository directly to check the one-hour refresh rule and failed fetches. The third
 * checks that two threads asking for the app state at the same moment get the same instance.
 */
package navigation.app

import android.app.Activity
import android.app.Application
import android.telephony.TelephonyManager
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.config.ConfigApi
import app.network3.RetrofitServiceFactory
import app.storage.LocalFileStorage
import com.ixnerex.whitelabel.navigationbar.repository.dataSource.remote.partner.PartnerNavigationBarRepositoryImpl
import kotlinx.coroutines.runBlocking
import navigation.context.DefaultNavigationBarAppContext
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import storage.NavigationConfigStorage
import storage.SharedPreferencesStorage
import validator.ConfigurationHourRefreshValidator
import navigation.lifecycle.NavigationBarAppState
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NavigationBarDownloadTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()
    /**
     * The stub JSON is wrapped under the key NAVBAR_V2, the same key the request asks for.
     */
    private val config = """{"NAVBAR_V2":${File("stubs/configserver/NAVBAR_V2.json").readText()}}"""

    @Before
    fun setUp() {
        // A device without a SIM answers an empty operator name; Robolectric answers null.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        server.start()
        // Every Retrofit service built during the test reaches the mock server under
        // /backend-mobile/.
        System.setProperty(RetrofitServiceFactory.BASE_URL_PROPERTY, server.url("/backend-mobile/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(RetrofitServiceFactory.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun awaitWork() {
        val deadline = System.currentTimeMillis() + 10_000
        // Checks every 20 ms until all work under the unique name has finished, and fails after 10
        // seconds.
        while (!WorkManager.getInstance(app).getWorkInfosForUniqueWork("NAVBAR_CONFIG").get().all { it.state.isFinished }) {
            check(System.currentTimeMillis() < deadline) { "work did not finish" }
            Thread.sleep(20)
        }
    }

    @Test
    fun appStartDownloadsTheBarConfigForTheToolbarAndAReturnWithinTheHourDoesNot() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Setting up the startup provider runs the registered initializers, as happens at app
        // start.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        server.enqueue(MockResponse().setBody(config))
        NavigationBarAppManager.setAppContext(DefaultNavigationBarAppContext(app, "AR", "es", "channel-1", null,
            upaId = "upa-9", headers = mapOf("X-Partner" to "p1")))
        val activity = Robolectric.buildActivity(Activity::class.java).setup()

        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        // Site AR and language es form the locale es-AR, and only the NAVBAR_V2 config is
        // requested.
        assertEquals("/backend-mobile/v1/configs?channel_id=channel-1&locale=es-AR&site=AR&configs=NAVBAR_V2", request.path)
        // The channel, upaId and extra headers go out as request headers, and client info goes as
        // JSON in X-ClientInfo.
        assertEquals(listOf("channel-1", "upa-9", "p1"), listOf("X-Channel", "X-UpaId", "X-Partner").map { request.getHeader(it) })
        assertTrue(request.getHeader("X-ClientInfo")!!.contains("\"deviceOsName\":\"Android\""))
        awaitWork()
        assertNotNull(NavigationConfigStorage(LocalFileStorage(app)).getConfiguration()!!.navigationConfigs)

        // Each idleMainLooper call advances the main looper by a second so that delayed lifecycle
        // events run. A return to the foreground within the hour leaves the count at one request.
        activity.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.start()
        awaitWork()
        activity.stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun refreshRuleAndFailedFetches() {
        NavigationBarAppManager.setAppContext(DefaultNavigationBarAppContext(app, "AR", "es", "channel-1", null))
        val file = NavigationConfigStorage(LocalFileStorage(app))
        val lastUpdate = SharedPreferencesStorage(app.getSharedPreferences("navbar_test", 0))
        val repository = PartnerNavigationBarRepositoryImpl(service = ConfigApi.create(app), partnerNavigationBarFileStorage = file,
            configurationHourRefreshValidator = ConfigurationHourRefreshValidator(), partnerNavigationBarStorage = lastUpdate)
        // fetch(true) stands for a return from the background and fetch(false) for a launch.
        fun fetch(returning: Boolean) = runBlocking { repository.getNavigationBarConfiguration(returning) }

        server.enqueue(MockResponse().setResponseCode(500))
        // A failed fetch gives null and saves no update time.
        assertNull(fetch(false))
        assertNull(lastUpdate.getLastUpdate())
        // Nothing saved yet: even a return from the background downloads.
        server.enqueue(MockResponse().setBody(config))
        assertNotNull(fetch(true))
        // A return within the hour is served from the file; a launch downloads again.
        assertNotNull(fetch(true))
        // Two requests so far, the failed one and the first download; the return within the hour
        // added none.
        assertEquals(2, server.requestCount)
        server.enqueue(MockResponse().setBody("{}"))
        // An answer without NAVBAR_V2, here {}, gives null.
        assertNull(fetch(false))
        // A return an hour later downloads; a failed one keeps the saved file and its time.
        lastUpdate.saveLastUpdate(Date().time - TimeUnit.HOURS.toMillis(1))
        server.enqueue(MockResponse().setResponseCode(503))
        assertNull(fetch(true))
        // A fourth request shows that a return an hour later did download. After its 503 the saved
        // file and the hour-old update time both remain.
        assertEquals(4, server.requestCount)
        assertNotNull(file.getConfiguration())
        assertTrue(Date().time - lastUpdate.getLastUpdate()!! >= TimeUnit.HOURS.toMillis(1))
    }

    @Test
    fun firstCallsFromTwoThreadsShareOneAppState() {
        // The state other tests started (its observer registered) is put back afterwards.
        val cached = NavigationBarAppState.Factory::class.java.getDeclaredField("cachedInstance").apply { isAccessible = true }
        val earlier = cached.get(null).also { cached.set(null, null) }
        val states = arrayOfNulls<NavigationBarAppState>(2)
        val threads = List(2) { i -> Thread { states[i] = NavigationBarAppState.getInstance(app) } }
        // Both pass the unlocked check and wait for the lock.
        synchronized(NavigationBarAppState.Factory) {
            threads.forEach { it.start() }
            // The Factory lock is held until both threads are BLOCKED on it, so they contend for
            // the lock together. The creation inside the lock must still hand both threads the
            // same instance.
            while (threads.any { it.state != Thread.State.BLOCKED }) Thread.sleep(1)
        }
        threads.forEach { it.join() }
        cached.set(null, earlier)
        assertSame(states[0], states[1])
    }
}
