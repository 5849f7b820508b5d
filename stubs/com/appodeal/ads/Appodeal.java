package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ads SDK, which no registry serves here and which is not rebuilt: it
 * holds only the members the app calls, keeps the ad types it was initialised for and shows no ad.
 */
public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;

    private static int sAdTypes;

    public static void initialize(Activity activity, String appKey, int adTypes) {
        sAdTypes |= adTypes;
    }

    /**
     * Returns whether an ad of this type could be shown, that is whether Appodeal was initialised
     * for it. No ad is ever shown.
     */
    public static boolean show(Activity activity, int adType) {
        return (sAdTypes & adType) == adType;
    }
}
