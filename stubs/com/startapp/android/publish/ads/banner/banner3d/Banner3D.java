// Stand-in for the StartApp SDK, which no registry here serves: no ad network is reached.
// The banner is a placeholder box with the word "Ad"; once attached it tells the listener it received an ad.
package com.startapp.android.publish.ads.banner.banner3d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.BannerListener;

public class Banner3D extends TextView {
    private BannerListener listener;

    public Banner3D(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFF81D4FA);
        setMinWidth((int) (320 * getResources().getDisplayMetrics().density));
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveAd(Banner3D.this);
            }
        });
    }
}
