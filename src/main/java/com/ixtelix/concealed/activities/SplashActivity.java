/*
 * Chooses where the app goes after launch: on the first counted launch it forwards to
 * ArabAppsAdActivity; otherwise it races an app-open ad load against a 3-second timer, and both
 * paths end in MainActivity. isActivityPaused and timerFinished let a timer that fires while
 * paused put off navigation until onResume.
 */
package com.ixtelix.concealed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ixtelix.concealed.R;
import com.ixtelix.concealed.activities.arb_apps.ArabAppsAdActivity;
import com.ixtelix.concealed.others.ads_manager.AppOpenManager;
import com.ixtelix.concealed.others.data_access.SharedPrefDataAccess;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in onPause and cleared in onResume; while true, neither the ad closure nor the timer
     * navigates.
     */
    private boolean isActivityPaused = false;
    private boolean timerFinished = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initView();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityPaused = false;
        // The timer fired while the activity was paused, so navigation that was put off happens
        // now.
        if(timerFinished) {
            showMainActivityAndFinish();
        }
    }

    private void initView(){
        SharedPrefDataAccess.incrementLaunchCount(this);
        // Reads 1 right after the increment only when no earlier launch was recorded.
        if (SharedPrefDataAccess.getLaunchCount(this) == 1){
            // first launch should go to ads activity
            startActivity(new Intent(this, ArabAppsAdActivity.class));
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            finish();
        }
        else {
            loadAds();
            setTimer();
        }
    }

    private void loadAds(){
        // If the ad loads while the activity is in front, the timer is cancelled and the ad shows;
        // if it loads while paused, the timer path stays in charge.
        AppOpenManager.shared(this).setOnLoadAdClosure(() -> {
            if (!isActivityPaused) {
                cancelTimer();
                showAd();
            }
        });
        AppOpenManager.shared(this).loadAd();
    }

    private void showAd(){
        // showMainActivityAndFinish is passed in as the completion that runs after the ad.
        AppOpenManager.shared(this).showAdIfAvailable(this,
                this::showMainActivityAndFinish,true);
    }

    private void setTimer(){
        handler.postDelayed(() -> {
            timerFinished = true;
            // Clears the closure so an ad that loads after the timeout is not shown.
            AppOpenManager.shared(this).setOnLoadAdClosure(null);
            if(!isActivityPaused) showMainActivityAndFinish();
        }, 3000);
    }

    private void cancelTimer(){
        handler.removeCallbacksAndMessages(null);
    }

    private void showMainActivityAndFinish(){
        // Cancelling first stops a pending timer from starting MainActivity a second time.
        cancelTimer();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        finish();
    }
}
