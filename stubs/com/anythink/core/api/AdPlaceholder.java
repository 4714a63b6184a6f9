package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Part of the AnyThink ads SDK stand-in: the plain placeholder that its ads show, a tap on it
 * being a click.
 */
public class AdPlaceholder {

    public static View create(Context context, String placementId, View.OnClickListener onClick) {
        TextView placeholder = new TextView(context);
        placeholder.setText("AD " + placementId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.rgb(255, 200, 60));
        placeholder.setOnClickListener(onClick);
        return placeholder;
    }
}
