package com.fast.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's animated app wall: a plain frame that shows its children as laid out.
 */
public class AppWallAnimLayout extends FrameLayout {
    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
