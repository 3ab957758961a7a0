// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves: no ad network is reached.
// The banner is a placeholder box with the word "Ad"; loadAd tells the listener it loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFF176);
        setMinWidth((int) (320 * getResources().getDisplayMetrics().density));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    /**
     * Ignored here; the real AdView requires it set before loadAd.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded();
            }
        });
    }
}
