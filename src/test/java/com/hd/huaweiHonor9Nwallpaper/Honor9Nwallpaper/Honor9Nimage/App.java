package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as the launcher does and reads what it shows. */
final class App {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("srinivas", Context.MODE_PRIVATE);
    }

    /** Ad settings with the bundled defaults, then the given JSON fields. */
    static AdSettings nest(String fields) {
        return new Gson().fromJson("{elilvendan:100,atulatulya:3,balachandrav:10,anyone:1,carriers:all,"
                + "stuffing:none,recorded:wallpapers,successor:release," + fields + "}", AdSettings.class);
    }

    /** Leaves the ad settings as a launch that stored them would. */
    static void cache(String fields) {
        prefs().edit().putString("fries", new Gson().toJson(nest(fields))).putLong("straight", 100).commit();
    }

    /** Online with Play services, and an empty settings node in the database. */
    static DatabaseReference online() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(playServices);
        DatabaseReference node = FirebaseDatabase.getInstance().getReference("settings/gallery");
        node.setValue(null);
        return node;
    }

    static WallpaperActivity launch() {
        // The gallery loads its pictures in an AsyncTask; run it at once for the tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return open(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Selects a gallery item and gives the picture shown then. */
    static Bitmap select(WallpaperActivity gallery, int position) {
        ((Gallery) gallery.findViewById(R.id.wuar)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((BitmapDrawable) ((ImageView) gallery.findViewById(R.id.mason)).getDrawable()).getBitmap();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the selected picture as the wallpaper and opens the dialog that follows. */
    static saga afterSet(WallpaperActivity gallery) {
        gallery.findViewById(R.id.peculiar).performClick();
        return open(started(gallery));
    }

    /** The next screen that the activity started, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
