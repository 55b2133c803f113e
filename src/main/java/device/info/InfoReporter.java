/*
 * Builds a report URL from device details and starts a ReportRequest with the caller's callback.
 * request checks ReportSwitch first. When reporting is off, it posts success to the main thread
 * without building a URL. Any exception while building the URL or starting the request becomes an
 * onFailure, also posted to the main thread. Callers share the single instance from getInstance.
 */
package device.info;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyberfend.cyfsecurity.CircleProgressBar;

import java.net.URL;

import org.json.JSONObject;

public class InfoReporter {

    private static final InfoReporter instance = new InfoReporter();

    /**
     * onData is never called within this class; postResult delivers only onSuccess or onFailure.
     */
    public interface ReportCallback{
        void onSuccess();

        void onData(JSONObject obj);
        void onFailure(String msg);
    }

    /**
     * Posts to the main looper, so the callback runs on the UI thread whichever thread called
     * request; a non-null msg means failure and null means success.
     */
    private void postResult(String msg,final ReportCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(msg != null){
                    callback.onFailure(msg);
                    return;
                }
                callback.onSuccess();
            }
        });
    }

    /**
     * typeInt values 0 to 4 each get their own key; every other value, negatives included, shares
     * the last key.
     */
    private String paramKey(int typeInt){
        String key;
        if(typeInt == 0){
            key = CircleProgressBar.h("");
        }else if(typeInt == 1){
            key = CircleProgressBar.h("");
        }else if(typeInt == 2){
            key = CircleProgressBar.h("");
        }else if(typeInt == 3){
            key = CircleProgressBar.h("");
        }else if(typeInt == 4){
            key = CircleProgressBar.h("");
        }else{
            key = CircleProgressBar.h("");
        }
        return key;
    }

    /**
     * A new DeviceInfo is made on each call with null as its second argument. Path segments are
     * added first. encodedQuery then sets the raw query to key plus the type parameter, and each
     * appendQueryParameter call adds an encoded pair after it.
     */
    private String buildUrl(Application application,String urlPath,int typeInt){
        DeviceInfo info = new DeviceInfo(application, null);
        Uri.Builder localBuilder = Uri.parse(urlPath)
                .buildUpon();
        localBuilder.appendPath(CircleProgressBar.h(""));
        localBuilder.appendPath(CircleProgressBar.h(""));

        String key = CircleProgressBar.h("");

        String typeParam = paramKey(typeInt);

        localBuilder.encodedQuery(key+typeParam);

        localBuilder.appendQueryParameter(CircleProgressBar.h(""),info.startTime());
        localBuilder.appendQueryParameter(CircleProgressBar.h(""),info.systemVersion());
        localBuilder.appendQueryParameter(CircleProgressBar.h(""),info.model());
        localBuilder.appendQueryParameter(CircleProgressBar.h(""),info.hardwareType());
        localBuilder.appendQueryParameter(CircleProgressBar.h(""),info.appIdentifier());
        localBuilder.appendQueryParameter(CircleProgressBar.h(""),info.androidId());
        return localBuilder.toString();
    }

    public static InfoReporter getInstance(){
        return instance;
    }

    public void request(Application application,String urlPath, int typeInt, final ReportCallback callback) {
        try{
            if (ReportSwitch.isEnabled()){
                String url = buildUrl(application,urlPath,typeInt);
                // java.net.URL parses the built string here, so a malformed result throws and is
                // reported through the catch below.
                new ReportRequest(callback).execute(new URL(url));
            }else{
                postResult(null,callback);
            }
        }catch (Exception e){
            String errorMsg = CircleProgressBar.h("");
            postResult(errorMsg,callback);
        }
    }
}
