// Stand-in for the CandyBar library's application base: keeps the app's configuration (whose dashboard
// settings it does not use) and ad manager, and sets up Universal Image Loader.
package com.dm.material.dashboard.candybar.applications;

import android.app.Application;

import com.dm.material.dashboard.candybar.helpers.PrivacyPolicyHelper;
import com.dm.material.dashboard.candybar.managers.AdManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public abstract class CandyBarApplication extends Application {

    public static AdManager adManager;
    public static PrivacyPolicyHelper mPolicyHelper;

    private static Configuration mConfiguration;

    public abstract Configuration onInit();

    @Override
    public void onCreate() {
        super.onCreate();
        mConfiguration = onInit();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static class Configuration {
        public Configuration setGenerateAppFilter(boolean generate) {
            return this;
        }

        public Configuration setGenerateAppMap(boolean generate) {
            return this;
        }

        public Configuration setGenerateThemeResources(boolean generate) {
            return this;
        }

        public Configuration setDashboardThemingEnabled(boolean enabled) {
            return this;
        }
    }
}
