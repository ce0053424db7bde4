/*
 * Holds what a splash screen needs: the activity class to hand over to, fixed in the constructor,
 * and an optional bottom text set through a chainable setter. The colour, size and font of that
 * text come from getters with fixed values.
 */
package com.calberio.legam.activities.core;

import android.content.Context;
import android.graphics.Typeface;

/**
 * What the splash shows: the activity it hands over to and its bottom text.
 */
public class CustomSplashScreenConfig {

    private final Class<?> mMainActivity;
    private String mBottomText;

    public CustomSplashScreenConfig(Class<?> mainActivity) {
        mMainActivity = mainActivity;
    }

    public CustomSplashScreenConfig setBottomText(String bottomText) {
        mBottomText = bottomText;
        return this;
    }

    public Class<?> getMainActivity() {
        return mMainActivity;
    }

    public String getBottomText() {
        return mBottomText;
    }

    // -1: no colour given, so the splash derives one from splashColor.
    public int getBottomTextColor() {
        return -1;
    }

    // In sp.
    public float getBottomTextSize() {
        return 16;
    }

    /**
     * The context is not used, so this always gives the default typeface.
     */
    public Typeface getBottomTextFont(Context context) {
        return Typeface.DEFAULT;
    }
}
