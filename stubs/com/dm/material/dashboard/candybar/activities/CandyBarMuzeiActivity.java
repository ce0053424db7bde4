// Stand-in for the CandyBar library's Muzei settings screen: its action starts the art source service
// that the app names in onInit, then closes.
package com.dm.material.dashboard.candybar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public abstract class CandyBarMuzeiActivity extends AppCompatActivity {

    public abstract Class<?> onInit();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout settings = new LinearLayout(this);
        settings.setOrientation(LinearLayout.VERTICAL);
        settings.setPadding(32, 32, 32, 32);
        TextView text = new TextView(this);
        text.setText("Muzei settings: show this app's wallpapers in Muzei.");
        settings.addView(text);
        Button save = new Button(this);
        save.setText("Save");
        save.setOnClickListener(v -> {
            startService(new Intent(this, onInit()));
            finish();
        });
        settings.addView(save);
        setContentView(settings);
    }
}
