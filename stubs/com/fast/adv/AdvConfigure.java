/*
 * Stores each ad setting through a chained setter that writes a public field and returns the same
 * object.
 */
package com.fast.adv;

/**
 * Stand-in for the ad SDK's configuration: the fluent setters App calls, each keeping its value.
 */
public class AdvConfigure {
    public boolean advEnabled, showRemindButton, startAdvRepeatEnabled, interstitialFirstShow,
            interstitialRepeatLoadAllowed, interstitialFirstRepeatLoadAllowed, rectFirstShow,
            showExitAds, awaysShowEnterAdv;
    public float rateProbability;

    public AdvConfigure setAdvEnabled(boolean b) { advEnabled = b; return this; }
    public AdvConfigure setShowRemindButton(boolean b) { showRemindButton = b; return this; }
    public AdvConfigure setRateProbability(float f) { rateProbability = f; return this; }
    public AdvConfigure setStartAdvRepeatEnabled(boolean b) { startAdvRepeatEnabled = b; return this; }
    public AdvConfigure setInterstitialFirstShow(boolean b) { interstitialFirstShow = b; return this; }
    public AdvConfigure setInterstitialRepeatLoadAllowed(boolean b) { interstitialRepeatLoadAllowed = b; return this; }
    public AdvConfigure setInterstitialFirstRepeatLoadAllowed(boolean b) { interstitialFirstRepeatLoadAllowed = b; return this; }
    public AdvConfigure setRectFirstShow(boolean b) { rectFirstShow = b; return this; }
    public AdvConfigure setShowExitAds(boolean b) { showExitAds = b; return this; }
    public AdvConfigure setAwaysShowEnterAdv(boolean b) { awaysShowEnterAdv = b; return this; }
}
