/*
 * Robolectric tests of saga, the dialog that follows a wallpaper action, reached each time through
 * App.afterSet. They check its texts and buttons, and how the rating prompt depends on the
 * "anyone" count and on any ad shown today. They also check where the primary button beard leads
 * before and after rating, and what the secondary button rode and the close button whisky do. The
 * dialog's own ad placements are covered as well.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class SagaTest {

    /**
     * Clicks a dialog button and returns the intent it started, or null if none.
     */
    private static Intent click(saga dialog, int button) {
        dialog.findViewById(button).performClick();
        return App.started(dialog);
    }

    @Test
    public void dialogShowsTheRatingPromptWhileItsGateIsOpenAndCentresThePrimaryButtonByItsRule() {
        WallpaperActivity gallery = App.launch();
        saga dialog = App.afterSet(gallery);
        assertEquals("Done", App.text(dialog, R.id.birthday));
        assertEquals("The wallpaper is set.", App.text(dialog, R.id.examples));
        assertEquals("Do you like these wallpapers? Rate us!", App.text(dialog, R.id.lifecycle));
        // On the first dialog both the rating view and the secondary button are shown.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.violate).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rode).getVisibility());

        // A second action this launch passes "anyone" (1): the secondary button goes.
        dialog = App.afterSet(gallery);
        assertEquals(View.GONE, dialog.findViewById(R.id.rode).getVisibility());
        // With the secondary button gone, the primary loses ALIGN_PARENT_RIGHT and is centred in
        // its parent instead.
        int[] rules = ((RelativeLayout.LayoutParams) dialog.findViewById(R.id.beard).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, App.prefs().getLong("mafia", 0));

        // An ad shown today closes the gate.
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        // This uses the same key form as the tap counts. One "all_placements" show dated today is
        // enough to turn the prompt into "Thank you!" and hide the rating view.
        App.prefs().edit().putLong("manaar" + today + "all_placements", 1).commit();
        dialog = App.afterSet(gallery);
        assertEquals("Thank you!", App.text(dialog, R.id.lifecycle));
        assertEquals(View.GONE, dialog.findViewById(R.id.violate).getVisibility());
    }

    @Test
    public void primaryButtonRatesTheAppInTheStoreApp() {
        String page = "market://details?id=" + App.context().getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        shadowOf(App.context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), store);

        Intent opened = click(App.afterSet(App.launch()), R.id.beard);
        assertEquals("com.android.vending/Store", opened.getComponent().flattenToString());
        assertEquals(page, opened.getDataString());
        assertEquals(1, App.prefs().getLong("nishkama", 0));
    }

    @Test
    public void withoutTheStoreAppThePrimaryButtonOpensTheWebPage() {
        Intent opened = click(App.afterSet(App.launch()), R.id.beard);
        assertEquals("https://play.google.com/store/apps/details?id=" + App.context().getPackageName(), opened.getDataString());
        assertEquals(1, App.prefs().getLong("nishkama", 0));
    }

    @Test
    public void onceRatedThePrimaryButtonGoesBackToTheGalleryOrToThePromoLinkWhichClosesTheDialogOnReturn() {
        // "nishkama" at 1 marks the app as rated, and the primary button then starts the gallery
        // again.
        App.prefs().edit().putLong("nishkama", 1).commit();
        WallpaperActivity gallery = App.launch();
        assertEquals(WallpaperActivity.class.getName(), click(App.afterSet(gallery), R.id.beard).getComponent().getClassName());

        App.cache("stuffing:always");
        saga dialog = App.afterSet(gallery);
        Intent promo = click(dialog, R.id.beard);
        // With stuffing set to "always", the primary opens a market search in a new task. Its term
        // matches the "recorded" default of App.nest.
        assertEquals("market://search?q=wallpapers", promo.getDataString());
        assertTrue((promo.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Resuming after the promo link finishes the dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dialog);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void secondaryButtonShowsThePreloadedAdOrCloses() {
        App.cache("societal32:'admob,unit-s,5,5,0,1,1000,0'");
        saga dialog = App.afterSet(App.launch());
        dialog.findViewById(R.id.rode).performClick();
        // With a dialog_button placement, the secondary button shows the preloaded ad and counts
        // it, and the dialog stays open.
        assertEquals(1, InterstitialManager.getDailyTapCount(dialog, "dialog_button"));
        assertEquals("ad", App.prefs().getString("privately", ""));
        assertFalse(dialog.isFinishing());

        // An empty placement string leaves nothing to show, so the same click just finishes the
        // dialog.
        App.cache("societal32:''");
        dialog = App.afterSet(App.launch());
        dialog.findViewById(R.id.rode).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void closeButtonCloses() {
        saga dialog = App.afterSet(App.launch());
        // The close button only finishes the dialog.
        dialog.findViewById(R.id.whisky).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void dialogShowsItsOwnAdAndStaysOpenWhenItReturns() {
        App.cache("societal31:'admob,unit-r,5,5,0,1,1000,0'");
        saga dialog = App.afterSet(App.launch());
        // A dialog_open placement shows an ad as soon as the dialog opens. That show counts for
        // today, so the prompt already reads "Thank you!".
        assertEquals(1, InterstitialManager.getDailyTapCount(dialog, "dialog_open"));
        assertEquals("Thank you!", App.text(dialog, R.id.lifecycle));
        // Unlike the return from the promo link, the resume that follows this ad leaves the dialog
        // open.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dialog);
        assertFalse(dialog.isFinishing());
    }
}
