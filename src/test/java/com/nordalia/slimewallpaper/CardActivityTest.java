/*
 * Drives CardActivity under Robolectric as a user would: it opens a family through an intent
 * extra, clicks the arrows, sets a wallpaper and reports a failed banner load, then checks the
 * views. Helpers turn the card's background back into a resource name and read whether ivAnt and
 * ivSig are enabled, so each check ties the shown image to the arrows allowed there.
 */
package com.nordalia.slimewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    /** Opens a family as OpeningActivity does: an intent with the family's extra. */
    private ActivityController<CardActivity> open(String extra, String family) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra(extra, family);
        return Robolectric.buildActivity(CardActivity.class, intent).setup();
    }

    /**
     * Maps the background drawable back to the resource id it was created from, then to its entry
     * name such as background_1, so images are compared by name rather than by pixels.
     */
    private String shown(CardActivity card) {
        ImageView ivCard = (ImageView) card.findViewById(R.id.ivCard);
        return card.getResources().getResourceEntryName(shadowOf(ivCard.getBackground()).getCreatedFromResId());
    }

    private void assertCard(CardActivity card, String image, boolean prev, boolean next) {
        assertEquals(image, shown(card));
        assertEquals(image + " prev", prev, card.findViewById(R.id.ivAnt).isEnabled());
        assertEquals(image + " next", next, card.findViewById(R.id.ivSig).isEnabled());
    }

    @Test
    public void slimePopBrowsesToItsEndAndBack() {
        CardActivity card = open("SLIME_POP", "backgrounds").get();
        assertCard(card, "background_1", false, true);
        int side = card.findViewById(R.id.ivCard).getLayoutParams().height;
        // The card height is 75% of the screen height, rounded: a 1000-pixel-high screen gives
        // 750.
        assertEquals(Math.round(card.getResources().getDisplayMetrics().heightPixels * 0.75), side);

        // Walks all seventeen images of the backgrounds family; next is disabled only on
        // background_17 and previous only on background_1.
        for (int i = 2; i <= 17; i++) {
            card.findViewById(R.id.ivSig).performClick();
            assertCard(card, "background_" + i, true, i < 17);
        }
        for (int i = 16; i >= 1; i--) {
            card.findViewById(R.id.ivAnt).performClick();
            assertCard(card, "background_" + i, i > 1, true);
        }
        // One more next click from background_1 reaches background_2, so the position kept up with
        // every back step.
        card.findViewById(R.id.ivSig).performClick();
        assertCard(card, "background_2", true, true);
    }

    @Test
    public void slimeArtOpensAndGoesNext() {
        CardActivity card = open("SLIME_ART", "backgroundart").get();
        // The art family starts at background_17a, the first entry in backgroundart.xml.
        assertCard(card, "background_17a", false, true);
        card.findViewById(R.id.ivSig).performClick();
        assertCard(card, "background_18", true, true);
    }

    @Test
    public void setWallpaperStretchesTheCardToTheScreen() {
        CardActivity card = open("SLIME_POP", "backgrounds").get();
        card.findViewById(R.id.ivSig).performClick();
        // ivVinculo is clicked while background_2 is shown, so that image should become the system
        // wallpaper.
        card.findViewById(R.id.ivVinculo).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(card)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        DisplayMetrics screen = card.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        // Legacy graphics keep no pixels: the bitmap's description tells what was drawn into it.
        String drawn = shadowOf(wallpaper).getDescription();
        // The drawable must be scaled to the full screen size, not to the card's size.
        assertTrue(drawn, drawn.contains("drawable/background_2 scaled to " + screen.widthPixels + " x " + screen.heightPixels));
    }

    @Test
    public void recreatedScreenKeepsItsFamily() {
        // recreate() tears down and rebuilds the activity, and the checks show the family extra
        // still picks backgroundart afterwards.
        CardActivity card = open("SLIME_ART", "backgroundart").recreate().get();
        assertCard(card, "background_17a", false, true);
        card.findViewById(R.id.ivSig).performClick();
        assertCard(card, "background_18", true, true);
    }

    @Test
    public void amazonBannerOrStartAppFallbackHoldsTheButtonRow() {
        CardActivity card = open("SLIME_POP", "backgrounds").get();
        RelativeLayout.LayoutParams row = (RelativeLayout.LayoutParams) card.findViewById(R.id.boton_linear).getLayoutParams();
        assertEquals(R.id.amazon_banner, row.getRules()[RelativeLayout.ABOVE]);
        assertTrue(card.findViewById(R.id.admob_banner_card).isShown());

        // Calls the banner listener directly with an error, then drains the main looper so work it
        // posts runs before startapp_banner and the row's new anchor are checked.
        card.new AmazonBannerListener().onAdFailedToLoad(null, new AdError("no fill"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.findViewById(R.id.startapp_banner).isShown());
        row = (RelativeLayout.LayoutParams) card.findViewById(R.id.boton_linear).getLayoutParams();
        assertEquals(R.id.startapp_banner, row.getRules()[RelativeLayout.ABOVE]);
    }
}
