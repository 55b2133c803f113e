/*
 * Tests device helpers under Robolectric: lifecycle callbacks that update d_2 and record resume
 * and pause times, a bounded record store fed through an observer notifier, array statistics, a
 * fast cosine transform, a pre-order view collector and a timing benchmark. The lifecycle tests
 * register their callbacks on the application and unregister them in finally, because the
 * application outlives each test. The other tests call static helpers on data they build in place.
 */
package device.info

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cyberfend.cyfsecurity.d_2
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos

// ActivityTracker, ActivityEventRecorder, RecordStore, ArrayStats, FastTransform, ViewCollector, PerformanceProbe.
@RunWith(RobolectricTestRunner::class)
class DeviceHelpersTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun activityTrackerStartsTheSdkOnFirstStartAndCollectsWhileAnActivityIsResumed() {
        val tracker = ActivityTracker()
        app.registerActivityLifecycleCallbacks(tracker)
        try {
            val first = Robolectric.buildActivity(Activity::class.java).setup()
            // After the first activity is set up, d_2 holds the application, a reference to that
            // activity, and both flags set.
            assertSame(app, d_2.application)
            assertSame(first.get(), d_2.activity.get())
            assertTrue(d_2.collecting && d_2.foreground)

            // Clearing application shows whether a later start sets it again. It stays null.
            d_2.application = null
            val second = Robolectric.buildActivity(Activity::class.java).setup()
            assertNull(d_2.application) // only the first start starts the SDK
            // Pausing one of two resumed activities leaves both flags set; only pausing the last
            // one clears them.
            first.pause()
            assertTrue(d_2.collecting && d_2.foreground)
            second.pause()
            assertFalse(d_2.collecting || d_2.foreground)
            // Resuming again sets foreground and points the activity reference at the resumed
            // activity.
            second.resume()
            assertSame(second.get(), d_2.activity.get())
            assertTrue(d_2.foreground)
        } finally {
            app.unregisterActivityLifecycleCallbacks(tracker)
        }
    }

    @Test
    fun activityEventRecorderKeepsAtMostTenResumeAndPauseTimesUntilDrained() {
        val tracker = ActivityEventRecorder()
        app.registerActivityLifecycleCallbacks(tracker)
        try {
            val start = System.currentTimeMillis()
            fun times(drained: String): List<Long> {
                // The drained text must be nothing but 13-digit millisecond times joined with no
                // separator, each between the test start and now.
                val times = Regex("\\d{13}").findAll(drained).map { it.value.toLong() }.toList()
                assertEquals(drained, times.joinToString(""))
                assertTrue(drained, times.all { it in start..System.currentTimeMillis() })
                return times
            }
            val activity = Robolectric.buildActivity(Activity::class.java).setup()
            activity.pause()
            // setup resumes once and pause adds one event, giving two times. Draining empties the
            // record, so the next drain is "".
            assertEquals(2, times(tracker.drainEvents()).size)
            assertEquals("", tracker.drainEvents())
            // Six resume-pause pairs make 12 events, but only 10 are kept.
            repeat(6) { activity.resume().pause() }
            assertEquals(10, times(tracker.drainEvents()).size)
        } finally {
            app.unregisterActivityLifecycleCallbacks(tracker)
        }
    }

    @Test
    fun recordStoreKeepsCopiesOfAtMostFifteenKeys() {
        val store = RecordStore()
        // Twenty distinct keys, k0- to k19-: the first fifteen are stored and later new keys are
        // dropped.
        for (i in 0 until 20) store.notifier.notifyObservers(UsageRecord("k$i-", 2, "v", i, 100L))
        // A notification that is not a UsageRecord is ignored.
        store.notifier.notifyObservers("not a record")
        // A record for a key already stored replaces the old one even when the store is full. The
        // dump writes its fields run together: k3-, 5, new, 9, 200.
        store.notifier.notifyObservers(UsageRecord("k3-", 5, "new", 9, 200L))
        val dump = store.dumpRecords()

        for (i in 0 until 15) assertTrue(dump, dump.contains("k$i-"))
        for (i in 15 until 20) assertFalse(dump, dump.contains("k$i-"))
        assertTrue(dump, dump.contains("k3-5new9200"))
        assertFalse(dump, dump.contains("k3-2v"))
        store.clearRecords()
        assertEquals("", store.dumpRecords())
    }

    @Test
    fun arrayStatsQuantizesZeroesBelowAPercentileAndFindsTheHighestBit() {
        // Each value is scaled over [min, max] by the level count and added to the base character
        // code. Over [0, 1] with 4, the values 0, 0.5 and 1 give offsets 0, 2 and 4, so 'a', 'c',
        // 'e'.
        assertEquals("ace", ArrayStats.quantize(floatArrayOf(0f, 0.5f, 1f), 0f, 1f, 4, 'a'.code))
        assertEquals(",-\\", ArrayStats.quantize(floatArrayOf(0f, 0.25f, 0.5f), 0f, 1f, 4, ','.code))

        val data = floatArrayOf(3f, -1f, 4f, -1.5f, 0.5f)
        // The absolute values 3, 1, 4, 1.5, 0.5 have median 1.5. Entries whose magnitude is below
        // it (-1 and 0.5) are zeroed in place, -1.5 stays, and 1.5 is returned.
        assertEquals(1.5f, ArrayStats.zeroBelowPercentile(data, 0.5f))
        assertArrayEquals(floatArrayOf(3f, 0f, 4f, -1.5f, 0f), data, 0f)

        // The result must match the JDK for zero, small values, 2^40 plus low bits, the maximum,
        // and a negative value, whose highest bit is the sign bit.
        for (x in longArrayOf(0, 1, 12345, (1L shl 40) + 1, (1L shl 40) + 8, Long.MAX_VALUE, -5)) {
            assertEquals(java.lang.Long.highestOneBit(x), ArrayStats.highestOneBit(x))
        }
    }

    @Test
    fun tripleEqualityAllowsNullFields() {
        // Equality compares every field, and null matches only null.
        assertEquals(Triple("a", null, 1), Triple("a", null, 1))
        assertNotEquals(Triple("a", null, 1), Triple("a", "b", 1))
    }

    @Test
    fun fastTransformMatchesTheDirectDctAndNeedsAPowerOfTwo() {
        // A fixed, irregular sequence of 16 values in thirds. The transform runs in place on a
        // copy.
        val input = FloatArray(16) { ((it * 7919) % 23 - 11).toFloat() / 3f }
        val out = input.copyOf()
        FastTransform.transform(out)
        for (k in input.indices) {
            // A direct DCT-II with no scaling: X[k] = Σ x[n]·cos(π/N·(n+½)·k). The tolerance grows
            // with the size of the value.
            val direct = input.indices.sumOf { n -> input[n] * cos(PI / input.size * (n + 0.5) * k) }
            assertEquals("k=$k", direct, out[k].toDouble(), 1e-3 * (1 + abs(direct)))
        }
        try {
            // A length that is not a power of two must throw IllegalArgumentException; reaching
            // the next line fails the test.
            FastTransform.transform(FloatArray(12))
            throw AssertionError("length 12 accepted")
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun viewCollectorListsTheTreeInPreOrder() {
        val root = LinearLayout(app)
        val text = TextView(app)
        val frame = FrameLayout(app)
        val inner = View(app)
        val last = View(app)
        frame.addView(inner)
        root.addView(text)
        root.addView(frame)
        root.addView(last)
        // Pre-order lists each parent before its children and children in the order they were
        // added, so inner comes between frame and last. A leaf gives only itself.
        assertEquals(listOf(root, text, frame, inner, last), ViewCollector.collectViews(root))
        assertEquals(listOf(inner), ViewCollector.collectViews(inner))
    }

    @Test
    fun benchmarkCountsEachWorkloadToItsLimitWhileTheClockStands() {
        // Robolectric's uptime clock stands still, so every loop runs to its limit of 999999 turns.
        val result = PerformanceProbe.runBenchmark()
        // The counts are joined as decimal digits with no separator.
        assertTrue(result, result.matches(Regex("\\d+")))
        // trig loop: every turn counted (the argument is an integer division, 0), 9999 hundreds; empty loop
        assertTrue(result, result.endsWith("999999" + "9999" + "999999"))
    }
}
