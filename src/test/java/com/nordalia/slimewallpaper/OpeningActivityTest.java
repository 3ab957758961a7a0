/*
 * Tests the launcher screen under Robolectric. Each test gets an activity built from the package's
 * launch intent. The tests click its buttons and read back the intents it starts, or call its ad
 * listeners directly with failures. Log lines are gathered under a tag taken from a string
 * resource, so the messages each listener writes can be compared in order.
 */
package com.nordalia.slimewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;


import com.amazon.device.ads.AdError;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

    /**
     * JUnit makes a new instance for each test method, so these initialisers give every test a
     * fresh, fully set-up activity.
     */
    private ActivityController<OpeningActivity> controller = launch();
    private OpeningActivity activity = controller.get();

    /** Builds the manifest's launcher activity from the package manager's launch intent. */
    @SuppressWarnings("unchecked")
    private static ActivityController<OpeningActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is found through the package manager, so the manifest must name it. If it
        // named a class other than OpeningActivity, assigning get() to the activity field would
        // throw a ClassCastException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            Class<OpeningActivity> launcher = (Class<OpeningActivity>) Class.forName(launch.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, launch).setup();
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so launch() can run from a field initialiser and still
            // fail the test.
            throw new AssertionError(e);
        }
    }

    private Intent clickAndGetStarted(int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so repeated calls in one test see
        // each click's intent in turn.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> logs(int tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(activity.getString(tag))) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The start: the launcher's buttons and both banners on screen, the buttons above Amazon's, which loads last. */
    @Test
    public void launcherShowsButtonsAndBanners() {
        int[] shown = {R.id.imageButton, R.id.imageButton2, R.id.other_apps_text_view, R.id.shareOpen,
                R.id.admob_banner, R.id.amazon_banner};
        for (int id : shown) {
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).isShown());
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.buttonLayout).getLayoutParams();
        assertEquals(R.id.amazon_banner, params.getRules()[RelativeLayout.ABOVE]);
        // Checks the laid-out positions as well as the rule: the row's bottom edge sits at or
        // above the banner's top, so the two do not overlap.
        assertTrue(activity.findViewById(R.id.buttonLayout).getBottom() <= activity.findViewById(R.id.amazon_banner).getTop());
    }

    @Test
    public void familyButtonsOpenCardActivity() {
        Intent art = clickAndGetStarted(R.id.imageButton);
        assertEquals(CardActivity.class.getName(), art.getComponent().getClassName());
        assertEquals("backgroundart", art.getStringExtra("SLIME_ART"));

        Intent pop = clickAndGetStarted(R.id.imageButton2);
        assertEquals(CardActivity.class.getName(), pop.getComponent().getClassName());
        assertEquals("backgrounds", pop.getStringExtra("SLIME_POP"));
    }

    @Test
    public void otherAppsOpensMarket() {
        Intent market = clickAndGetStarted(R.id.other_apps_text_view);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(activity.getString(R.string.market_uri), market.getDataString());
    }

    @Test
    public void shareOffersTheStoreLink() {
        Intent chooser = clickAndGetStarted(R.id.shareOpen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.sharing), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is share_download followed directly by share_url, with nothing between
        // them.
        assertEquals(activity.getString(R.string.share_download) + activity.getString(R.string.share_url),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFinishesAndDestroys() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Runs the rest of the lifecycle after the back press, so teardown must finish without an
        // exception.
        controller.pause().stop().destroy();
    }

    @Test
    public void amazonFailureAddsStartAppBanner() {
        activity.new AmazonBannerListener().onAdFailedToLoad(null, new AdError("no fill"));
        // Drains the main looper so work posted by the failure handler, such as adding
        // startapp_banner, runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.findViewById(R.id.startapp_banner).getLayoutParams();
        assertTrue(params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0);
        assertEquals(activity.findViewById(R.id.openingLayout), activity.findViewById(R.id.startapp_banner).getParent());
        // The amazon_error tag holds the error's message. One startapp_success entry shows that
        // the added banner reported success.
        assertEquals(List.of("no fill"), logs(R.string.amazon_error));
        assertEquals(List.of(activity.getString(R.string.startapp_success_message)), logs(R.string.startapp_success));
    }

    @Test
    public void adMobFailureLogsReason() {
        // Feeds the four known codes and then 99, which none of them match, and expects one log
        // line per code in the same order, with 99 logged as unknown error.
        int[] codes = {AdRequest.ERROR_CODE_INTERNAL_ERROR, AdRequest.ERROR_CODE_INVALID_REQUEST,
                AdRequest.ERROR_CODE_NETWORK_ERROR, AdRequest.ERROR_CODE_NO_FILL, 99};
        for (int code : codes) {
            activity.new AdMobBannerListener().onAdFailedToLoad(code);
        }
        assertEquals(List.of("internal error", "invalid request", "network Error", "no fill", "unknown error"),
                logs(R.string.admob_error));
    }
}
