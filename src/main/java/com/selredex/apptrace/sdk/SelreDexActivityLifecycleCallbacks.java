/*
 * Reports activity visibility to `DclingCloudAgent`. On each start it stores the current timestamp
 * for that activity instance and reports the start with the class's canonical name and 0. On stop
 * it reports the time elapsed since that instance's start. The other lifecycle callbacks do
 * nothing.
 */
package com.selredex.apptrace.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SelreDexActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Each started activity's own start time, so a stop measures from that activity's start even
     * when another screen started since.
     */
    Map<Activity, Double> startTimes = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startTimes.put(activity, Utils.currentTimestamp());

        // `getCanonicalName()` is null for anonymous and local activity classes, so the agent can
        // receive a null name.
        DclingCloudAgent.getInstance().onStartActivityLife(activity.getClass().getCanonicalName(), 0);

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        double stopTime = Utils.currentTimestamp();
        // `remove` both reads and discards the entry, so stopped activities are not retained; a
        // stop without a recorded start makes `remove` return null, and unboxing it throws
        // `NullPointerException`.
        double dur = stopTime - startTimes.remove(activity);

        DclingCloudAgent.getInstance().onStopActivityLife(activity.getClass().getCanonicalName(), dur);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
