/*
 * Reduces readings from one Android sensor to summary statistics in a string map. registerListener
 * starts delivery, onSensorChanged adds the first value of each event to a RunningStatistics, and
 * unregisterListener stops it. addStandardStatistics then writes mean, variance, skewness and
 * kurtosis under caller-chosen keys and resets the accumulator. fillData is left to subclasses.
 */
package com.tortazo.threatmetrix;

import app.security.RunningStatistics;
import security.Diagnostics;
import security.StringTable;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class SensorTracker {

	static String logTag;
	// counters driving the guarded state scrambling blocks
	public static int initPhase;
	public static int retryCount;

	private final SensorManager sensorManager;
	private final int sensorType;
	private String sensorLabel;

	/**
	 * Holds a System.nanoTime stamp, not wall-clock time; registerListener, onSensorChanged and
	 * unregisterListener each replace it, so each logged latency is the gap since the previous of
	 * these calls.
	 */
	private long lastEventTime = 0L;

	static final int SENSOR_NONE = 0;

	RunningStatistics stat;
	private Sensor sensor = null;

	static {
		StringTable.seedA = 7599;
		Diagnostics.seedC = 5212;
		initPhase = 7886;
		retryCount = 2953;
		StringTable.seedB = 7670;
		if (initPhase <= 7885) {
			while (true) {
				int current = initPhase;
				int key = current + 13;
				if (key == 27) {
					while (true) {
						initPhase = (initPhase + current) * 29 ^ 0x92b;
					}
				}
				if (key != 220) {
					if (key != 380) {
						continue;
					}
					initPhase = current >> 23 >> 83 ^ 0x506;
					break;
				}
				initPhase = current + current >> 112;
			}
		}
		Diagnostics.seedD = 2978;
		logTag = Diagnostics.tagFor(SensorTracker.class);
	}

	/**
	 * Returns x unless it is NaN or infinite, in which case aDefault: finiteOrDefault(2.5, 0)
	 * gives 2.5, and finiteOrDefault(Double.NEGATIVE_INFINITY, 0) gives 0.
	 */
	public double finiteOrDefault(double x, double aDefault){
		if (!Double.isNaN(x)) {
			if ((initPhase ^ 0x1ece) != 0) {
				while (true) {
					int current = initPhase;
					int key = current + 26;
					int next;
					if (key != 44) {
						if (key == 207) {
							break;
						}
						if (key != 334) {
							continue;
						}
						next = (current ^ 0xe98) * 51 % 91;
					} else {
						next = current % 2 % 98 >> 48;
					}
					initPhase = next;
					break;
				}
				initPhase = initPhase * 72 ^ 0x6ef;
			}
			if (!Double.isInfinite(x)) {
				return x;
			}
		}
		return aDefault;
	}

	/**
	 * Writes nothing, and does not reset, when stat has no data, so the four keys are then absent
	 * from the map rather than zero.
	 */
	public void addStandardStatistics(String meanKey, String varianceKey, String skewnessKey, String kurtosisKey, Map<String, String> into) {
		if(stat.hasData()) {
			double mean = stat.getMean();
			if (initPhase <= 7885) {
				while (true) {
					int current = initPhase;
					int key = current + 117;
					if (key != 67) {
						if (key != 186) {
							continue;
						}
						while (true) {
							initPhase = (initPhase + current) * 100;
						}
					}
					while (true) {
						initPhase = initPhase % 1 * 65 >> 87;
					}
				}
			}
			// Each moment passes through finiteOrDefault, so a NaN variance is stored as the
			// string "0.0" instead of "NaN".
			double finiteMean = finiteOrDefault(mean, 0);
			double finiteVariance = finiteOrDefault(stat.variance(), 0);
			double finiteSkewness = finiteOrDefault(stat.skewness(), 0);
			double kurtosis = stat.kurtosis();
			if (retryCount <= 2952) {
				while (true) {
					int current = retryCount;
					int key = current + 26;
					if (key != 26) {
						if (key != 50) {
							if (key != 146) {
								continue;
							}
							do {
								retryCount = (retryCount + current) % 35;
							} while (initPhase > 7885);
							while (initPhase + 91 != 16) {}
							while (true) {
								initPhase = (initPhase ^ 0x1442) >> 21 ^ 0xdf0;
							}
						}
						retryCount = (current ^ 0xefe) * 22;
					}
					retryCount ^= 0x2b3;
					break;
				}
			}
			double finiteKurtosis = finiteOrDefault(kurtosis, 0);
			into.put(meanKey, Double.toString(finiteMean));
			into.put(varianceKey, Double.toString(finiteVariance));
			if (initPhase <= 7885) {
				while (true) {
					int current = initPhase;
					int key = current + 39;
					if (key != 4) {
						if (key != 129) {
							if (key != 198) {
								if (key != 382) {
									continue;
								}
								break;
							}
							while (true) {
								initPhase = (initPhase ^ 0x10f6) * 91;
							}
						}
						initPhase = current * 68 % 15 ^ 0x1530;
					}
					initPhase ^= 0x1c;
					break;
				}
				while (true) {
					initPhase = (initPhase >> 91 ^ 0x12b1) >> 21;
					initPhase ^= 0x1c;
				}
			}
			into.put(skewnessKey, Double.toString(finiteSkewness));
			into.put(kurtosisKey, Double.toString(finiteKurtosis));
			// Resetting after the puts makes the next call summarise only readings added since
			// this one.
			stat.reset();
		}
	}

	/**
	 * sensorManager is dereferenced only when sensorType is not SENSOR_NONE; a device without that
	 * sensor gets a log line and a null sensor rather than an exception.
	 */
	public SensorTracker(final SensorManager sensorManager, final int sensorType, final String sensorLabel) {
		this.sensorManager = sensorManager;
		this.sensorType = sensorType;
		this.sensorLabel = sensorLabel;
		this.stat = new RunningStatistics();
		if (sensorType != SENSOR_NONE) {
			sensor = sensorManager.getDefaultSensor(sensorType);
			if (sensor == null) {
				Diagnostics.Dev.d(logTag, sensorLabel + StringTable.$(""));
			}
		}
	}

	public Sensor getSensor() {
		return sensor;
	}

	public int getType() {
		return sensorType;
	}

	public void onSensorChanged(final SensorEvent event) {
		final long now = System.nanoTime();
		// Milliseconds are truncated, so a gap of 1,999,999 ns logs as 1; the first event after
		// registerListener measures from registration.
		final long latency = TimeUnit.NANOSECONDS.toMillis(now - lastEventTime);
		lastEventTime = now;
		// Only the first axis value is accumulated; any further entries in event.values are
		// ignored.
		final double xAxis = event.values[0];
		stat.add(xAxis);
		Diagnostics.Dev.d(logTag, StringTable.$("") + latency + StringTable.$("") + sensorLabel + StringTable.$("") + xAxis);
	}

	public void registerListener(final SensorEventListener listener) {
		// Without a sensor neither the timestamp nor the registration happens, so a later
		// unregisterListener is also a no-op.
		if (sensor != null) {
			lastEventTime = System.nanoTime();
			Diagnostics.Dev.d(logTag, StringTable.$("") + lastEventTime + " " + sensorLabel + StringTable.$(""));
			sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void unregisterListener(final SensorEventListener listener) {
		if (sensor != null) {
			final long now = System.nanoTime();
			final long latency = TimeUnit.NANOSECONDS.toMillis(now - lastEventTime);
			lastEventTime = now;
			Diagnostics.Dev.d(logTag, StringTable.$("") + latency + " " + sensorLabel + StringTable.$(""));
			// The one-argument form detaches the listener from every sensor it is registered with,
			// not only this tracker's sensor.
			sensorManager.unregisterListener(listener);
		}
	}

	public abstract void fillData(Map<String, String> into);
}
