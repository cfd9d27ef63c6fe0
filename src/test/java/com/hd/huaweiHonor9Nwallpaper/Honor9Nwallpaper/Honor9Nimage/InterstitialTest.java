/*
 * Robolectric tests of InterstitialManager for the gallery's launch placement "gallery_open",
 * which is fed from societal21. They cover each supported network, the nyse interlude that can
 * come first, and the counting rules that decide whether a tap shows an ad. Success is read from
 * three things: the placement's tap count for the day, the count across "all_placements", and the
 * "privately" preference. That preference holds "ad" after a show and "interlude" while the
 * interlude waits.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.sql.Date;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    /** Launches the gallery with its "governed" placement set to the given network, ad unit and interlude. */
    private static WallpaperActivity launchWithGalleryAd(String network, String unit, long interlude) {
        // Builds the eight fields PlacementSettings reads: show and click limits of 5, start after
        // 0, show every 1, 1000 taps a day, then the interlude. Start 0 with every 1 lets the very
        // first launch show.
        App.cache("societal21:'" + network + "," + unit + ",5,5,0,1,1000," + interlude + "'");
        return App.launch();
    }

    /**
     * One show adds one tap to the placement and one to "all_placements", both kept per day.
     */
    private static void assertShownOnce(Activity screen) {
        assertEquals(1, InterstitialManager.getDailyTapCount(screen, "gallery_open"));
        assertEquals(1, InterstitialManager.getDailyTapCount(screen, "all_placements"));
        assertEquals("ad", App.prefs().getString("privately", ""));
    }

    @Test
    public void adMobAdIsLoadedShownAndCounted() {
        assertShownOnce(launchWithGalleryAd("AdMob", "unit-a", 0));
    }

    @Test
    public void facebookAdIsLoadedShownAndCounted() {
        assertShownOnce(launchWithGalleryAd("facebook", "placement-f", 0));
    }

    @Test
    public void unityAdIsShownCountedAndItsCompletionCountedAsAClick() {
        // The Unity ad unit is written as a game id and a placement joined by '#'.
        WallpaperActivity gallery = launchWithGalleryAd("unity", "game#placement-u", 0);
        assertShownOnce(gallery);
        // The insight count records the ad's completion as a click.
        assertEquals(1, InterstitialManager.getDailyInsightCount(gallery, "gallery_open"));
    }

    @Test
    public void aUnityAdThatIsAlreadyReadyIsShownToo() {
        launchWithGalleryAd("unity", "game#placement-r", 0);
        // The second launch finds the first launch's Unity ad already ready and still shows it, so
        // both counts reach 2.
        WallpaperActivity again = App.launch();
        assertEquals(2, InterstitialManager.getDailyTapCount(again, "gallery_open"));
        assertEquals(2, InterstitialManager.getDailyInsightCount(again, "gallery_open"));
    }

    @Test
    public void theInterludeComesFirstAndOnlyItsOkResultShowsTheAd() {
        WallpaperActivity gallery = launchWithGalleryAd("admob", "unit-i", 1500);
        // A non-zero interlude makes the launch start nyse before any ad, with the text in "jeep",
        // and record "interlude".
        Intent interlude = App.started(gallery);
        assertEquals("An ad is coming up", interlude.getStringExtra("jeep"));
        assertEquals("interlude", App.prefs().getString("privately", ""));

        nyse screen = App.open(interlude);
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals("An ad is coming up", ((TextView) content.getChildAt(0)).getText().toString());
        // At 1400 ms the 1500 ms timer has not fired. The further 100 ms reaches it, and the
        // screen then finishes with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A cancelled result leaves the state at "interlude" with nothing shown. Only RESULT_OK
        // for the same intent shows the ad and counts it.
        shadowOf(gallery).receiveResult(interlude, Activity.RESULT_CANCELED, null);
        assertEquals("interlude", App.prefs().getString("privately", ""));
        shadowOf(gallery).receiveResult(interlude, Activity.RESULT_OK, null);
        assertShownOnce(gallery);
    }

    @Test
    public void showsFollowStartAfterAndShowEveryWithinTheTapLimit() {
        Activity gallery = App.launch();
        // With start after 2 and show every 3, taps 1 and 2 are skipped, tap 3 shows, and then
        // every third tap shows, so taps 3 and 6 of these six.
        boolean[] expected = {false, false, true, false, false, true};
        for (boolean show : expected) {
            assertEquals(show, InterstitialManager.shouldShow(gallery, "rule", 2L, 3L, 1000L));
        }
        // Each launch draws "writings" for a placement from 1 to "goodness": a limit of 1 is reached.
        assertFalse(InterstitialManager.shouldShow(gallery, "gallery_open", 0L, 1L, 1L));
    }

    @Test
    public void aReachedDailyLimitAnUnknownNetworkOrAMalformedPlacementShowsNothing() {
        // The tap-count key is "manaar", then the date, then the placement. java.sql.Date prints
        // yyyy-mm-dd, so dropping the dashes gives the date part. Presetting 5 meets the daily
        // limit of 5, and the count stays at 5.
        String today = new Date(System.currentTimeMillis()).toString().replace("-", "");
        App.prefs().edit().putLong("manaar" + today + "gallery_open", 5).commit();
        assertEquals(5, InterstitialManager.getDailyTapCount(launchWithGalleryAd("admob", "unit-l", 0), "gallery_open"));

        App.prefs().edit().clear().commit();
        // An unknown network name neither shows nor counts anything.
        assertEquals(0, InterstitialManager.getDailyTapCount(launchWithGalleryAd("other", "unit-o", 0), "gallery_open"));
        // A field that is no number leaves the whole placement at 0 and "".
        App.cache("societal21:'admob,unit-m,5,5,0,every,1000,0'");
        assertEquals(0, InterstitialManager.getDailyTapCount(App.launch(), "gallery_open"));
    }
}
