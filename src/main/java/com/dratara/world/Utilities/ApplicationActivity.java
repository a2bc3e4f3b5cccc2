package com.dratara.world.Utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dratara.world.Retrofit.APIUtility;

/**
 * The Application class (manifest android:name). It holds the one APIUtility every screen uses,
 * and counts started activities so CommonUtils can tell whether the app is in the foreground.
 */
public class ApplicationActivity extends Application implements Application.ActivityLifecycleCallbacks {

    private static APIUtility apiUtility;
    private static ApplicationActivity instance;
    private static int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startedActivities = 0;
        apiUtility = new APIUtility(this);
        registerActivityLifecycleCallbacks(this);
    }

    public static APIUtility getApiUtility() {
        return apiUtility;
    }

    static ApplicationActivity getInstance() {
        return instance;
    }

    static boolean isInForeground() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
