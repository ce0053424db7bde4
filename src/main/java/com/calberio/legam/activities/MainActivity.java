/*
 * Hosts the dashboard it inherits, lays a BannerAdFragment over the content view, and drives one
 * DailyUsageHelper through the lifecycle. The helper is started in onCreate, resumed and paused
 * with the screen, and stopped with its report sent in onDestroy.
 */
package com.calberio.legam.activities;

import android.os.Bundle;

import com.dm.material.dashboard.candybar.activities.CandyBarMainActivity;
import com.calberio.legam.fragments.BannerAdFragment;
import com.calberio.legam.helpers.DailyUsageHelper;

/**
 * The dashboard, with the banner ad at its bottom. Reports how long the app was used when it closes.
 */
public class MainActivity extends CandyBarMainActivity {

    private final DailyUsageHelper mDailyUsageHelper = new DailyUsageHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDailyUsageHelper.start();
        // Only on a fresh start, because after recreation the fragment manager restores the
        // BannerAdFragment it already holds. Adding it again would stack a second banner.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BannerAdFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDailyUsageHelper.resume();
    }

    @Override
    protected void onPause() {
        mDailyUsageHelper.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This runs on every destroy, including one for a configuration change. The recreated
        // activity then builds its own helper and starts it in onCreate.
        mDailyUsageHelper.stopAndSubmitReport();
        super.onDestroy();
    }
}
