package com.fast.adv;

import android.content.Context;

/**
 * Stand-in for the ad SDK's manager, which is not rebuilt here: init only keeps the configuration
 * it is given, and no ads are loaded or shown.
 */
public class AdvManager {
    private static AdvManager instance;
    private AdvConfigure configure;

    public static AdvManager getInstance() {
        if (instance == null) {
            instance = new AdvManager();
        }
        return instance;
    }

    public void init(Context context, AdvConfigure configure) {
        this.configure = configure;
    }

}
