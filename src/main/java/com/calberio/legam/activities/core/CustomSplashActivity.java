/*
 * Runs the splash screen: it shows a configured bottom caption, waits one second, then decides how
 * to reach the main activity, while a background task fills the wallpaper database from a remote
 * JSON list. A subclass supplies the config through onInit, which onCreate reads before anything
 * else. CountDownSplashLoader owns a HomeScreenLoader, which builds the launch intent and requests
 * consent status right away. When the one-second timer ends, it shows the privacy policy and
 * consent form, an interstitial ad, or nothing, and these paths all end in the same delayed launch
 * that finishes this activity. HomeScreenLoader's timer field holds whichever timer was started
 * last, so onDestroy can cancel it.
 */
package com.calberio.legam.activities.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.danimahardhika.android.helpers.core.ColorHelper;
import com.dm.material.dashboard.candybar.applications.CandyBarApplication;
import com.dm.material.dashboard.candybar.databases.Database;
import com.dm.material.dashboard.candybar.helpers.JsonHelper;
import com.dm.material.dashboard.candybar.helpers.PrivacyPolicyHelper;
import com.dm.material.dashboard.candybar.helpers.WallpaperHelper;
import com.dm.material.dashboard.candybar.preferences.Preferences;
import com.dm.material.dashboard.candybar.utils.ImageConfig;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.calberio.legam.R;
import com.calberio.legam.applications.CandyBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public abstract class CustomSplashActivity extends AppCompatActivity implements CustomSplashScreenCallback {

    private ConsentForm consentForm;
    private ConsentInformation consentInformation;

    /**
     * Kept so onBackPressed can cancel the wallpaper download.
     */
    private AsyncTask mCloudWallpapersLoader;
    private CountDownSplashLoader mSplashLoader;
    private CustomSplashScreenConfig mConfig;

    /**
     * True from onStart or onResume until onPause or onStop; read through isAppOnForeground.
     */
    private boolean mIsOnForeGround;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Must run before initBottomText and the loader, both of which read mConfig.
        mConfig = onInit();
        initBottomText();

        // The first child of the content frame is the root of activity_splash; HomeScreenLoader
        // hands it to the privacy-policy helper as the host view.
        ViewGroup view = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // mainActivity must be set before init, because init builds the launch intent from it; in
        // the other order the intent would target a null class.
        mSplashLoader = new CountDownSplashLoader(this, view)
                .mainActivity(mConfig.getMainActivity())
                .init();
        mSplashLoader.start();

        // Starts loading an interstitial early so one may be ready when the splash timer ends.
        CandyBarApplication.adManager.fetchInterstitialAd();

        mCloudWallpapersLoader = new CloudWallpapersLoader(this)
                .execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsOnForeGround = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsOnForeGround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsOnForeGround = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsOnForeGround = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public boolean isAppOnForeground() {
        return mIsOnForeGround;
    }

    @Override
    public void onBackPressed() {
        // Stops an in-flight download before the database is closed below.
        if (mCloudWallpapersLoader != null)
            mCloudWallpapersLoader.cancel(true);

        Database.get(getApplicationContext()).closeDatabase();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers keeps them from starting the home-screen flow after this activity
        // is gone.
        if (mSplashLoader != null) {
            mSplashLoader.cancel();
            // Before the one-second timer finishes this is still null; afterwards it is either the
            // five-second timer or the 400 ms launch timer.
            if (mSplashLoader.homeScreenLoader.timer != null)
                mSplashLoader.homeScreenLoader.timer.cancel();
        }
        super.onDestroy();
    }

    private void initBottomText() {
        TextView splashTitle = findViewById(R.id.splash_title);
        if (splashTitle != null) {
            splashTitle.setText(mConfig.getBottomText());
            // -1 means no custom colour was set; the fallback is a body text colour chosen to read
            // against the splashColor background.
            if (mConfig.getBottomTextColor() != -1) {
                splashTitle.setTextColor(mConfig.getBottomTextColor());
            } else {
                splashTitle.setTextColor(ColorHelper.getBodyTextColor(
                        ContextCompat.getColor(this, R.color.splashColor)));
            }
            // The size is in scaled pixels, so it follows the user's font-size setting.
            splashTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mConfig.getBottomTextSize());
            splashTitle.setTypeface(mConfig.getBottomTextFont(this));
        }
    }

    /**
     * Waits one second, ignoring its 100 ms ticks, then hands off to HomeScreenLoader; weak
     * references keep the timer from holding the activity or view alive.
     */
    private static class CountDownSplashLoader extends CountDownTimer {

        private final WeakReference<Context> context;
        private final WeakReference<ViewGroup> view;
        private HomeScreenLoader homeScreenLoader;
        private Class<?> mainActivity;

        public CountDownSplashLoader(Context context,
                                     ViewGroup view) {
            super(1000L, 100L);
            this.context = new WeakReference<>(context);
            this.view = new WeakReference<>(view);
        }

        private CountDownSplashLoader mainActivity(Class<?> activity) {
            mainActivity = activity;
            return this;
        }

        /**
         * Creating HomeScreenLoader here means the intent is built and consent info requested
         * during the one-second wait rather than after it.
         */
        private CountDownSplashLoader init() {
            homeScreenLoader = new HomeScreenLoader(context.get(), view.get())
                    .mainActivity(mainActivity);
            homeScreenLoader.preLoadHomeScreen();
            return this;
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            homeScreenLoader.startHomeScreenActivity();
        }
    }

    /**
     * Decides what appears between the splash and the main activity, then performs the launch.
     */
    private static class HomeScreenLoader {
        private final WeakReference<Context> context;
        private final ViewGroup view;
        /**
         * Read once at construction; later changes to the preference don't affect this splash.
         */
        private final boolean showPrivacyPolicy;

        private Activity homeScreenActivity;
        private Class<?> mainActivity;
        private Intent newIntent;
        private CountDownTimer timer;

        private HomeScreenLoader(Context context,
                                 ViewGroup view) {
            this.context = new WeakReference<>(context);
            this.view = view;
            this.showPrivacyPolicy = Preferences.get(context).isTimeToShowPrivacyPolicy();
            initConsentInformation();
            CandyBar.adManager.fetchInterstitialAd();
        }

        private void preLoadHomeScreen() {
            if (context.get() != null) {
                // If the activity is already finishing, no intent is built and no activity is
                // captured.
                if (context.get() instanceof Activity) {
                    if (((Activity) context.get()).isFinishing()) {
                        return;
                    }
                }

                newIntent = new Intent(context.get(), mainActivity);
                // SINGLE_TOP together with CLEAR_TOP reuses an existing main-activity instance and
                // clears activities above it instead of stacking a new copy.
                newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The context is cast to Activity because the launch later calls startActivity and
                // finish on it.
                homeScreenActivity = (Activity) context.get();
            }
        }

        private HomeScreenLoader mainActivity(Class<?> activity) {
            mainActivity = activity;
            return this;
        }

        private void startHomeScreenActivity() {

            // Polls every 100 ms for up to 5 s. For example, if an ad loads 1.3 s into this
            // window, that tick shows it and cancels, so onFinish never runs; if nothing happens,
            // the launch comes about 1 s + 5 s + 0.4 s = 6.4 s after onCreate.
            timer = new CountDownTimer(5000L, 100L) {
                @Override
                public void onTick(long l) {
                    // The policy check comes first, so while the policy is due, this timer shows
                    // no ad; cancelling stops further ticks and skips onFinish.
                    if (showPrivacyPolicy) {
                        showPrivacyPolicy();
                        this.cancel();
                    } else if (CandyBar.adManager.isInterstitialAdAvailable()) {
                        // The launch is passed as a callback, so it runs after the ad flow rather
                        // than alongside it.
                        CandyBar.adManager.showInterstitialAdIfAvailable((Activity) context.get(), () -> startHomeScreenActivity_Internal());
                        this.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    // Gives the ad one last chance at the five-second mark before launching
                    // without it.
                    if (CandyBar.adManager.isInterstitialAdAvailable()) {
                        CandyBar.adManager.showInterstitialAdIfAvailable((Activity) context.get(), () -> startHomeScreenActivity_Internal());
                    } else {
                        startHomeScreenActivity_Internal();
                    }
                }
            }.start();
        }

        private void startHomeScreenActivity_Internal() {
            // Stored in timer so onDestroy can cancel a launch that is still pending.
            timer = new CountDownTimer(400L, 100L) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    homeScreenActivity.startActivity(newIntent);
                    homeScreenActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Finishing the splash keeps it out of the back stack, so Back from the main
                    // activity doesn't return here.
                    homeScreenActivity.finish();
                }
            }.start();
        }

        private void showPrivacyPolicy() {
            // A new helper is stored in the shared CandyBar.mPolicyHelper field each time the
            // policy is shown.
            CandyBar.mPolicyHelper = new PrivacyPolicyHelper();
            CandyBar.mPolicyHelper.showPrivacyPolicySplash(context.get(), view, () -> {
                // Clearing the flag first means the policy won't show on the next splash, even if
                // the consent step below fails.
                Preferences.get(context.get()).setTimeToShowPrivacyPolicy(false);

                // consentForm is filled asynchronously by loadConsentForm, so it is still null if
                // no form was available or loading hasn't finished; the consent step is then
                // skipped. The form's completion callback launches whether or not formError is
                // set.
                if (consentForm != null) {
                    consentForm.show((Activity) context.get(), formError -> {
                        startHomeScreenActivity_Internal();
                    });
                } else {
                    startHomeScreenActivity_Internal();
                }
            });
        }

        /**
         * Set only by the success callback in loadConsentForm.
         */
        private ConsentForm consentForm;
        private ConsentInformation consentInformation;

        private void initConsentInformation() {

            // Debug settings make the listed test devices behave as if they were in the EEA, so
            // the consent form appears on them.
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context.get())
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId("D6F17141BB67876973898CBB9893D59E")
                    .addTestDeviceHashedId("94C5C2079737473B06D3C03123AEE4F6")
                    .build();

            ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters
                    .Builder();
            // Marks the request as not coming from a user under the age of consent.
            paramsBuilder.setTagForUnderAgeOfConsent(false);
            paramsBuilder.setConsentDebugSettings(debugSettings);
            ConsentRequestParameters params = paramsBuilder.build();

            consentInformation = UserMessagingPlatform.getConsentInformation(context.get());
            // Asynchronous: a form is loaded only after the update succeeds and reports one
            // available; on error nothing is loaded and consentForm stays null.
            consentInformation.requestConsentInfoUpdate(
                    (Activity) context.get(),
                    params,
                    () -> {
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadConsentForm();
                        }
                    },
                    formError -> {
                    }
            );

        }

        private void loadConsentForm() {
            UserMessagingPlatform.loadConsentForm(
                    context.get(),
                    consentFormParam -> {
                        this.consentForm = consentFormParam;
                    },
                    formError -> {
                    }
            );
        }
    }

    /**
     * Downloads the wallpaper list once, when the cloud wallpaper type is in use and the database
     * is empty; the result is true on success or when nothing needed fetching, and false on
     * failure.
     */
    private static class CloudWallpapersLoader extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<Context> context;

        private CloudWallpapersLoader(Context context) {
            this.context = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (isCancelled()) return false;
            boolean result = true;
            HttpURLConnection urlConnection = null;
            try {
                Thread.sleep(1);

                int type = WallpaperHelper.getWallpaperType(context.get());
                // Only type 1 uses this cloud list; other types report success without fetching.
                if (type != 1) return true;

                // An already-filled database is kept, so the download happens only when no
                // wallpapers are stored.
                if (Database.get(context.get().getApplicationContext())
                        .getWallpapersCount() > 0) return true;

                URL url = new URL(context.get().getString(R.string.wallpaper_json));
                urlConnection = (HttpURLConnection) url.openConnection();
                // A connection attempt that passes 15 s throws, which the catch below turns into a
                // false result.
                urlConnection.setConnectTimeout(15000);

                // Any non-200 response leaves result true with nothing stored.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    List wallpapers = JsonHelper.parseList(
                            urlConnection.getInputStream());

                    if (wallpapers == null) return false;

                    // The count is checked again just before inserting; existing rows are deleted
                    // so that the new list replaces them rather than duplicating them.
                    if (Database.get(context.get().getApplicationContext())
                            .getWallpapersCount() > 0) {
                        Database.get(context.get().getApplicationContext())
                                .deleteWallpapers();
                    }

                    Database.get(context.get().getApplicationContext())
                            .addWallpapers(wallpapers);
                    // Loads the first wallpaper's thumbnail synchronously on this background
                    // thread so it is already in the image cache; this runs only when the first
                    // item is a Map.
                    if (wallpapers.size() > 0 && wallpapers.get(0) instanceof Map) {
                        ImageLoader.getInstance().loadImageSync(JsonHelper.getThumbUrl((Map) wallpapers.get(0)),
                                ImageConfig.getThumbnailSize(), ImageConfig.getDefaultImageOptions(true));
                    }
                }

            } catch (Exception e) {
                // Any failure, including a null context once the activity has been collected, ends
                // as false.
                result = false;
            } finally {
                // Runs on every path, including early returns and exceptions, so the connection is
                // always released.
                if (urlConnection != null) urlConnection.disconnect();
            }
            return result;
        }
    }
}
