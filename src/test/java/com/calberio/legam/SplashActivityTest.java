/*
 * Robolectric tests of the splash screen, run against a local HTTP server that serves
 * wallpapers.json with a status and body chosen by each test. They cover the bottom title's
 * colour, the first launch (privacy policy, then an alert dialog, then MainActivity) and later
 * launches that wait for an interstitial or a fixed delay. They also cover back closing the
 * database and when the wallpaper list is fetched and stored. Time moves only when the paused main
 * looper is idled, and AsyncTasks run inline, so the fetch ends inside launch().
 */
package com.calberio.legam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.legam.activities.MainActivity;
import com.calberio.legam.activities.SplashActivity;
import com.calberio.legam.applications.CandyBar;
import com.dm.material.dashboard.candybar.databases.Database;
import com.dm.material.dashboard.candybar.preferences.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Two entries with only name and url. storesServedWallpapers expects both of them to be
     * stored.
     */
    private static final String TWO_WALLPAPERS = "[{\"name\": \"A\", \"url\": \"http://localhost:8765/a.png\"},"
            + " {\"name\": \"B\", \"url\": \"http://localhost:8765/b.png\"}]";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * With these defaults, a test that sets nothing gets a 404 with an empty body.
     */
    private int status = 404;
    private String body = "";
    /**
     * Counts hits, so a test can tell whether the splash fetched at all.
     */
    private int requests;

    @Before
    public void serveWallpaperJson() throws Exception {
        // The wallpaper loader runs within the splash's onCreate, so that each test sees its end.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The port is fixed to match the urls used in this class, so a port that is already taken
        // makes this setup throw.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/wallpapers.json", exchange -> {
            requests++;
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // In this API a length of 0, as with the empty default body, selects chunked transfer.
            // Closing the exchange then ends an empty body.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
        // Drops the singleton, so the next test gets a new Database instance.
        Database.get(app).closeDatabase();
    }

    private SplashActivity launch() {
        // setup() runs the start-up through resume. With the inline executor the fetch has already
        // finished when this returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Runs every message posted to the main looper that falls due within the given span, so
        // the splash's delays are tested without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertMainStarted(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void showsBottomTitleInColourReadableOnSplashColour() {
        TextView title = launch().findViewById(R.id.splash_title);
        assertEquals(app.getString(R.string.splash_screen_title), title.getText().toString());
        // The config gives -1 as the colour, so the splash derives it. White here shows that the
        // stub ColorHelper judged the splash colour dark.
        assertEquals(Color.WHITE, title.getCurrentTextColor());
    }

    @Test
    public void firstLaunchShowsPolicyThenConsentThenMain() {
        SplashActivity splash = launch();
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        // The policy must appear between 900 ms and 1100 ms after launch: it is absent after 900
        // ms and can be tapped 200 ms later.
        idle(900);
        assertNull(Start.find(root, "Accept"));
        idle(200);
        Start.find(root, "Accept").performClick();
        // The acceptance is stored at once, so the next launch skips the policy.
        assertFalse(Preferences.get(app).isTimeToShowPrivacyPolicy());
        idle(1000);
        // A second later MainActivity has still not started, because the hand-over waits for the
        // dialog.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(500);
        assertMainStarted(splash);
        // The hand-over uses a fade-in enter animation.
        assertEquals(android.R.anim.fade_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        // Accepting removed the policy view from the root.
        assertNull(Start.find(root, "Accept"));
    }

    @Test
    public void laterLaunchOpensMainOnlyAfterInterstitialIsClosed() {
        // Marks the policy as already accepted, so this launch goes straight to the ad step.
        Preferences.get(app).setTimeToShowPrivacyPolicy(false);
        SplashActivity splash = launch();
        // Ten seconds is well past the wait used when there is no interstitial. A showing ad must
        // still hold MainActivity back.
        idle(10000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The interstitial is a dialog whose close control reads Close ad.
        Start.find(ad.getWindow().getDecorView(), "Close ad").performClick();
        idle(500);
        assertMainStarted(splash);
    }

    @Test
    public void withNoInterstitialOpensMainAfterFiveSecondWait() {
        Preferences.get(app).setTimeToShowPrivacyPolicy(false);
        CandyBar.adManager.setInterstitialAdUnitId("");
        SplashActivity splash = launch();
        // Nothing has started by 6000 ms and MainActivity has started by 6500 ms, so the hand-over
        // falls between the two.
        idle(6000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(500);
        assertMainStarted(splash);
    }

    @Test
    public void backClosesDatabaseAndOpensNoMain() {
        Preferences.get(app).setTimeToShowPrivacyPolicy(false);
        CandyBar.adManager.setInterstitialAdUnitId("");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1100);
        // This opens the singleton's database here, so the assertion below shows that back closes
        // this very handle.
        SQLiteDatabase database = Database.get(app).getReadableDatabase();
        splash.get().onBackPressed();
        assertFalse(database.isOpen());
        assertTrue(splash.get().isFinishing());
        // The lifecycle is ended by hand, and the clock then runs well past the delayed hand-over
        // to show that it was dropped.
        splash.pause().stop().destroy();
        idle(6000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void storesServedWallpapers() {
        status = 200;
        body = TWO_WALLPAPERS;
        launch();
        assertEquals(2, Database.get(app).getWallpapersCount());
    }

    @Test
    public void makesNoRequestWhenWallpapersAreStored() {
        // A non-empty table must stop the fetch altogether, leaving only this one row.
        Database.get(app).addWallpapers(List.of(Map.of("url", "http://localhost:8765/c.png")));
        status = 200;
        body = TWO_WALLPAPERS;
        launch();
        assertEquals(0, requests);
        assertEquals(1, Database.get(app).getWallpapersCount());
    }

    @Test
    public void leavesDatabaseAsItWasOnErrorOrOtherBody() {
        // The first launch gets the default 404 and the second gets a 200 whose body is an object,
        // not an array. Both fetch because the table stays empty, and neither stores anything.
        launch();
        status = 200;
        body = "{\"name\": \"Sunrise\"}";
        launch();
        assertEquals(2, requests);
        assertEquals(0, Database.get(app).getWallpapersCount());
    }
}
