// Stand-in for Google Mobile Ads' banner view: a load answers later on the main thread with a plain
// placeholder banner of the ad's size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {

    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The id is ignored here; the real AdView keeps it, and loadAd fails when it is missing.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            float density = getResources().getDisplayMetrics().density;
            TextView banner = new TextView(getContext());
            banner.setText("Ad");
            banner.setGravity(Gravity.CENTER);
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.rgb(255, 193, 7));
            addView(banner, new LayoutParams((int) (mAdSize.width * density),
                    (int) (mAdSize.height * density), Gravity.CENTER_HORIZONTAL));
            if (mAdListener != null) mAdListener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
