/*
 * Starts the app through its launcher intent and walks the gallery one item at a time. For each
 * item it checks that the big image holds exactly the bitmap decoded from the drawable named in
 * R.array.nylons. The printed lines give the item and thumbnail counts, and each picture's size
 * and centre pixel.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start (the README's start command): the gallery fills and shows each picture. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheGalleryAndLoadsEachSelectedPicture() {
        WallpaperActivity gallery = App.launch();
        Gallery items = gallery.findViewById(R.id.wuar);
        Resources res = gallery.getResources();
        String[] names = res.getStringArray(R.array.nylons);
        System.out.println("Gallery: " + items.getCount() + " items, " + items.getChildCount() + " thumbnails built");
        // Three items are expected, and the loop then checks one per name in the array.
        assertEquals(3, items.getCount());
        for (int i = 0; i < names.length; i++) {
            Bitmap shown = App.select(gallery, i);
            System.out.printf("Selected item %d (%s): picture shown %dx%d, centre #%08x%n", items.getSelectedItemPosition(),
                    names[i], shown.getWidth(), shown.getHeight(), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
            // Each array entry is resolved to a drawable by name at run time, so it must match a
            // drawable's name.
            Bitmap picture = BitmapFactory.decodeResource(res, res.getIdentifier(names[i], "drawable", gallery.getPackageName()));
            assertTrue(names[i], picture.sameAs(shown));
        }
    }
}
