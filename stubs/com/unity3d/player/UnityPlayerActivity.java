package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's player activity: a plain placeholder view stands where the
 * game would draw.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It shows a TextView, unlike Unity's activity, which creates and runs a UnityPlayer view.
        TextView placeholder = new TextView(this);
        placeholder.setText("Unity");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(40, 60, 120));
        setContentView(placeholder);
    }
}
