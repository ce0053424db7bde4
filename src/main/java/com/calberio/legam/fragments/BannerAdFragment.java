/*
 * Inflates an ad container layout and, when a banner unit ID is configured, adds a banner ad view
 * that stays hidden until an ad loads. Two flags, shared by the ad listener and the host
 * activity's background overlay listener, decide visibility: the banner shows only once an ad has
 * loaded and while the overlay is not shown. The ad view is destroyed along with the fragment's
 * view.
 */
package com.calberio.legam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dm.material.dashboard.candybar.activities.CandyBarMainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.calberio.legam.R;
import com.calberio.legam.activities.MainActivity;
import com.calberio.legam.applications.CandyBar;

/**
 * Fragment for displaying a banner ad.
 */
public class BannerAdFragment extends Fragment {
    private AdView mAdView;

    /**
     * This guards the overlay callbacks. When no unit ID is set, mAdView stays null and this stays
     * false, so those callbacks never touch it.
     */
    private boolean mAdLoaded;
    private boolean mIsBackgroundShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the host is MainActivity. The overlay listener and banner are set up
        // only when an activity is attached.
        MainActivity activity = (MainActivity) getActivity();

        View v = inflater.inflate(R.layout.fragment_item_ad, container, false);

        if (activity != null) {
            activity.addBackgroundOverlayListener(new CandyBarMainActivity.BackgroundOverlayListener() {
                @Override
                public void onShow() {
                    mIsBackgroundShown = true;
                    if (mAdLoaded) {
                        mAdView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onHide() {
                    mIsBackgroundShown = false;
                    if (mAdLoaded) {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
            });
            String bannerAdUnitId = CandyBar.adManager.getBannerAdUnitId();
            if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView = new AdView(activity);

                mAdView.setAdUnitId(bannerAdUnitId);
                mAdView.setAdSize(AdSize.BANNER);
                // The banner starts hidden so the container shows nothing until onAdLoaded decides
                // its visibility.
                mAdView.setVisibility(View.GONE);
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error) {
                        mAdLoaded = false;
                    }

                    @Override
                    public void onAdLoaded() {
                        mAdLoaded = true;
                        // If the overlay appeared before loading finished, the banner stays hidden
                        // until onHide makes it visible.
                        if (!mIsBackgroundShown){
                            mAdView.setVisibility(View.VISIBLE);
                        }
                    }
                });

                RelativeLayout adViewContainer = v.findViewById(R.id.adViewContainer);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                adViewContainer.addView(mAdView, lp);
            }
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // mAdView is null when no banner unit ID was configured or no activity was attached.
        if (mAdView != null) mAdView.destroy();
        super.onDestroyView();
    }
}
