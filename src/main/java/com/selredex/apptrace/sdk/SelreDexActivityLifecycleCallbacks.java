package com.selredex.apptrace.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class SelreDexActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * A single start time is shared by all activities. Each start overwrites it, so a stop
     * measures from the most recent start of any activity.
     */
    double startTime = Utils.currentTimestamp();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startTime = Utils.currentTimestamp();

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
        // The duration is in the units returned by Utils.currentTimestamp().
        double dur = stopTime - startTime;

        DclingCloudAgent.getInstance().onStopActivityLife(activity.getClass().getCanonicalName(), dur);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
