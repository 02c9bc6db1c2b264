// Stand-in for the Google Mobile Ads SDK (no ads SDK can be had here): initialising only records
// that it happened and reports completion at once; no network.
package com.google.android.gms.ads;

import android.content.Context;

import ads.TestDeviceConfiguration;

public final class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete();
    }

    public static boolean initialized;
    public static TestDeviceConfiguration testDeviceConfiguration;

    /** Initialises the SDK and reports completion. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        listener.onInitializationComplete();
    }

    /** Sets the test devices. */
    public static void setRequestConfiguration(TestDeviceConfiguration configuration) {
        testDeviceConfiguration = configuration;
    }
}
