/*
 * Robolectric tests of the three gallery buttons that act on the selected picture: set as
 * wallpaper (peculiar), save to Downloads (carbonate) and share (sulochan). Each test launches the
 * gallery through App and selects an item, so that the big image holds a known bitmap, then clicks
 * a button. It then checks the side effect in the shadow WallpaperManager, the file system, the
 * content resolver's recorded inserts or the started intent. Where a dialog follows, it also
 * checks the message of that dialog.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActionsTest {

    /**
     * This is the place where a save of item 1 is expected to land; that item shows the drawable
     * picture2.
     */
    private static File saved() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Wallpapers/_picture2_hd.png");
    }

    /**
     * Robolectric denies WRITE_EXTERNAL_STORAGE until it is granted here. Granting before launch
     * makes a save write at once, while granting after the click exercises the request path.
     */
    private static void grantStorage() {
        shadowOf((Application) App.context()).grantPermissions(WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void setMakesTheSelectedPictureTheWallpaperAndOpensTheDialog() {
        WallpaperActivity gallery = App.launch();
        Bitmap picture = App.select(gallery, 1);
        gallery.findViewById(R.id.peculiar).performClick();

        // The bitmap shown at selection must equal the one the shadow WallpaperManager recorded
        // for the system wallpaper.
        assertTrue(picture.sameAs(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The next started screen is the dialog, and its message line confirms the action.
        assertEquals("The wallpaper is set.", App.text(App.open(App.started(gallery)), R.id.examples));
    }

    @Test
    public void saveCopiesThePictureOnceWithAMediaRecordAndNamesItInTheDialog() throws Exception {
        grantStorage();
        WallpaperActivity gallery = App.launch();
        App.select(gallery, 1);
        byte[] picture = gallery.getResources().openRawResource(R.drawable.picture2).readAllBytes();
        // Two clicks in a row must still leave the file equal, byte for byte, to the raw picture2
        // resource. A repeat save therefore must not corrupt the file or append to it.
        gallery.findViewById(R.id.carbonate).performClick();
        gallery.findViewById(R.id.carbonate).performClick();

        assertArrayEquals(picture, Files.readAllBytes(saved().toPath()));
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(gallery.getContentResolver()).getInsertStatements();
        // The first media record goes to the external images table, with the absolute file path as
        // _data, a wildcard image MIME type and a positive date_added.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues record = inserts.get(0).getContentValues();
        assertEquals(saved().getAbsolutePath(), record.getAsString("_data"));
        assertEquals("image/*", record.getAsString("mime_type"));
        assertTrue(record.getAsLong("date_added") > 0);
        assertEquals("Saved in Downloads/Wallpapers/_picture2_hd.png", App.text(App.open(App.started(gallery)), R.id.examples));
    }

    @Test
    public void saveWithoutPermissionAsksForItAndGoesOnWhenGranted() {
        WallpaperActivity gallery = App.launch();
        App.select(gallery, 1);
        gallery.findViewById(R.id.carbonate).performClick();

        // Without the permission, the click only requests it, and nothing is written yet.
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(saved().exists());

        grantStorage();
        // Passing the grant back through onRequestPermissionsResult (request code 0 here) carries
        // on with the save of the selected picture and then opens the dialog.
        gallery.onRequestPermissionsResult(0, new String[]{WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(saved().exists());
        assertEquals(saga.class.getName(), App.started(gallery).getComponent().getClassName());
    }

    @Test
    public void shareOffersThePictureAsPngThroughTheFileProvider() throws Exception {
        grantStorage();
        WallpaperActivity gallery = App.launch();
        // Item 2 is selected, so the shared file is not the picture2 used by the save tests.
        Bitmap picture = App.select(gallery, 2);
        gallery.findViewById(R.id.sulochan).performClick();

        Intent chooser = App.started(gallery);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name and its path is shared/image_hd.png.
        // Decoding it through the content resolver must give back the selected bitmap, which shows
        // that the provider serves the file that was written.
        assertEquals("content://" + gallery.getPackageName() + "/shared/image_hd.png", uri.toString());
        assertTrue(picture.sameAs(BitmapFactory.decodeStream(gallery.getContentResolver().openInputStream(uri))));
    }
}
