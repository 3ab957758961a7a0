/*
 * Builds the opening screen, where two image tiles open CardActivity with different extras, one
 * button opens a store link and another shares text, all framed by banner ads. onCreate shows a
 * StartApp splash, inflates the layout and initialises the ad SDKs. It then adds an AdMob banner
 * at the top and an Amazon banner at the bottom, and a StartApp banner replaces the Amazon one
 * when Amazon fails. Each banner's load callback re-anchors buttonLayout to its banner through the
 * view id given in the matching load method. A tile tap also requests an Amazon interstitial,
 * which is shown as soon as it loads, with a StartApp ad used when it fails.
 */
package com.nordalia.slimewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OpeningActivity extends Activity {
    private ImageButton otherApps, shareButton;
    private ImageView ivSlimeArt, ivSlimePop;
    /**
     * Kept as a field so onDestroy can destroy the banner that loadAmazonBannerAd created.
     */
    private AdLayout amazonBanner;
    /**
     * Replaced by each call to loadAmazonInterstitialAd; showInterstitialAd reads whichever
     * instance was created last.
     */
    private InterstitialAd amazonInterstitial;
    /**
     * Shared by the lifecycle forwarding in onPause, onResume and onBackPressed, and by the
     * interstitial failure fallback.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * openingLayout is the parent of every banner added in code; buttonLayout is the group the
     * banner listeners reposition.
     */
    private RelativeLayout openingLayout, buttonLayout;

    /**
     * Decodes the drawable, compresses it to JPEG at quality 100 in memory, writes it to
     * tmp/peter.jpg under external storage, then offers it through a chooser as a file URI.
     */
    private void SharePic() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.peter);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "tmp" + File.separator + "peter.jpg");
        try {
            // createNewFile returns false when the file already exists, and the stream below then
            // overwrites it; if the tmp directory is absent, an IOException is thrown instead.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            // On an IOException the message is logged and the method still goes on to send the
            // share intent with the same file URI.
            Log.e("ERROR", e.getMessage());
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        share.putExtra(Intent.EXTRA_TEXT, "Mi imagen");
        startActivity(Intent.createChooser(share, "Compartir imagen"));
    }

    /**
     * Renders the view into an ARGB_8888 bitmap sized to its current width and height, so the view
     * must already be laid out; a width or height of 0 makes createBitmap throw
     * IllegalArgumentException.
     */
    private void comparteView(View vista) {
        Bitmap bitmap = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vista.draw(canvas);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        File f;
        Uri picUri = null;
        try {
            // The temp file goes in the app's external cache directory, with a random part in its
            // name between the prefix and the .jpg suffix.
            f = File.createTempFile("sharedImage", ".jpg", getExternalCacheDir());
            f.deleteOnExit();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
            picUri = Uri.fromFile(f);
        } catch (IOException e) {
            // picUri is still null here after a failure, so the intent below then carries a null
            // stream extra.
            e.printStackTrace();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, picUri);
        // Sent directly rather than through a chooser, unlike SharePic.
        startActivity(share);
    }

    /**
     * Called from AmazonInterstitialAdListener.onAdLoaded, so amazonInterstitial has been set by
     * then.
     */
    private void showInterstitialAd () {
        amazonInterstitial.showAd();
    }

    /**
     * The id admob_banner must be set because AdMobBannerListener.onAdLoaded places buttonLayout
     * BELOW that id; SMART_BANNER lets the width follow the screen.
     */
    public void loadAdMobBannerAd() {
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.admob_opening_banner));
        mAdView.setId(R.id.admob_banner);
        mAdView.setAdListener(new AdMobBannerListener());
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        RelativeLayout.LayoutParams mAdLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        openingLayout.addView(mAdView, mAdLayoutParams);
    }

    /**
     * Registration settings and the app key are applied before the AdLayout is created. The banner
     * is pinned to the bottom at full width and added to the layout before loading. A failure
     * hands the same bottom slot to loadStartAppBannerAd.
     */
    public void loadAmazonBannerAd() {
        AdRegistration.enableLogging(false);
        AdRegistration.enableTesting(false);
        AdRegistration.setAppKey(getResources().getString(R.string.app_key));
        amazonBanner = new AdLayout(this);
        amazonBanner.setId(R.id.amazon_banner);
        // 20000 ms, so the request gives up after 20 seconds.
        amazonBanner.setTimeout(20000);
        amazonBanner.setListener(new AmazonBannerListener());
        RelativeLayout.LayoutParams mAdLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        openingLayout.addView(amazonBanner, mAdLayoutParams);
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adOptions.enableGeoLocation(true);
        amazonBanner.loadAd(adOptions);
    }

    public void loadAmazonInterstitialAd() {
        amazonInterstitial = new InterstitialAd(this);
        amazonInterstitial.setListener(new AmazonInterstitialAdListener());
        amazonInterstitial.loadAd();
        AdTargetingOptions adOptions = new AdTargetingOptions();
        adOptions.enableGeoLocation(true);
        amazonInterstitial.loadAd(adOptions);
    }

    /**
     * Reached only from AmazonBannerListener.onAdFailedToLoad; the startapp_banner id is what
     * StartAppBannerListener uses for its ABOVE rule.
     */
    public void loadStartAppBannerAd() {
        Banner3D banner = new Banner3D(this);
        banner.setId(R.id.startapp_banner);
        banner.setBannerListener(new StartAppBannerListener());
        RelativeLayout.LayoutParams mAdLayoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAdLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        openingLayout.addView(banner, mAdLayoutParams);
    }

    @Override
    public void onBackPressed() {

        // The press goes to the StartApp SDK first, and then the default handling finishes the
        // activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested first in onCreate, ahead of the layout and the SDK initialisation;
        // savedInstanceState is passed through unchanged.
        StartAppAd.showSplash(this, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.OCEAN)
                        .setAppName(getString(R.string.app_name))
                        .setLogo(R.drawable.ic_360)
                        .setOrientation(SplashConfig.Orientation.PORTRAIT)
        );
        setContentView(R.layout.activity_opening);
        // Both SDKs are initialised before the banner loads below.
        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
        StartAppSDK.init(this, getResources().getString(R.string.developer_id), getResources().getString(R.string.app_id), false);
        otherApps = (ImageButton) findViewById(R.id.other_apps_text_view);
        shareButton = (ImageButton) findViewById(R.id.shareOpen);
        // These lookups must come before loadAdMobBannerAd and loadAmazonBannerAd, which add views
        // to openingLayout, and before any listener moves buttonLayout.
        openingLayout = (RelativeLayout) findViewById(R.id.openingLayout);
        buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
        ivSlimeArt = (ImageView) findViewById(R.id.imageButton);
        ivSlimePop = (ImageView) findViewById(R.id.imageButton2);

        // Both banners request at once; whichever load callback runs last sets buttonLayout's
        // position, since each replaces the whole LayoutParams.
        loadAdMobBannerAd();
        loadAmazonBannerAd();

        ivSlimeArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both tiles start CardActivity and differ only in the extra: key SLIME_ART with
                // value backgroundart here, and key SLIME_POP with value backgrounds below. The
                // receiver can therefore tell them apart by which key is present.
                Intent SlimeArt = new Intent(OpeningActivity.this, CardActivity.class);
                SlimeArt.putExtra("SLIME_ART", "backgroundart");
                startActivity(SlimeArt);
                // Each tap creates a fresh interstitial request after CardActivity is started.
                loadAmazonInterstitialAd();
            }
        });

        ivSlimePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent SlimePop = new Intent(OpeningActivity.this, CardActivity.class);
                SlimePop.putExtra("SLIME_POP", "backgrounds");
                startActivity(SlimePop);
                loadAmazonInterstitialAd();
            }
        });

        otherApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                newIntent.setData(Uri.parse(getString(R.string.market_uri)));
                startActivity(newIntent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // share_download and share_url are joined with no separator, so any space between
                // them has to be inside the strings.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.sharing));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_download)
                        + getResources().getString(R.string.share_url));
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_title)));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // amazonBanner is assigned in onCreate through loadAmazonBannerAd, so it is set by the
        // time the activity is destroyed.
        amazonBanner.destroy();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pause and resume are passed on to the StartApp ad so it follows the activity's
        // lifecycle.
        startAppAd.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        startAppAd.onResume();
    }

    /**
     * Turns AdMob error codes into text for the log; any code not listed maps to "unknown error",
     * and the empty initial value is overwritten in every branch.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR: errorReason = "internal error"; break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST: errorReason = "invalid request"; break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR: errorReason = "network Error"; break;
            case AdRequest.ERROR_CODE_NO_FILL: errorReason = "no fill"; break;
            default: errorReason = "unknown error";
        }
        return errorReason;
    }

    /**
     * Success moves buttonLayout below the top banner; failure only logs, leaving buttonLayout
     * wherever it is.
     */
    class AdMobBannerListener extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            Log.e(getResources().getString(R.string.admob_error), getErrorReason(errorCode));
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.i(getResources().getString(R.string.admob_success), getResources().getString(R.string.admob_success_message));
            RelativeLayout.LayoutParams mButtonParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mButtonParams.addRule(RelativeLayout.BELOW, R.id.admob_banner);
            mButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12.
            mButtonParams.topMargin = (int) getResources().getDimension(R.dimen.other_apps_margin_top);
            // New LayoutParams replace the earlier ones entirely, so rules from the XML or from
            // another banner's callback are dropped.
            buttonLayout.setLayoutParams(mButtonParams);
        }
    }

    /**
     * Failure falls back to the StartApp banner; success places buttonLayout above the Amazon
     * banner with a bottom margin.
     */
    class AmazonBannerListener extends DefaultAdListener {
        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {

        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            Log.e(getResources().getString(R.string.amazon_error), error.getMessage());
            loadStartAppBannerAd();
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties properties) {
            Log.i(getResources().getString(R.string.amazon_success),
                    getResources().getString(R.string.amazon_success_message));
            RelativeLayout.LayoutParams mButtonParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchors to amazon_banner, the id set in loadAmazonBannerAd.
            mButtonParams.addRule(RelativeLayout.ABOVE, R.id.amazon_banner);
            mButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mButtonParams.bottomMargin = (int) getResources().getDimension(R.dimen.button_margin_bottom);
            buttonLayout.setLayoutParams(mButtonParams);
        }
    }

    class StartAppBannerListener implements BannerListener {
        @Override
        public void onFailedToReceiveAd(View view) {
            // Only the view's toString is logged, as this callback gives no error detail.
            Log.e(getResources().getString(R.string.startapp_error), view.toString());
        }

        @Override
        public void onReceiveAd(View view) {
            Log.i(getResources().getString(R.string.startapp_success),
                    getResources().getString(R.string.startapp_success_message));
            RelativeLayout.LayoutParams mButtonParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchors to startapp_banner, the id set in loadStartAppBannerAd, in the bottom slot
            // the Amazon banner failed to fill.
            mButtonParams.addRule(RelativeLayout.ABOVE, R.id.startapp_banner);
            mButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mButtonParams.bottomMargin = (int) getResources().getDimension(R.dimen.button_margin_bottom);
            buttonLayout.setLayoutParams(mButtonParams);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Success shows the interstitial immediately; failure switches to the StartApp full-screen ad.
     */
    class AmazonInterstitialAdListener extends DefaultAdListener {
        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdExpanded(Ad ad) {

        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError error) {
            // The StartApp ad is shown first, and another is then requested.
            startAppAd.showAd();
            startAppAd.loadAd();
        }

        @Override
        public void onAdLoaded(Ad ad, AdProperties properties) {
            showInterstitialAd();
        }
    }
}
