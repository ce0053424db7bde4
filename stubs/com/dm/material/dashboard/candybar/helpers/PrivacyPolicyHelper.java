// Stand-in for the CandyBar library's privacy policy: a short text with an accept control, shown
// inside the given view.
package com.dm.material.dashboard.candybar.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PrivacyPolicyHelper {

    public void showPrivacyPolicySplash(Context context, ViewGroup parent, Runnable onAccepted) {
        LinearLayout policy = new LinearLayout(context);
        policy.setOrientation(LinearLayout.VERTICAL);
        policy.setGravity(Gravity.CENTER);
        policy.setBackgroundColor(Color.WHITE);

        TextView text = new TextView(context);
        text.setTextColor(Color.BLACK);
        text.setText("Privacy policy\n\nThis app shows ads, which the ad provider chooses and measures.");
        policy.addView(text);

        Button accept = new Button(context);
        accept.setText("Accept");
        accept.setOnClickListener(v -> {
            parent.removeView(policy);
            onAccepted.run();
        });
        policy.addView(accept);

        parent.addView(policy, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
