/*
 * Tests the keyboard web sensor helpers. RunningStats builds a nine-value feature array, and
 * RunningStatistics keeps mean, variance and outlier bands. TripleAxisFilter works in low- and
 * high-pass modes, JsonPacker sets the field order, and StatsRegistry holds a single instance.
 * WebViewTracker attaches to a KeyboardWebView and reloads it through the main looper.
 */
package app.keyboard.web

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.webkit.WebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

@RunWith(RobolectricTestRunner::class)
class KeyboardWebSensorsTest {
    @Test
    fun runningStatsGivesTheFeatureArray() {
        val xs = listOf(5.0, 6.0, 7.0, 8.0, 20.0)
        val stats = RunningStats()
        xs.forEach(stats::add)
        val n = xs.size
        val mean = xs.average()
        val m = { p: Int -> xs.sumOf { (it - mean).pow(p) } }
        // Worked numbers for [5, 6, 7, 8, 20]: mean 9.2, then sample standard deviation, min 5 and
        // max 20. Skewness is sqrt(n)·m3/m2^1.5 and excess kurtosis n·m4/m2² − 3, where m(p) is
        // the sum of p-th powers of deviations. For this input the last three entries are 7, 6 and
        // 20.
        val expected = listOf(mean, sqrt(m(2) / (n - 1)), 5.0, 20.0, sqrt(n.toDouble()) * m(3) / m(2).pow(1.5),
            n * m(4) / (m(2) * m(2)) - 3, 7.0, 6.0, 20.0)
        val json = stats.toJsonArray()
        assertEquals(9, json.length())
        // Each entry is compared within 1e-5, since the running sums differ from the two-pass
        // formulas only by rounding.
        expected.forEachIndexed { i, v -> assertEquals(v, json.getDouble(i), 1e-5) }
    }

    @Test
    fun runningStatsGivesNoArrayForTooFewOrEqualValues() {
        // A single value gives an empty array rather than a partial one.
        assertEquals(0, RunningStats().apply { add(1.0) }.toJsonArray().length())
        // Equal values have no skewness (NaN), which JSON can't hold.
        assertEquals(0, RunningStats().apply { add(2.0); add(2.0); add(2.0) }.toJsonArray().length())
    }

    @Test
    fun bandedStatisticsKeepMeanVarianceAndOutliers() {
        // Eight zeros and one 10 give mean 10/9 ≈ 1.111 and sample variance ≈ 11.11. Only the 10
        // falls into the upper band, and negating the series moves it to the lower band.
        val xs = List(8) { 0.0 } + 10.0
        val high = RunningStatistics().apply { xs.forEach(::addSample) }
        val mean = xs.average()
        // Expected values go through FloatFormat.format too, so the comparison can be exact.
        assertEquals(FloatFormat.format(mean), high.mean, 0.0)
        assertEquals(FloatFormat.format(xs.sumOf { (it - mean).pow(2) } / (xs.size - 1)), high.variance, 0.0)
        assertEquals(1L, high.upperCount)
        assertEquals(10.0, high.upperMean, 0.0)
        assertEquals(0L, high.lowerCount)
        val low = RunningStatistics().apply { xs.forEach { addSample(-it) } }
        assertEquals(1L, low.lowerCount)
        assertEquals(-10.0, low.lowerMean, 0.0)
        // copy() is independent: resetting the original leaves the copy's nine samples intact.
        val copy = high.copy()
        high.reset()
        assertEquals(0L, high.sampleCount)
        assertEquals(9L, copy.sampleCount)
        // A cap of 2 gives each new sample half the weight.
        val capped = RunningStatistics().apply { addSample(0.0, 2); addSample(10.0, 2); addSample(10.0, 2) }
        // Traced: 0 gives mean 0, then 10 gives 5, then the capped third sample moves it halfway
        // to 10, giving 7.5, while the count stays at the cap of 2.
        assertEquals(7.5, capped.mean, 0.0)
        assertEquals(2L, capped.sampleCount)
    }

    @Test
    fun tripleAxisFilterKeepsSlowMotionAndDropsJitter() {
        val low = TripleAxisFilter(100f, SignalFilter.Type.LOW_PASS)
        var out = FloatArray(3)
        // After 300 constant samples the low-pass output settles on the input to three decimals on
        // every axis.
        repeat(300) { out = low.filter(floatArrayOf(1f, -2f, 3f)) }
        assertEquals(listOf(1f, -2f, 3f), out.map { Math.round(it * 1000) / 1000f })
        low.reset()
        val first = low.filter(floatArrayOf(1f))
        assertEquals(1, first.size)
        // After reset, the first output equals a fresh filter's first output, so reset restores
        // the initial state; the output length follows the input's axis count.
        assertEquals(TripleAxisFilter(100f, SignalFilter.Type.LOW_PASS).filter(floatArrayOf(1f))[0], first[0], 0f)
        repeat(300) { out = low.filter(floatArrayOf(if (it % 2 == 0) 1f else -1f, 0f)) }
        assertEquals(2, out.size)
        // An alternating ±1 signal averages out to nearly zero through the low-pass filter.
        assertTrue(abs(out[0]) < 1e-3f)
        val high = TripleAxisFilter(100f, SignalFilter.Type.HIGH_PASS)
        repeat(300) { out = high.filter(floatArrayOf(1f, 1f, 1f)) }
        // A constant signal decays to nearly zero through the high-pass filter.
        assertTrue(out.all { abs(it) < 1e-3f })
    }

    @Test
    fun jsonPackerPutsTimeFirstAndRoundsToFiveDigits() {
        val json = JsonPacker.packSample(1.2345678f, 2f, 3f, 4f, 5f, 6f, 99L)
        assertEquals(99L, json.getLong(0))
        // Traced: the arguments (1.2345678, 2, 3, 4, 5, 6, 99) come out as [99, 5, 6, 1.23457, 3,
        // 4, 2]. The time comes first, then the fifth, sixth, first, third, fourth and second
        // values, each rounded to five decimals.
        assertEquals(listOf(5.0, 6.0, 1.23457, 3.0, 4.0, 2.0), (1..6).map { json.getDouble(it) })
    }

    @Test
    fun statsRegistryKeepsOneInstance() {
        val stats = StatsRegistry.getInstance()
        assertTrue(stats is DefaultStats)
        assertSame(stats, StatsRegistry.getInstance())
    }

    @Test
    fun webViewTrackerAttachesOnceAndReloadsTheKeyboardWebView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var reloads = 0
        // The subclass counts reloadLastLoad calls but still delegates, so the reloaded URL and
        // client can be checked.
        val webView = object : KeyboardWebView(activity) {
            override fun reloadLastLoad() {
                reloads++
                super.reloadLastLoad()
            }
        }
        val client = WebViewClient()
        webView.webViewClient = client
        activity.setContentView(webView)
        webView.loadUrl("https://example.test/keys")
        val tracker = WebViewTracker(activity)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        try {
            SensorSettings.setPaused(true)
            // While sensors are paused, attaching triggers no reload.
            tracker.attach(webView)
            idle()
            assertEquals(0, reloads)
            SensorSettings.setPaused(false)
            tracker.attach(webView)
            // Attaching twice in a row yields a single reload, so attach does nothing for a
            // WebView already tracked.
            tracker.attach(webView)
            idle()
            assertEquals(1, reloads)
            assertEquals("https://example.test/keys", shadowOf(webView).lastLoadedUrl)
            // The reload goes to the last loaded URL and leaves the WebView's own client in place.
            assertSame(client, shadowOf(webView).webViewClient)
            tracker.detach(webView)
            tracker.attach(webView)
            tracker.clear()
            tracker.attach(webView)
            idle()
            // Both detach and clear forget the WebView, so each later attach reloads again, giving
            // 3 in total.
            assertEquals(3, reloads)
        } finally {
            // The paused flag is shared by the whole process, so it is reset even when an assert
            // fails.
            SensorSettings.setPaused(false)
        }
    }
}
