/*
 * Logs activity lifecycle events and tracks when the app gains or loses its last resumed or
 * started activity. Log text is built from prefixes and a tag that init assigns. When the resumed
 * count rises from zero, the activity is passed to d_2.e and d_2.s(true) runs. When it falls back
 * to zero, d_2.f and d_2.s(false) run. The counts are instance fields, so they stay correct only
 * if one instance receives every paired callback.
 */
package device.info;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyberfend.cyfsecurity.CircleProgressBar;
import com.cyberfend.cyfsecurity.d_2;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private int resumedCount = 0;
    private int startedCount=0;


    static String createdPrefix;
    static String destroyedPrefix;
    static String pausedPrefix;
    static String resumedPrefix;
    static String logTag;
    static{;     init(false);}

    /**
     * Assigns the prefixes and tag from CircleProgressBar.h; with full true it only repeats the
     * same assignments.
     */
    public static void init(boolean full){
        if(full) init(false);
        createdPrefix = CircleProgressBar.h("");
        destroyedPrefix = CircleProgressBar.h("");
        pausedPrefix = CircleProgressBar.h("");
        resumedPrefix = CircleProgressBar.h("");
        logTag = CircleProgressBar.h("");
    
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.log(logTag, createdPrefix + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(logTag, destroyedPrefix + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(logTag, pausedPrefix + activity.getLocalClassName());
        // The pre-decrement makes the check fire as the last resumed activity pauses: a count of 1
        // becomes 0.
        if(--resumedCount == 0){
            d_2.f();
            d_2.s(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(logTag, resumedPrefix + activity.getLocalClassName());
        // This is tested before the increment, so only the step from zero resumed activities to
        // one triggers the d_2 calls.
        if (resumedCount == 0) {
            d_2.e(activity);
            d_2.s(true);
        }
        resumedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }


    @Override
    public void onActivityStarted(Activity activity) {
        // onActivityStopped decrements this count, so d_2.d runs again whenever every activity has
        // stopped and a new one starts.
        if(startedCount == 0){
           d_2.d(activity.getApplication());
        }
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }
    

}
