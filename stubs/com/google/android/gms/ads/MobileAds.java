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

    /** Initialise. */
    public static void a(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        listener.onInitializationComplete();
    }

    /** Set the test devices. */
    public static void b(TestDeviceConfiguration configuration) {
        testDeviceConfiguration = configuration;
    }
}
