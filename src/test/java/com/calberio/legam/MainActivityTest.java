/*
 * Robolectric tests of the dashboard screen. They check that the ad manager takes the banner unit
 * id from resources at app start and that the banner is visible and hides while the dashboard
 * overlay is open. They also check that no banner is added for an empty unit id and that usage is
 * logged once per started span. Controls are found by their visible text through Start.find.
 */
package com.calberio.legam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import com.calberio.legam.activities.MainActivity;
import com.calberio.legam.applications.CandyBar;
import com.calberio.legam.helpers.DailyUsageHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartSetsBannerAdUnitId() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bannerAdUnitId),
                CandyBar.adManager.getBannerAdUnitId());
    }

    @Test
    public void bannerShowsOnceLoadedAndHidesWhileOverlayIsShown() {
        // setup() runs create, start and resume, so the fragment transaction from onCreate has
        // already run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RelativeLayout container = main.findViewById(R.id.adViewContainer);
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The stub dashboard's button labelled Overlay shows the overlay and notifies its
        // listeners. The banner is expected to react to that change.
        Start.find(main.getWindow().getDecorView(), "Overlay").performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // Back closes a visible overlay instead of finishing the activity, so the banner must come
        // back.
        main.onBackPressed();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void addsNoBannerWithoutBannerAdUnitId() {
        // This is set after the application has started but before the activity is built, so the
        // banner fragment sees an empty id.
        CandyBar.adManager.setBannerAdUnitId("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((RelativeLayout) main.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void reportsUsageWhenClosed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop().destroy();
        // The span from setup to destroy takes no clock time here, so it reads 0m 00s.
        assertEquals("Using the app for: 0m 00s", ShadowLog.getLogsForTag("DailyUsageHelper").get(0).msg);
    }

    @Test
    public void reportsNothingWhenNeverStartedAndEachSpanOnce() throws Exception {
        DailyUsageHelper helper = new DailyUsageHelper();
        // Stopping a helper that was never started must log nothing.
        helper.stopAndSubmitReport();
        assertTrue(ShadowLog.getLogsForTag("DailyUsageHelper").isEmpty());
        helper.start();
        Thread.sleep(1000);
        helper.stopAndSubmitReport();
        // A second stop with no start in between adds no entry. The expected count is therefore 2,
        // one per started span.
        helper.stopAndSubmitReport();
        helper.start();
        helper.stopAndSubmitReport();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DailyUsageHelper");
        assertEquals(2, logs.size());
        // The second span had no sleep, so it reads zero, while the first one, about a second
        // long, is not checked.
        assertEquals("Using the app for: 0m 00s", logs.get(1).msg);
    }
}
