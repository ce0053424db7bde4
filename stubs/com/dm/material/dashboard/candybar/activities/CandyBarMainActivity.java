// Stand-in for the CandyBar library's dashboard: a plain screen with a background overlay that the
// user opens with its button and closes by tapping it or with back; listeners hear each change.
package com.dm.material.dashboard.candybar.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CandyBarMainActivity extends AppCompatActivity {

    public interface BackgroundOverlayListener {
        void onShow();

        void onHide();
    }

    private final List<BackgroundOverlayListener> mOverlayListeners = new ArrayList<>();
    private TextView mOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout dashboard = new LinearLayout(this);
        dashboard.setGravity(Gravity.CENTER);
        Button open = new Button(this);
        open.setText("Overlay");
        open.setOnClickListener(v -> setOverlayShown(true));
        dashboard.addView(open);

        mOverlay = new TextView(this);
        mOverlay.setText("Overlay: tap to close");
        mOverlay.setGravity(Gravity.CENTER);
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setBackgroundColor(0xCC000000);
        mOverlay.setVisibility(View.GONE);
        mOverlay.setOnClickListener(v -> setOverlayShown(false));

        FrameLayout root = new FrameLayout(this);
        root.addView(dashboard);
        root.addView(mOverlay);
        setContentView(root);
    }

    public void addBackgroundOverlayListener(BackgroundOverlayListener listener) {
        mOverlayListeners.add(listener);
    }

    private void setOverlayShown(boolean shown) {
        mOverlay.setVisibility(shown ? View.VISIBLE : View.GONE);
        for (BackgroundOverlayListener listener : mOverlayListeners) {
            if (shown) listener.onShow();
            else listener.onHide();
        }
    }

    @Override
    public void onBackPressed() {
        if (mOverlay.getVisibility() == View.VISIBLE) setOverlayShown(false);
        else super.onBackPressed();
    }
}
