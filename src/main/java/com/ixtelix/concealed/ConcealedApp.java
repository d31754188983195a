/*
 * Sets the process up once in onCreate, then shows the app-open ad each time the whole app returns
 * to the foreground. Per-activity callbacks keep currentActivity on the activity most recently
 * started or resumed. The process-level ON_START handler reads that field to choose where
 * AppOpenManager shows the ad.
 */
package com.ixtelix.concealed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.ixtelix.concealed.activities.SplashActivity;
import com.ixtelix.concealed.others.ads_manager.AppOpenManager;
import com.ixtelix.concealed.others.data_access.RemoteConfigDataAccess;

/**
 * Starts remote config, and shows the app-open ad over the activity in front whenever the app
 * comes to the foreground (ConcealedApp_LifecycleAdapter calls onStart).
 */
public class ConcealedApp extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Null before the first activity starts and after the tracked one is destroyed; onStart then
     * shows nothing.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        RemoteConfigDataAccess.configure();
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * ProcessLifecycleOwner sends this once for the whole app, when an activity starts after all
     * had stopped, not once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // SplashActivity loads and shows its own app-open ad.
        if (currentActivity != null && !(currentActivity instanceof SplashActivity)) {
            AppOpenManager.shared(this).showAdIfAvailable(currentActivity, () -> { }, false);
        }
    }

    @Override public void onActivityStarted(Activity activity) { currentActivity = activity; }

    @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }

    @Override public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field, so destroying one further back leaves the
        // front one in place.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivityStopped(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
