/*
 * Runs the tracker end to end under Robolectric. When online, Logger sends exceptions and
 * breadcrumbs through Retrofit to a MockWebServer. When offline, WorkManager workers store them in
 * JSON-lines files, and sync workers later post the stored lines in batches. Each test gets a
 * fresh server whose reply code comes from status, a synchronous test WorkManager and a newly
 * initialized Logger. Sync workers are also run directly with a chosen attempt count to check the
 * retry file and the batch limit.
 */
package app.tracker

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo.State.ENQUEUED
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import app.network3.RetrofitServiceFactory
import app.webkit.tracking.JavaScriptTracker
import app.webkit.tracking.JsEventTracker
import app.webkit.tracking.JsExceptionTracker
import com.ixnerex.whitelabel.tracker.worker.SyncBreadcrumbWorker
import com.ixnerex.whitelabel.tracker.worker.SyncExceptionsWorker
import com.pelrorix.wrapper.EventType
import kotlinx.coroutines.runBlocking
import logging.Logger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LogTrackerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()
    private var status = 200
    /**
     * Folder where offline exceptions are stored, under the app's files directory.
     */
    private val exceptions get() = File(app.filesDir, "exceptions")

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimOperatorName("")
        server.dispatcher = object : Dispatcher() {
            // Every request gets the code held in status when it arrives, so a test can switch to
            // failures before logging.
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(status)
        }
        server.start()
        // Points the Retrofit service factory at the mock server's base path, which every expected
        // request path starts with.
        System.setProperty(RetrofitServiceFactory.BASE_URL_PROPERTY, server.url("/backend-mobile/").toString())
        // With a synchronous executor, enqueued work runs on the enqueuing thread unless a delay
        // or constraint holds it back for the test driver.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        online(true)
        // As WebKitInitializer does: the host's tracker first, then the start.
        Logger.setExceptionTracker(null)
        Logger.initialize(app)
    }

    @After
    fun tearDown() {
        // logTracker is a private static field of Logger's companion. Clearing it by reflection
        // lets the next test's initialize build a new tracker.
        Logger.Companion::class.java.getDeclaredField("logTracker").apply { isAccessible = true }.set(null, null)
        System.clearProperty(RetrofitServiceFactory.BASE_URL_PROPERTY)
        server.shutdown()
    }

    private fun online(connected: Boolean) {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        // Leaving out the internet capability is what marks the device as offline for the tracker.
        if (connected) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    // A short stack keeps the payload within WorkManager's input size.
    private fun failure(message: String) = Exception(message).apply { stackTrace = stackTrace.copyOf(1) }

    /**
     * Waits up to 10 seconds for the next request and returns its path and body. On a timeout, the
     * null fails the !!.
     */
    private fun take() = server.takeRequest(10, TimeUnit.SECONDS)!!.let { it.path to it.body.readUtf8() }

    /**
     * Polls done every 20 ms, idling the main looper before each wait, and throws an
     * IllegalStateException after 10 seconds.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            check(System.currentTimeMillis() < deadline) { "work did not finish" }
            Thread.sleep(20)
        }
    }

    private fun awaitWork(name: String) =
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().all { it.state.isFinished } }

    private fun runPeriodic(name: String) {
        // single requires exactly one work item under the name. The test driver then marks its
        // constraints and initial delay as met, so it runs now.
        val id = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single().id
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        driver.setAllConstraintsMet(id)
        driver.setInitialDelayMet(id)
    }

    private inline fun <reified W : ListenableWorker> sync(attempt: Int) =
        runBlocking { TestListenableWorkerBuilder<W>(app).setRunAttemptCount(attempt).build().startWork().get() }

    private fun storeLines(folder: String, count: Int, filler: String = "") = File(app.filesDir, folder).run {
        mkdirs()
        // Writes count lines of the form {"data":{"name":"eN"}}, with N from 1 and the filler
        // appended, into _<folder>_current.jsonl and returns that file.
        File(this, "_${folder}_current.jsonl").apply { writeText((1..count).joinToString("") { """{"data":{"name":"e$it$filler"}}""" + "\n" }) }
    }

    @Test
    fun onlineExceptionAndBreadcrumbReachTheServer() {
        // Taking the exception's request before logging the breadcrumb fixes the order of the two
        // requests.
        Logger.error("Payment failed", failure("boom"))
        val (exceptionPath, exceptionBody) = take()
        Logger.breadcrumb("checkout", mapOf("step" to "pay"))
        val (breadcrumbPath, breadcrumbBody) = take()

        assertEquals("/backend-mobile/v1/tracker/exceptions", exceptionPath)
        val exception = JSONObject(exceptionBody).getJSONObject("data")
        assertEquals(listOf("online", "Payment failed", app.packageName), listOf("status", "message", "tracker_id").map { exception[it] })
        assertTrue(exception.getString("exception").contains("'detailMessage':'boom'"))
        assertEquals("/backend-mobile/v1/tracker/breadcrumbs", breadcrumbPath)
        val breadcrumb = JSONObject(breadcrumbBody).getJSONObject("data")
        // The breadcrumb carries the same uow value as the exception logged before it.
        assertEquals(listOf("checkout", "pay", exception["uow"]), listOf("name", "step", "uow").map { breadcrumb[it] })
    }

    @Test
    fun offlineEventsAreStoredThenSentInABatchAndTheFilesEmptied() {
        online(false)
        // Offline, each event is handed to its offline worker, which appends it to the folder's
        // current file, and no request is made.
        Logger.error("Offline failure", failure("lost"))
        Logger.breadcrumb("offline step", emptyMap())
        awaitWork("EXCEPTION_OFFLINE_WORKER")
        awaitWork("BREADCRUMB_OFFLINE_WORKER")
        assertEquals(1, File(exceptions, "_exceptions_current.jsonl").readLines().size)
        assertEquals(0, server.requestCount)

        online(true)
        // Back online, each periodic sync worker is forced to run and posts its stored events as a
        // JSON array to the offline endpoint.
        runPeriodic("SYNC_EXCEPTION_WORKER")
        val (exceptionPath, exceptionBody) = take()
        runPeriodic("SYNC_BREADCRUMBS_WORKER")
        val (breadcrumbPath, breadcrumbBody) = take()

        assertEquals("/backend-mobile/v1/tracker/exceptions/offline", exceptionPath)
        val exception = JSONArray(exceptionBody).getJSONObject(0).getJSONObject("data")
        assertEquals(listOf("offline", "Offline failure"), listOf("status", "message").map { exception[it] })
        assertEquals("/backend-mobile/v1/tracker/breadcrumbs/offline", breadcrumbPath)
        assertEquals("offline step", JSONArray(breadcrumbBody).getJSONObject(0).getJSONObject("data")["name"])
        // A successful sync leaves both folders empty.
        assertEquals(listOf<String>(), exceptions.list()!!.toList() + File(app.filesDir, "breadcrumbs").list()!!.toList())
    }

    @Test
    fun anOnlineSendRefusedThreeTimesIsStoredOffline() {
        // Every request is refused with 500, so the online worker retries.
        status = 500
        Logger.error("Refused", failure("refused"))
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("EXCEPTION_WORKER").get().single()
        // Each refusal is retried after its back-off, twice, then the event goes to the file.
        for (attempt in 1..2) {
            // Waits until the work is ENQUEUED again after its attempt-th run, then skips its
            // back-off delay.
            await { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!!.let { it.state == ENQUEUED && it.runAttemptCount == attempt } }
            WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work.id)
        }
        awaitWork("EXCEPTION_WORKER")
        awaitWork("EXCEPTION_OFFLINE_WORKER")
        // One first try plus two retries makes three requests, and the event then ends up in the
        // current file.
        assertEquals(3, server.requestCount)
        assertTrue(File(exceptions, "_exceptions_current.jsonl").readText().contains("Refused"))
    }

    @Test
    fun aFailedSyncKeepsTheRetryFileUntilTheThirdAttemptDropsIt() {
        storeLines("exceptions", 2)
        val retry = File(exceptions, "_exceptions_retry_events.jsonl")
        status = 500
        // Attempt 0 fails, moves the current file's lines into the retry file and removes the
        // current file.
        assertEquals(ListenableWorker.Result.retry(), sync<SyncExceptionsWorker>(0))
        assertEquals(2, retry.readLines().size)
        assertFalse(File(exceptions, "_exceptions_current.jsonl").exists())
        // The second attempt resends the retry file and keeps it on failure.
        assertEquals(ListenableWorker.Result.retry(), sync<SyncExceptionsWorker>(1))
        // Discards attempt 0's request, so the next take reads attempt 1's body: the two events
        // from the retry file.
        take()
        assertEquals(2, JSONArray(take().second).length())
        assertEquals(2, retry.readLines().size)
        // The third drops it unsent.
        assertEquals(ListenableWorker.Result.success(), sync<SyncExceptionsWorker>(2))
        assertFalse(retry.exists())
        assertEquals(2, server.requestCount)
    }

    @Test
    fun aSyncSendsAtMostAHundredStoredEvents() {
        val current = storeLines("breadcrumbs", 150)
        assertEquals(ListenableWorker.Result.success(), sync<SyncBreadcrumbWorker>(0))
        // With 150 stored events, the first sync sends e1 to e100 and leaves the file starting at
        // e101.
        assertEquals(100, JSONArray(take().second).length())
        assertEquals("""{"data":{"name":"e101"}}""", current.readLines().first())
        sync<SyncBreadcrumbWorker>(0)
        assertEquals(50, JSONArray(take().second).length())
        // The second sync sends the remaining 50 and, with nothing left, deletes the file.
        assertFalse(current.exists())
    }

    @Test
    fun aRetrySentInFullKeepsTheEventsPastTheFirstHundred() {
        // The 150 events are moved into the retry file and synced as attempt 1 against successful
        // replies.
        val retry = File(exceptions, "_exceptions_retry_events.jsonl").also { storeLines("exceptions", 150).renameTo(it) }
        assertEquals(ListenableWorker.Result.success(), sync<SyncExceptionsWorker>(1))
        assertEquals(100, JSONArray(take().second).length())
        // 100 are sent and the other 50 stay in the retry file.
        assertEquals(50, retry.readLines().size)
    }

    @Test
    fun aFileOverTheLimitIsRotatedAndItsEventsSentFirst() {
        // 2000 lines, each padded with 120 characters, put the current file over its size limit.
        val current = storeLines("exceptions", 2000, "x".repeat(120))
        online(false)
        Logger.error("After rotation", failure("late"))
        awaitWork("EXCEPTION_OFFLINE_WORKER")

        val rotated = exceptions.listFiles()!!.single { it != current }
        assertTrue(rotated.name.matches(Regex("_exceptions_current_\\d+\\.jsonl")))
        // The rotated file has 2001 lines, so the new event was appended to the full file before
        // it was renamed with a numeric suffix. The current file then holds nothing.
        assertEquals(2001, rotated.readLines().size)
        assertEquals(0L, current.length())
        sync<SyncExceptionsWorker>(0)
        // The sync sends the rotated file's events, starting with its first line.
        assertEquals("e1" + "x".repeat(120), JSONArray(take().second).getJSONObject(0).getJSONObject("data")["name"])
    }

    @Test
    fun jsTrackersHandTheirJsonToTheJavaScriptTracker() {
        val sent = mutableListOf<Pair<EventType, String>>()
        val js = object : JavaScriptTracker {
            override fun trackInJavaScript(eventType: EventType, json: String) {
                sent += eventType to json
            }
        }
        JsEventTracker(js).trackEvent("upa-1", "search", mapOf("q" to "Rome"))
        JsExceptionTracker(js).trackException(Exception("bad"), "Checkout", "failed", null)
        JsExceptionTracker(js).trackBreadcrumb("step", mapOf("n" to 1))

        assertEquals(listOf(
            EventType.EVENT_TRACKER to """{"upaId":"upa-1","eventName":"search","eventAttributes":{"q":"Rome"}}""",
            EventType.EXCEPTION_TRACKER to """Tracking :: {"type":"Exception","exception_message":"bad","message":"failed","caller":"Checkout"}""",
            EventType.EXCEPTION_TRACKER to """Tracking :: {"type":"Breadcrumb","name":"step","attributes":{"n":1}}""",
        ), sent)
    }
}
