/*
 * Supplies the splash configuration: after the splash, the app opens MainActivity, and the bottom
 * caption shows the splash_screen_title string.
 */
package com.calberio.legam.activities;

import com.calberio.legam.R;
import com.calberio.legam.activities.core.CustomSplashActivity;
import com.calberio.legam.activities.core.CustomSplashScreenConfig;

public class SplashActivity extends CustomSplashActivity {

    @Override
    public CustomSplashScreenConfig onInit() {
        return new CustomSplashScreenConfig(MainActivity.class)
                .setBottomText(getString(R.string.splash_screen_title));
    }
}
