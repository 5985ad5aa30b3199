// Stand-in for the Meldarix SDK (not served by any registry here): only what this library calls.
// Each call that would go to Meldarix is written to android.util.Log under the tag "Meldarix".
package ai.meldarix.sdk.internal;

import ai.meldarix.sdk.internal.interfaces.IMeldarixDSConnector;
import ai.meldarix.sdk.internal.models.enums.MobileParameterLocations;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

public final class LMeldarixClientInternal implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "Meldarix";
    private static final LMeldarixClientInternal INSTANCE = new LMeldarixClientInternal();

    private final Map<MobileParameterLocations, IMeldarixDSConnector> connectors =
            new EnumMap<>(MobileParameterLocations.class);
    private Activity currentVisibleActivity;

    private LMeldarixClientInternal() {
    }

    public static LMeldarixClientInternal getInstance() {
        return INSTANCE;
    }

    public void addDSConnector(MobileParameterLocations location, IMeldarixDSConnector connector) {
        connectors.put(location, connector);
    }

    public IMeldarixDSConnector getDSConnector(MobileParameterLocations location) {
        return connectors.get(location);
    }

    public void track(String eventName, Map<String, Object> data) {
        Log.i(TAG, "track(" + eventName + ", " + data + ")");
    }

    public void trackView(String viewName, Map<String, Object> data, MobileParameterLocations location) {
        Log.i(TAG, "trackView(" + viewName + ", " + data + ", " + location + ")");
    }

    public void reportEvent(String eventName, Map<String, Object> data) {
        Log.i(TAG, "reportEvent(" + eventName + ", " + data + ")");
    }

    public void reportScreenEnteredEvent(String screenName, String subCategory, Activity activity) {
        Log.i(TAG, "reportScreenEnteredEvent(" + screenName + ", " + subCategory + ", " + activity + ")");
    }

    public Activity getCurrentVisibleActivity() {
        return currentVisibleActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentVisibleActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentVisibleActivity == activity) {
            currentVisibleActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
}
