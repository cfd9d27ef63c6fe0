/*
 * Robolectric tests of where a launch gets its ad settings and what those settings turn on.
 * Online, it reads the database node "settings/gallery"; otherwise it uses the "fries" preference.
 * A node whose "finding" differs from the stored "straight" replaces the cache, an empty node is
 * seeded with the defaults, 999 leaves the cache as it is, and offline the node is skipped. The
 * last tests follow the browse placement: its ad after enough thumbnails, and its preload again
 * when the gallery resumes.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    /**
     * A gallery launch placement with limits of 5, start 0, every 1 and no interlude, so the first
     * launch shows it.
     */
    private static final String GALLERY_AD = "societal21:'admob,unit-1,5,5,0,1,1000,0'";

    /**
     * A node with the version "finding" and the defaults of App.nest plus the given fields.
     */
    private static SettingsNode node(long finding, String fields) {
        SettingsNode node = new SettingsNode();
        node.finding = finding;
        node.nest = App.nest(fields);
        return node;
    }

    private static AdSettings cached() {
        return new Gson().fromJson(App.prefs().getString("fries", ""), AdSettings.class);
    }

    @Test
    public void aNodeWithAnotherFindingIsStoredAndItsGalleryAdShown() {
        App.online().setValue(node(5, GALLERY_AD));
        WallpaperActivity gallery = App.launch();

        // Nothing was stored before, so finding 5 counts as new: it is saved as "straight", the
        // node's settings go into "fries", and the gallery ad is shown from them.
        assertEquals(5, App.prefs().getLong("straight", 0));
        assertEquals("admob,unit-1,5,5,0,1,1000,0", cached().societal21);
        assertEquals(1, InterstitialManager.getDailyTapCount(gallery, "gallery_open"));
        assertEquals("ad", App.prefs().getString("privately", ""));
    }

    @Test
    public void offlineTheCachedSettingsAreEvaluatedAndTheNodeIsNotRead() {
        App.online().setValue(node(5, "successor:remote"));
        ConnectivityManager network = (ConnectivityManager) App.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, only the cache is used. "straight" stays at the 100 that
        // App.cache wrote, and the cached gallery ad still shows.
        shadowOf(network).setActiveNetworkInfo(null);
        App.cache(GALLERY_AD);
        WallpaperActivity gallery = App.launch();

        assertEquals(100, App.prefs().getLong("straight", 0));
        assertEquals(1, InterstitialManager.getDailyTapCount(gallery, "gallery_open"));
    }

    @Test
    public void anEmptyNodeIsSeededWithTheDefaults() {
        DatabaseReference node = App.online();
        App.launch();

        SettingsNode[] seeded = new SettingsNode[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                seeded[0] = snapshot.getValue(SettingsNode.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // seeded[0] is read straight after the listener is added, which relies on it having run
        // already. The launch wrote finding 100 and the App.nest defaults into the empty node.
        assertEquals(100, seeded[0].finding);
        assertEquals("release", seeded[0].nest.successor);
        assertEquals(3, seeded[0].nest.atulatulya);
    }

    @Test
    public void finding999KeepsTheCache() {
        App.online().setValue(node(999, "successor:remote"));
        App.cache(GALLERY_AD);
        App.launch();

        // Finding 999 leaves both "straight" and the cached settings as App.cache wrote them, even
        // though the node carries another successor.
        assertEquals(100, App.prefs().getLong("straight", 0));
        assertEquals("release", cached().successor);
    }

    @Test
    public void debugSuccessorOrARankAboveTheBoundKeepTheGalleryAdOff() {
        App.cache(GALLERY_AD + ",successor:debug");
        WallpaperActivity gallery = App.launch();
        // A "debug" successor sets "screw" and keeps the gallery ad off.
        assertTrue(App.prefs().getBoolean("screw", false));
        assertEquals(0, InterstitialManager.getDailyTapCount(gallery, "gallery_open"));

        App.cache(GALLERY_AD + ",elilvendan:0");
        gallery = App.launch();
        // An elilvendan bound of 0 puts the launch's rank above it. "smiling" is then false and
        // nothing shows.
        assertFalse(App.prefs().getBoolean("smiling", true));
        assertEquals(0, InterstitialManager.getDailyTapCount(gallery, "gallery_open"));
    }

    @Test
    public void browsingShowsThePreloadedAdAfterEnoughThumbnails() {
        App.cache("societal22:'admob,unit-2,5,5,0,1,1000,0'");
        WallpaperActivity gallery = App.launch();
        // The first show needs more than atulatulya (3) + 5 thumbnails built; each selection builds one.
        for (int i = 1; gallery.viewCount < 3 + 5 && i < 20; i++) {
            // Starting at 1 and wrapping at 3 makes each selection a change of item. The bound of
            // 20 stops the loop if viewCount never reaches 8.
            App.select(gallery, i % 3);
        }
        // At exactly 8 nothing has shown yet. The next selection takes the count past 8 and shows
        // the preloaded browse ad.
        assertEquals(0, InterstitialManager.getDailyTapCount(gallery, "gallery_browse"));
        App.select(gallery, 0);
        assertEquals(1, InterstitialManager.getDailyTapCount(gallery, "gallery_browse"));
    }

    @Test
    public void comingBackToTheGalleryPreloadsItsAdAgain() {
        App.cache("societal22:'admob,unit-2,5,5,0,1,1000,0',societal32:'admob,unit-3,5,5,0,1,1000,0'");
        WallpaperActivity gallery = App.launch();
        App.afterSet(gallery);
        // After a set, the dialog preloads its own placement, so the static placementKey reads
        // "dialog_button".
        assertEquals("dialog_button", InterstitialManager.placementKey);

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(gallery);
        // Resuming the gallery must switch the key back to "gallery_browse" and load a ready ad
        // again.
        assertEquals("gallery_browse", InterstitialManager.placementKey);
        assertTrue(InterstitialManager.isInterstitialReady(gallery));
    }
}
