// Stand-in for the CandyBar library's ad manager: keeps the ad unit ids and stands in for Google Mobile
// Ads' interstitial, which loads on the main thread a while after it is asked for and shows as a plain
// full-screen placeholder with its close button.
package com.dm.material.dashboard.candybar.managers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

public class AdManager {

    private String mInterstitialAdUnitId;
    private String mBannerAdUnitId;
    private boolean mInterstitialLoading;
    private boolean mInterstitialLoaded;

    public AdManager(Context context) {
    }

    public void setInterstitialAdUnitId(String id) {
        mInterstitialAdUnitId = id;
    }

    public void setBannerAdUnitId(String id) {
        mBannerAdUnitId = id;
    }

    public String getBannerAdUnitId() {
        return mBannerAdUnitId;
    }

    public void fetchInterstitialAd() {
        if (mInterstitialAdUnitId == null || mInterstitialAdUnitId.isEmpty()
                || mInterstitialLoading || mInterstitialLoaded) return;
        mInterstitialLoading = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            mInterstitialLoading = false;
            mInterstitialLoaded = true;
        }, 2000);
    }

    public boolean isInterstitialAdAvailable() {
        return mInterstitialLoaded;
    }

    /** Shows the loaded ad, which is then used up; onClosed runs once the user closes it, or at once with no ad. */
    public void showInterstitialAdIfAvailable(Activity activity, Runnable onClosed) {
        if (!mInterstitialLoaded) {
            onClosed.run();
            return;
        }
        mInterstitialLoaded = false;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout ad = new LinearLayout(activity);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(255, 193, 7));
        Button close = new Button(activity);
        close.setText("Close ad");
        close.setOnClickListener(v -> dialog.dismiss());
        ad.addView(close);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
