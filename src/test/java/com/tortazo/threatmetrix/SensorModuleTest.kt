/*
 * Tests a sensor statistics tracker and two module initializers. A small AccelerometerTracker
 * subclass writes its statistics under short keys. The first test feeds events through a listener
 * that the tracker registered with the shadow SensorManager, then compares fillData against the
 * sample mean, variance, skewness and excess kurtosis computed in the test. The second test adds a
 * single value straight to stat, and the third checks that each initializer's entry call fails at
 * once.
 */
package com.tortazo.threatmetrix

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.pow
import kotlin.math.sqrt

@RunWith(RobolectricTestRunner::class)
class SensorModuleTest {
    /**
     * The tracker's standard statistics go to the keys m (mean), v (variance), g (skewness) and k
     * (kurtosis).
     */
    private class AccelerometerTracker(manager: SensorManager) :
        SensorTracker(manager, Sensor.TYPE_ACCELEROMETER, "accelerometer") {
        override fun fillData(into: MutableMap<String, String>) = addStandardStatistics("m", "v", "g", "k", into)
    }

    @Test
    fun sensorTrackerPutsTheStatisticsOfTheXValuesAndStartsOver() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(SensorManager::class.java)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(manager).addSensor(sensor)
        val tracker = AccelerometerTracker(manager)
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) = tracker.onSensorChanged(event)
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        tracker.registerListener(listener)
        assertTrue(shadowOf(manager).hasListener(listener))
        // Only the x value changes while y and z stay at 9, so the statistics must come from the
        // first axis alone.
        val xs = listOf(1.0, 2.0, 4.0, 7.0, 11.0, 3.5)
        xs.forEach { listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(it.toFloat(), 9f, 9f)).build()) }
        tracker.unregisterListener(listener)

        val map = HashMap<String, String>()
        tracker.fillData(map)
        val n = xs.size
        val mean = xs.average()
        // m(p) sums the p-th powers of deviations from the mean. Here the mean is 28.5 / 6 = 4.75
        // and m(2) = 67.875.
        val m = { p: Int -> xs.sumOf { (it - mean).pow(p) } }
        assertEquals(mean, map["m"]!!.toDouble(), 1e-9)
        // The variance divides by n - 1, so here it is 67.875 / 5 = 13.575.
        assertEquals(m(2) / (n - 1), map["v"]!!.toDouble(), 1e-9)
        // Skewness is sqrt(n)·m3 / m2^1.5 and kurtosis is n·m4 / m2² − 3, both built from
        // population moments.
        assertEquals(sqrt(n.toDouble()) * m(3) / m(2).pow(1.5), map["g"]!!.toDouble(), 1e-9)
        assertEquals(n * m(4) / (m(2) * m(2)) - 3, map["k"]!!.toDouble(), 1e-9)

        // The statistics start over: with no new value nothing is put.
        val next = HashMap<String, String>()
        tracker.fillData(next)
        assertTrue(next.isEmpty())
    }

    @Test
    fun singleValueGivesZeroForTheUndefinedMoments() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(SensorManager::class.java)
        val tracker = AccelerometerTracker(manager)
        // This manager has no accelerometer added, so the tracker's sensor stays null; values can
        // still be added to stat directly.
        assertNull(tracker.sensor)
        tracker.stat.add(5.0)
        val map = HashMap<String, String>()
        tracker.fillData(map)
        // With one value the mean is that value. Variance, skewness and kurtosis, whose formulas
        // would divide by zero, are written as "0.0".
        assertEquals(mapOf("m" to "5.0", "v" to "0.0", "g" to "0.0", "k" to "0.0"), map)
    }

    @Test
    fun moduleInitializersRunTheirEntryWithoutSpinning() {
        for (module in listOf<TMXModuleInitializerInterface>(TMXSensorsInitializer(), TMXBehavioSecInitializer())) {
            // Neither initializer names a native library.
            assertNull(module.nativeLibName)
            // Names and version are hidden strings, which the stand-in leaves undecoded: the entry class is not found.
            assertEquals("", module.moduleVersion)
            // initialize fails with ClassNotFoundException at once rather than waiting or
            // retrying.
            assertThrows(ClassNotFoundException::class.java) { module.initialize() }
        }
    }
}
