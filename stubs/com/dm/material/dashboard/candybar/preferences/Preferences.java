// Stand-in for the CandyBar library's preferences, kept in SharedPreferences.
package com.dm.material.dashboard.candybar.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static final String KEY_PRIVACY_POLICY = "time_to_show_privacy_policy";

    private final SharedPreferences mPreferences;

    private Preferences(Context context) {
        mPreferences = context.getSharedPreferences("candybar_preferences", Context.MODE_PRIVATE);
    }

    public static Preferences get(Context context) {
        return new Preferences(context);
    }

    public boolean isTimeToShowPrivacyPolicy() {
        return mPreferences.getBoolean(KEY_PRIVACY_POLICY, true);
    }

    public void setTimeToShowPrivacyPolicy(boolean show) {
        mPreferences.edit().putBoolean(KEY_PRIVACY_POLICY, show).apply();
    }
}
