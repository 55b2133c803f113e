/*
 * Times five small CPU workloads in a row, each stopped after a little more than 2 ms of uptime,
 * and packs the counts into one string. The first four loops read the clock only every 100
 * iterations and the last reads it on every pass, so faster devices produce larger counts. The
 * result gives, in order, each workload's hit counter and its iteration count divided by 100, and
 * then the raw count of the final clock-only loop. Any exception is sent to ErrorReporter and
 * fallbackResult is returned instead.
 */
package device.info;

import android.os.SystemClock;

import com.cyberfend.cyfsecurity.CircleProgressBar;

public abstract class PerformanceProbe {
	static String fallbackResult;

	static {
		initStrings(false);
	}

	// Measures how many iterations of several small workloads fit into short time slices.
	public static String runBenchmark() {
		try {
			int limit = 1000000;
			long startTime1 = SystemClock.uptimeMillis();
			int sampleLength1 = 0;
			int count1 = 0;
			int i = 1;
			while (true) {
				if (i >= limit) {
					break;
				}
				if ((11 * (4508713 % i)) % i == 0) {
					++sampleLength1;
				}
				// If the check at i = 300 sees 3 ms elapsed, the loop stops before counting that
				// pass, so count1 = 299 and result1 = 2.
				if (i % 100 == 0 && SystemClock.uptimeMillis() - startTime1 > 2) {
					break;
				}
				++count1;
				++i;
			}
			// Integer division drops the remainder, so fewer than 100 iterations give 0.
			int result1 = count1 / 100;

			long startTime2 = SystemClock.uptimeMillis();
			int sampleLength2 = 0;
			int count2 = 0;
			float g = 33.34F;
			// g grows by i on each pass, so v stays under 10000 only while g is below about 1850.
			// That holds for i up to 59, so sampleLength2 is at most 59.
			for (i = 1; i < limit; ++i) {
				g += i;
				float v = (19.239F * g) / 3.56F;
				if (v < 10000.0F) {
					++sampleLength2;
				}
				if (i % 100 == 0 && SystemClock.uptimeMillis() - startTime2 > 2) {
					break;
				}
				++count2;
			}
			int result2 = count2 / 100;

			long startTime3 = SystemClock.uptimeMillis();
			int sampleLength3 = 0;
			int count3 = 0;
			// A double counter; the (int) cast gives the same multiple-of-100 clock check as the
			// int loops, and sqrt(d) exceeds 30 only once d passes 900.
			for (double d = 1; d < limit; d += 1) {
				double t = Math.sqrt(d);
				if (t > 30) {
					++sampleLength3;
				}
				if ((int) d % 100 == 0 && SystemClock.uptimeMillis() - startTime3 > 2) {
					break;
				}
				++count3;
			}
			int result3 = count3 / 100;

			long startTime4 = SystemClock.uptimeMillis();
			int sampleLength4 = 0;
			int count4 = 0;
			for (i = 1; i < limit; ++i) {
				// For x in (0, 1), acos(x) + asin(x) is about 1.571 and atan(x) is positive, so t
				// exceeds 1.5 on every pass and sampleLength4 rises together with count4.
				double t = Math.acos(i / 1000000.0) + Math.asin(i / 1000000.0) + Math.atan(i / 1000000.0);
				if (t > 1.5) {
					++sampleLength4;
				}
				if (i % 100 == 0 && SystemClock.uptimeMillis() - startTime4 > 2) {
					break;
				}
				++count4;
			}
			int result4 = count4 / 100;

			long startTime5 = SystemClock.uptimeMillis();
			int count5 = 0;
			// Reads uptime on every pass, so count5 measures how many clock reads fit into the 2
			// ms window.
			for (i = 1; i < limit; ++i) {
				if (SystemClock.uptimeMillis() - startTime5 > 2) {
					break;
				}
				++count5;
			}
			return sampleLength1 + "" + result1 + "" + sampleLength2 + "" + result2 + "" + sampleLength3 + "" + result3 + "" + sampleLength4 + "" + result4 + "" + count5;
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return fallbackResult;
	}

	/**
	 * Sets the text returned when the benchmark throws; overwrite only adds an earlier identical
	 * pass.
	 */
	public static void initStrings(boolean overwrite) {
		if (overwrite) {
			initStrings(false);
		}

		fallbackResult = CircleProgressBar.decodeString("");

	}
}
