/*
 * Configures the shared ad manager with banner and interstitial unit IDs from string resources,
 * then returns the dashboard configuration.
 */
package com.calberio.legam.applications;

import com.dm.material.dashboard.candybar.applications.CandyBarApplication;
import com.dm.material.dashboard.candybar.managers.AdManager;
import com.calberio.legam.R;

public class CandyBar extends CandyBarApplication {

    @Override
    public Configuration onInit() {
        // This assigns the static field that BannerAdFragment later reads the banner unit ID from.
        adManager = new AdManager(getApplicationContext());
        adManager.setInterstitialAdUnitId(getString(R.string.interstitialAdUnitId));
        adManager.setBannerAdUnitId(getString(R.string.bannerAdUnitId));

        return new Configuration()
                .setGenerateAppFilter(true)
                .setGenerateAppMap(true)
                .setGenerateThemeResources(true)
                .setDashboardThemingEnabled(false);
    }

}
