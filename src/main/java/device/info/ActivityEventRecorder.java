/*
 * Records when the app's activities resume and pause, and hands that record out through
 * drainEvents. Of the lifecycle callbacks, only onActivityResumed and onActivityPaused act: each
 * appends a pair of a label and the current time in milliseconds, then logs the activity's local
 * class name. drainEvents joins the parts of every pair, in order, into one string and empties the
 * list, so each event is handed out once. The static initializer sets the log tag and both
 * prefixes from CircleProgressBar.decodeString before any callback can run.
 */
package device.info;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.cyberfend.cyfsecurity.CircleProgressBar;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityEventRecorder implements Application.ActivityLifecycleCallbacks {
	private ArrayList events = new ArrayList();

	static {
		initStrings(false);
	}

	public String drainEvents() {
		try {
			String result = "";
			for (Iterator iterator = events.iterator(); iterator.hasNext();) {
				Pair p = (Pair) iterator.next();
				result += p.first + "" + p.second + "";
			}
			events.clear();
			return result;
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return "";
	}

	static String resumedPrefix;
	static String logTag;
	static String pausedPrefix;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		// Pairs after the tenth are dropped until drainEvents empties the list.
		if (events.size() < 10) {
			events.add(new Pair("", Long.valueOf(System.currentTimeMillis())));
		}
		Logger.debug(logTag, resumedPrefix + activity.getLocalClassName());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (events.size() < 10) {
			events.add(new Pair("", Long.valueOf(System.currentTimeMillis())));
		}
		Logger.debug(logTag, pausedPrefix + activity.getLocalClassName());
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	public static void initStrings(boolean overwrite) {
		if (overwrite) {
			initStrings(false);
		}

		resumedPrefix = CircleProgressBar.decodeString("");
		logTag = CircleProgressBar.decodeString("");
		pausedPrefix = CircleProgressBar.decodeString("");

	}
}
