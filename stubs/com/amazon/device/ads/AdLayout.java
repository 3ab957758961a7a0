// Stand-in for the Amazon Mobile Ads SDK, which no registry here serves: no ad network is reached.
// The banner is a placeholder box with the word "Ad"; loadAd tells the listener it loaded.
package com.amazon.device.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdLayout extends TextView implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF37474F);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setTimeout(int timeout) {
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdTargetingOptions options) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(AdLayout.this, new AdProperties());
            }
        });
    }

    public void destroy() {
    }
}
