// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: no ad network is reached.
// Each loadAd tells the listener, on the main thread, that the interstitial loaded; showAd shows nothing.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private DefaultAdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(InterstitialAd.this, new AdProperties());
            }
        });
    }

    public void loadAd(AdTargetingOptions options) {
        loadAd();
    }

    public void showAd() {
    }
}
