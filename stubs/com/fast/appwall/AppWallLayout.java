package com.fast.appwall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's app wall tile: a plain vertical layout that shows the icon and name it
 * is given; no ads are switched in.
 */
public class AppWallLayout extends LinearLayout {
    private boolean switchEnabled;
    private int switchMode;

    public AppWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDefault(Drawable icon, String name) {
        ((ImageView) findViewById(R.id.appwall_item_image)).setImageDrawable(icon);
        ((TextView) findViewById(R.id.appwall_item_name)).setText(name);
    }

    public void setSwitchEnabled(boolean enabled) {
        switchEnabled = enabled;
    }

    public void setSwitchMode(int mode) {
        switchMode = mode;
    }
}
