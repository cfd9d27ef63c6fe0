/*
 * Shows a gallery of image resources with a large preview, and lets the user set the selected
 * image as wallpaper, save it to the public Downloads folder, or share it through a FileProvider.
 * On creation it decodes a bundled raw resource into the "srinivas" preferences and reads most of
 * its string settings from there. It then compares a stored "finding" number with one in Firebase
 * Realtime Database to choose which AdSettings JSON, kept under "fries", is current.
 * evaluateState, the gallery adapter and onResume read that JSON and drive InterstitialManager,
 * gated by daily counters and the "smiling" and "nishkama" preferences. After each editor.apply
 * the prefs field is re-fetched, a pattern repeated throughout.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Thumbnail resource ids from R.array.steroids; its size is the gallery's item count, so every
     * gallery position indexes this list.
     */
    private ArrayList<Integer> secondaryIds;
    /**
     * Full image resource ids from R.array.nylons; wallpaper, preview, save and share all index it
     * with the gallery position, so it must hold at least as many entries as secondaryIds.
     */
    private ArrayList<Integer> imageIds;
    private Gallery gallery;
    private ImageView imageView;
    private ImageLoadTask loadTask;
    /**
     * The bitmap now shown in the preview; ImageLoadTask recycles it when a newer one arrives.
     */
    private Bitmap previousBitmap;
    /**
     * When true, onItemSelected cancels any running load but starts no new one.
     */
    boolean suppressLoad;
    /**
     * Remembers which button asked for storage permission: 1 for save, 2 for share.
     * onRequestPermissionsResult reads it once the user answers.
     */
    int pendingAction;
    String mimeType;
    String selectedName;
    String cacheDirName;
    String nameSuffix;
    String namePrefix;
    String pathSeparator;
    String pngExtension;
    String fileExtension;
    String warpPrefix;
    String multicastKey;
    String defaultValue = "";
    String fallbackNumber;
    String showPlacementKey;
    String preloadPlacementKey;
    String responseKey;
    String demuxKey;
    String interceptKey;
    String ekramKey;
    String welshKey;
    String stampKey;
    String awaitedKey;
    String pleaKey;
    FirebaseDatabase database;
    DatabaseReference dataRef;
    /**
     * Local and remote "finding" numbers; onCreate compares them to decide whether the stored
     * AdSettings JSON can be used or must be replaced from Firebase.
     */
    Long localFinding;
    Long remoteFinding;
    SettingsNode cachedState;
    /**
     * Set true once the Firebase read for "finding" either returns or is cancelled.
     */
    boolean dataLoaded;
    AdSettings localState;
    SettingsNode remoteState;
    long celebrates;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Parsed from the same "goodness" string as celebrates; it is the exclusive upper bound for
     * the random ranks drawn in onCreate and is passed as the PNG quality in shareImage.
     */
    int quality;
    String authorityKey;
    String mimeTypeColumn;
    /**
     * Counts onResume calls on this instance; onResume treats the first call, which follows
     * onCreate, differently from later ones.
     */
    long resumeCount;
    String privatelyValue;
    String successorValue;
    String successorTag;
    AdSettings currentState;
    /**
     * Interstitial attempts made from getView; zero means the first threshold (atulatulya)
     * applies, any other value the later one (balachandrav).
     */
    long interstitialCount;
    String chooserTitle;
    long realisticValue;
    String collegiateKey;
    /**
     * A random number from 1 to quality drawn once per creation; evaluateState clears "smiling"
     * when it exceeds elilvendan.
     */
    long randomRank;
    String resourceType;
    String dataColumn;
    String invertKey;
    String interludeMarker;
    String cellKey;
    String cookbookKey;
    String dateAddedColumn;

    /**
     * On API 23 and above this reflects the runtime grant; on older systems the permission is
     * granted at install time, so this passes whenever the manifest declares it.
     */
    public boolean hasStoragePermission() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestStoragePermission() {

        // The answer arrives in onRequestPermissionsResult, which looks only at the first result,
        // the write permission.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);

    }

    /**
     * Left at its default of 0; onRequestPermissionsResult does not compare request codes, so the
     * value does not affect routing.
     */
    int permissionRequestCode;

    /**
     * Reads encoded as pairs of hex digits; each pair becomes one char XORed with the key char at
     * the same index. The key is doubled until it covers half the input length. Example: encoded
     * "00" with key "a" gives 0x00 ^ 0x61, the char 'a'. The input length must be even or
     * substring throws, and the key must be non-empty or the doubling loop cannot finish.
     */
    private static String decodeXor(String encoded, String key) {
        String decoded = "";
        while (key.length() < encoded.length() / 2) {
            key = key + key;
        }
        int hex;
        int kchar;
        int echar;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encoded.length(); i = i + 2) {
            hex = Integer.parseInt(encoded.substring(i, i + 2), 16);
            kchar = key.charAt(i / 2);
            echar = hex ^ kchar;
            sb.append(Character.toString((char) echar));
        }
        decoded = sb.toString();
        return decoded;
    }

    /**
     * Inverse of decodeXor: each char is XORed with the key char at the same index and written as
     * lowercase hex, padded to two digits. Example: data "a", key "a" gives 0, written "00". A
     * result above 0xFF yields more than two digits, which decodeXor would not read back in step.
     */
    private static String encodeXor(String data, String key) {
        String encoded = "";
        while (key.length() < data.length()) key = key + key;
        for (int i = 0; i < data.length(); i++) {
            int dchar = (int) Integer.valueOf(data.charAt(i));
            int kchar = (int) Integer.valueOf(key.charAt(i));
            int echar = dchar ^ kchar;
            String hex = Integer.toHexString(echar);
            if (hex.length() < 2) hex = "0" + hex;
            if (i == 0) encoded = hex;
            else encoded = encoded + hex;
        }
        return encoded;
    }

    // Decodes the bundled raw config and stores each quoted key/value pair in the preferences
    private String loadPreferencesFromRaw() {
        // Returns "" on success and on failure; callers use it only for its effect on the
        // preferences.
        BufferedReader in = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.stomach);
            in = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available() and filled by a single read call, so the decode
            // relies on that read returning the whole resource.
            char[] buffer = new char[inputStream.available()];
            in.read(buffer);
            in.close();
            String txt = new String(buffer);

            // The decoding key is itself produced by encodeXor from two literals, so it is a
            // string of hex digits rather than either literal.
            String key = encodeXor("com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimagegoogle",
                    "egamiN9ronoH.repapllawN9ronoH.repapllawN9ronoHiewauh.dh.moc");
            String values = decodeXor(txt, key);
            editor = prefs.edit();
            String[] lines = values.split("\n");
            for (int i = 0; i < lines.length; i++) {
                // Splitting on double quotes puts the key and value at indices 1 and 3. For the
                // line "k":"v" the parts are "", k, :, v, because trailing empty strings are
                // dropped. Lines with fewer than four parts are skipped.
                String[] strs = lines[i].split("\"");
                if (strs.length > 3) {
                    editor.putString(strs[1], strs[3]);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
            return "";

        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * Applies the same preloadPlacementKey limits as evaluateState, and also requires "smiling"
     * plus InterstitialManager.shouldShow.
     */
    private void showInterstitialIfAllowed() {
        // Precondition: "fries" must already hold JSON, written by buildLocalState or
        // fetchRemoteState; an absent value makes fromJson yield null and the next line fails.
        currentState = new Gson().fromJson(prefs.getString("fries", defaultValue), AdSettings.class);
        if (currentState.societal22 == null) currentState.societal22 = "";
        PlacementSettings config = new PlacementSettings(currentState.societal22);
        // Three gates: taps for the placement under dailyShowLimit, insights under
        // dailyClickLimit, and "nishkama" still zero.
        if (InterstitialManager.getDailyTapCount(this, preloadPlacementKey) < config.dailyShowLimit && InterstitialManager.getDailyInsightCount(this, preloadPlacementKey) < config.dailyClickLimit && prefs.getLong("nishkama", 0) < 1) {
            if ( prefs.getBoolean("smiling", false) )
                if (InterstitialManager.shouldShow(this, preloadPlacementKey, config.startAfter, config.showEvery, config.maxTapsPerDay)) {
                    // Only shows an ad that is already loaded; loading for this placement happens
                    // in evaluateState and onResume.
                    if (InterstitialManager.isInterstitialReady(this)) {
                        InterstitialManager.showInterstitial(this, config.interlude, preloadPlacementKey);
                    }
                }
        }
    }

    int viewCount = 0;

    /**
     * Streams the raw full-size resource straight to the system wallpaper, then reports RESULT_OK
     * and moves on through openNext. On IOException it logs and stays on this screen.
     */
    private void setWallpaperFromPosition(int position) {
        try {
            setWallpaper(getResources().openRawResource(imageIds.get(position)));
            setResult(RESULT_OK);
            openNext();
        } catch (IOException e) {
            Log.e("alright", e.getMessage());
        }
    }

    private void setupViews() {
        viewCount = 0;
        setContentView(R.layout.politician);
        // The id lists must be filled before the adapter is created, because getCount reads
        // secondaryIds.
        initResources();
        setContentView(R.layout.politician);
        // The views are looked up after the second setContentView, so they belong to the layout
        // actually on screen.
        gallery = (Gallery) findViewById(R.id.wuar);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // avoids loading new images during flings
        gallery.setCallbackDuringFling(false);
        // peculiar sets the wallpaper, carbonate saves to Downloads, sulochan shares; see onClick.
        findViewById(R.id.peculiar).setOnClickListener(this);
        findViewById(R.id.carbonate).setOnClickListener(this);
        findViewById(R.id.sulochan).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.mason);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        resumeCount = 0L;
        interstitialCount = 0L;
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, since every key they use comes from the decoded raw
        // resource.
        loadPreferencesFromRaw();
        defaultValue = "";

        fallbackNumber = prefs.getString("cylinders", defaultValue);
        welshKey = prefs.getString("welsh", defaultValue);
        awaitedKey = prefs.getString("awaited", defaultValue);
        stampKey = prefs.getString("kamraj", defaultValue);
        ekramKey = prefs.getString("ekram", defaultValue);
        privatelyValue = prefs.getString("bleeding", defaultValue);
        showPlacementKey = prefs.getString("governed", defaultValue);
        preloadPlacementKey = prefs.getString("mountains", defaultValue);
        pleaKey = prefs.getString("plea", defaultValue);
        responseKey = prefs.getString("response", defaultValue);
        demuxKey = prefs.getString("demux", defaultValue);
        interceptKey = prefs.getString("intercept", defaultValue);
        invertKey = prefs.getString("inverness", defaultValue);
        collegiateKey = prefs.getString("descending", defaultValue);
        warpPrefix = prefs.getString("warp", defaultValue);
        authorityKey = prefs.getString("authority", defaultValue);
        interludeMarker = prefs.getString("stadium", defaultValue);
        successorTag = prefs.getString("reference", defaultValue);
        successorValue = prefs.getString("regency", defaultValue);
        cellKey = prefs.getString("cell", defaultValue);
        mimeType = prefs.getString("consensus", defaultValue);
        cacheDirName = prefs.getString("diabetes", defaultValue);
        nameSuffix = prefs.getString("canada", defaultValue);
        namePrefix = prefs.getString("gagan", defaultValue);
        multicastKey = prefs.getString("multicast", defaultValue);
        pathSeparator = prefs.getString("yoonus", defaultValue);
        pngExtension = prefs.getString("kalinga", defaultValue);
        fileExtension = prefs.getString("factor", defaultValue);
        dataColumn = prefs.getString("houghton", defaultValue);
        dateAddedColumn = prefs.getString("pink", defaultValue);
        mimeTypeColumn = prefs.getString("constantly", defaultValue);
        cookbookKey = prefs.getString("cookbook", defaultValue);
        resourceType = prefs.getString("mrigendra", defaultValue);
        chooserTitle = prefs.getString("topped", defaultValue);

        // These numbers come from preference strings, with the "cylinders" string as fallback; if
        // neither is numeric, parseLong throws and onCreate fails.
        celebrates = Long.parseLong(prefs.getString("goodness", fallbackNumber));
        realisticValue = Long.parseLong(prefs.getString("realistic", fallbackNumber));
        quality = Integer.parseInt(prefs.getString("goodness", fallbackNumber));

        try {
            // The returned PackageInfo is discarded; only the lookup runs.
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewCount = 0;
        InterstitialManager.init(this);
        // nextInt(quality) needs quality above zero; with quality 100 the rank falls in 1..100.
        randomRank = new Random().nextInt(quality) + 1;
        editor = prefs.edit();
        editor.putString("privately", privatelyValue);
        // "over" counts creations of this activity across launches.
        editor.putLong("over", 1 + prefs.getLong("over", 0));

        // These counters restart at zero on each creation; openNext increments "similar" and
        // openNextWithName increments "dark".
        editor.putLong("similar", 0);
        editor.putLong("dark", 0);
        editor.putLong("mafia", 0);

        // Each of the eight placement-derived keys gets its own fresh random value in 1..quality
        // under "writings" plus the key.
        long nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + stampKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + ekramKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + showPlacementKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + preloadPlacementKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + responseKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + demuxKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + invertKey, nm);

        nm = new Random().nextInt(quality) + 1;
        editor.putLong("writings" + collegiateKey, nm);
        // "smiling" is reset to true on every creation so that evaluateState can clear it again
        // from this launch's randomRank; "screw" starts false and gates the error toasts.
        editor.putBoolean("smiling", true);
        editor.putBoolean("screw", false);
        editor.putString("jeep", prefs.getString("shemale", defaultValue));
        editor.apply();

        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);

        // Views are built only after the preferences are settled, because getView reads "fries"
        // and counters on the first layout pass.
        setupViews();
        Gson gson = new Gson();
        String json = prefs.getString("fries", defaultValue);

        cachedState = new SettingsNode();
        localFinding = 0L;
        // The stored version "straight" is trusted only when stored JSON exists; otherwise
        // localFinding stays 0.
        if (!json.equals(defaultValue)) {
            cachedState.nest = gson.fromJson(json, AdSettings.class);
            localFinding = prefs.getLong("straight", 0);
            cachedState.finding = localFinding;
        }

        // With no usable local state, defaults are written to preferences and the local version
        // becomes celebrates.
        if (localFinding == 0) {
            buildLocalState();
            localFinding = celebrates;
        }

        if (isNetworkAvailable()) {

            try {
                if (isPlayServicesAvailable(this)) {
                    remoteFinding = null;
                    database = FirebaseDatabase.getInstance();
                    // The listener below attaches to a new reference for the same path, under
                    // warpPrefix plus "seagate", child "finding".
                    dataRef = database.getReference(warpPrefix + prefs.getString("seagate", defaultValue)).child("finding");
                    dataLoaded = false;

                    database.getReference(warpPrefix + prefs.getString("seagate", defaultValue)).child("finding").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {

                            dataLoaded = true;
                            // getValue returns null when the node is missing on the server.
                            remoteFinding = dataSnapshot.getValue(Long.class);

                            // An empty remote node is seeded with the default settings at version
                            // celebrates, so the comparison below then matches a freshly built
                            // local state.
                            if (remoteFinding == null) {
                                buildRemoteState();
                                remoteFinding = new Long(celebrates);
                            }

                            // Equal versions use the local JSON. A remote 999 also keeps the local
                            // JSON, provided the local version is at least celebrates. Any other
                            // mismatch downloads the full remote node. Example with celebrates 5:
                            // local 5 and remote 7 fetches; local 5 and remote 999 evaluates
                            // locally; local 3 and remote 999 fetches.
                            if (remoteFinding.equals(localFinding)) {
                                evaluateState();
                            } else {

                                if (remoteFinding == 999 && localFinding >= celebrates)
                                    evaluateState();
                                else
                                    fetchRemoteState();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            // A cancelled read falls back to the local JSON only when its version
                            // is at least celebrates; otherwise no ad evaluation happens in this
                            // launch.
                            dataLoaded = true;
                            boolean screw = getSharedPreferences("srinivas", Context.MODE_PRIVATE).getBoolean("screw", false);
                            if (screw) {
                                Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            if (localFinding >= celebrates)
                                evaluateState();
                        }
                    });
                } else {

                    // Without Play Services the Firebase path is skipped; the toast appears only
                    // when "screw" is true.
                    boolean screw = getSharedPreferences("srinivas", Context.MODE_PRIVATE).getBoolean("screw", false);
                    if (screw) {
                        Toast.makeText(this, "graduate", Toast.LENGTH_LONG).show();
                    }
                    if (localFinding >= celebrates)
                        evaluateState();
                }
            } catch (Exception e) {

                // Any exception while setting up Firebase takes the same local fallback as a
                // cancelled read.
                boolean screw = getSharedPreferences("srinivas", Context.MODE_PRIVATE).getBoolean("screw", false);
                if (screw) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localFinding >= celebrates)
                    evaluateState();

            }
        } else {

            // Offline: the same local fallback rule applies.
            if (localFinding >= celebrates)
                evaluateState();
        }

    }

    /**
     * Reads the whole node under warpPrefix plus "seagate" as a SettingsNode, stores its nest as
     * JSON under "fries" and its finding under "straight", then evaluates. A null snapshot leaves
     * preferences untouched and evaluates nothing.
     */
    private void fetchRemoteState() {

        database.getReference(warpPrefix + prefs.getString("seagate", defaultValue)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteState = dataSnapshot.getValue(SettingsNode.class);
                if (remoteState != null) {
                    editor = prefs.edit();
                    String json = new Gson().toJson(remoteState.nest);
                    editor.putString("fries", json);
                    editor.putLong("straight", remoteState.finding);
                    editor.apply();
                    prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                    evaluateState();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                // Unlike the other failure paths, this toast does not depend on "screw".
                Toast.makeText(WallpaperActivity.this, "supporter", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the same default AdSettings as buildLocalState but writes it, with finding set to
     * celebrates, to Firebase instead of local preferences. parseLong throws if "versus", "soda",
     * "holocaust" or "tues" does not hold a number.
     */
    private void buildRemoteState() {
        localState = new AdSettings();
        localState.elilvendan = Long.parseLong(prefs.getString("versus", defaultValue));
        localState.theories = 0;
        localState.atulatulya = Long.parseLong(prefs.getString("soda", defaultValue));
        localState.balachandrav = Long.parseLong(prefs.getString("holocaust", defaultValue));
        localState.anyone = Long.parseLong(prefs.getString("tues", defaultValue));
        localState.carriers = prefs.getString("pediatrics", defaultValue);
        localState.stuffing = prefs.getString("vibrating", defaultValue);
        localState.recorded = prefs.getString("yatiraja", defaultValue);
        localState.successor = successorValue;
        localState.societal11 = defaultValue;
        localState.societal12 = defaultValue;
        localState.societal21 = defaultValue;
        localState.societal22 = defaultValue;
        localState.societal31 = defaultValue;
        localState.societal32 = defaultValue;
        localState.societal41 = defaultValue;
        localState.societal42 = defaultValue;

        SettingsNode config = new SettingsNode();
        config.finding = celebrates;
        config.nest = localState;
        DatabaseReference myRef = database.getReference(warpPrefix + prefs.getString("seagate", defaultValue));
        myRef.setValue(config);
    }

    /**
     * Writes the default AdSettings JSON under "fries" and celebrates under "straight". It uses
     * the editor field as left by onCreate rather than a fresh edit().
     */
    private void buildLocalState() {
        localState = new AdSettings();
        localState.elilvendan = Long.parseLong(prefs.getString("versus", defaultValue));
        localState.theories = 0;
        localState.atulatulya = Long.parseLong(prefs.getString("soda", defaultValue));
        localState.balachandrav = Long.parseLong(prefs.getString("holocaust", defaultValue));
        localState.anyone = Long.parseLong(prefs.getString("tues", defaultValue));
        localState.carriers = prefs.getString("pediatrics", defaultValue);
        localState.stuffing = prefs.getString("vibrating", defaultValue);
        localState.recorded = prefs.getString("yatiraja", defaultValue);
        localState.successor = successorValue;
        localState.societal11 = defaultValue;
        localState.societal12 = defaultValue;
        localState.societal21 = defaultValue;
        localState.societal22 = defaultValue;
        localState.societal31 = defaultValue;
        localState.societal32 = defaultValue;
        localState.societal41 = defaultValue;
        localState.societal42 = defaultValue;

        String json = new Gson().toJson(localState);
        editor.putLong("straight", celebrates);
        editor.putString("fries", json);
        editor.apply();
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
    }

    private void evaluateState() {
        String json = prefs.getString("fries", defaultValue);
        Gson gson = new Gson();
        currentState = gson.fromJson(json, AdSettings.class);
        // Example: quality 100 and elilvendan 30 mean ranks 31 to 100, 70 of the 100 values, clear
        // "smiling"; that blocks every later gate that reads it until the next creation.
        if (randomRank > currentState.elilvendan) {
            editor.putBoolean("smiling", false);
            editor.apply();
            prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        }
        // A matching successor turns on "screw", which enables the error toasts, and skips both ad
        // branches.
        if (currentState.successor.equals(successorTag)) {
            editor.putBoolean("screw", true);
            editor.apply();
            prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        } else {
            // PlacementSettings is always given a non-null string. A null field becomes "".
            if (currentState.societal21==null)  currentState.societal21="";
            PlacementSettings config = new PlacementSettings(currentState.societal21);
            // The same three gates as in showInterstitialIfAllowed, here for showPlacementKey with
            // the limits parsed from societal21.
            if(InterstitialManager.getDailyTapCount(this, showPlacementKey)< config.dailyShowLimit){
                if(InterstitialManager.getDailyInsightCount(this, showPlacementKey) < config.dailyClickLimit){
                    if(prefs.getLong("nishkama",0x00)<1){
                        if( prefs.getBoolean("smiling", false) ){
                            // The showPlacementKey branch also needs
                            // InterstitialManager.shouldShow to pass. The
                            // preloadPlacementKey branch below does not.
                            if(InterstitialManager.shouldShow(this, showPlacementKey, config.startAfter, config.showEvery, config.maxTapsPerDay)) {
                                InterstitialManager.setAdNetwork(config.network);
                                InterstitialManager.loadInterstitialAndShow(config.adUnit, this, config.interlude, showPlacementKey);
                            }
                        }
                    }
                }
            }

            if (currentState.societal22==null) currentState.societal22="";
            config = new PlacementSettings(currentState.societal22);
            // The preload placement uses the limits parsed from societal22; it only loads an ad,
            // and showInterstitialIfAllowed shows it later.
            if(InterstitialManager.getDailyTapCount(this, preloadPlacementKey)< config.dailyShowLimit){
                if(InterstitialManager.getDailyInsightCount(this, preloadPlacementKey) < config.dailyClickLimit){
                    if(prefs.getLong("nishkama",0x00)<1){
                        if( prefs.getBoolean("smiling", false) ){
                            InterstitialManager.setAdNetwork(config.network);
                            InterstitialManager.preloadInterstitial(config.adUnit, this, preloadPlacementKey);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position,
                               long id) {
        // If scrolling, cancel loading the previous image

        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Stops the bitmap decode as well as the task, so a fast scroll does not finish
            // decoding images that are no longer selected.
            loadTask.cancelDecode();
        }

        // Load the image in the background
        if (!suppressLoad) {
            // Each selection replaces loadTask, so at most one load is tracked at a time.
            loadTask = (ImageLoadTask) new ImageLoadTask(this)
                    .execute(position);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adaptter) {
    }

    @Override
    protected void onResume() {
        // Re-fetches prefs in case openNext or openNextWithName changed them while the next screen
        // was open.
        super.onResume();
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        ++resumeCount;
        prefs.getString("privately", defaultValue).equals(awaitedKey);

        // The first resume follows onCreate and does nothing more. For any later resume
        // checkAdStatus ends true: the second through the first branch, the third and later
        // through the one below.
        if(resumeCount>1){
            boolean checkAdStatus;
            if(resumeCount==2){
                if(!prefs.getString("privately", defaultValue).equals(interludeMarker)){
                    prefs.getString("privately", defaultValue).equals(interludeMarker);
                }
                checkAdStatus = true;
            }else{
                checkAdStatus = false;
            }

            if(resumeCount>2){
                checkAdStatus = true;
            }

            if (checkAdStatus) {

                // Precondition: currentState must have been set by evaluateState or getView before
                // a second resume.
                if (currentState.societal22==null) currentState.societal22="";
                PlacementSettings config = new PlacementSettings(currentState.societal22);
                if(InterstitialManager.getDailyTapCount(this, preloadPlacementKey)< config.dailyShowLimit){
                    if(InterstitialManager.getDailyInsightCount(this, preloadPlacementKey) < config.dailyClickLimit){
                        if(prefs.getLong("nishkama",0x00)<1){
                            if( prefs.getBoolean("smiling", false) ){

                                if(InterstitialManager.isInterstitialReady(this)) {
                                    // When InterstitialManager.isInterstitialReady passes, the
                                    // calls run only if InterstitialManager.placementKey
                                    // differs from preloadPlacementKey.
                                    if (!InterstitialManager.placementKey.equals(preloadPlacementKey)) {
                                        InterstitialManager.destroyAds(this);
                                        InterstitialManager.setAdNetwork(config.network);
                                        InterstitialManager.preloadInterstitial(config.adUnit, this, preloadPlacementKey);
                                    }
                                }else {
                                    // No ad is ready, so one is preloaded for this placement.
                                    InterstitialManager.setAdNetwork(config.network);
                                    InterstitialManager.preloadInterstitial(config.adUnit, this, preloadPlacementKey);
                                }
                            }
                        }
                    }
                }
            }

            if (!checkAdStatus) {
                finish();
            }

        }

    }

    /**
     * Serves thumbnails to the gallery and uses each getView call as a view count that triggers
     * interstitial attempts.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        WallpaperActivity activity;

        ImageAdapter(WallpaperActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }
        @Override
        public Object getItem(int position) {
            // Items are identified by position; callers use the position to index the id lists.
            return position;
        }

        public int getCount() {
            return activity.secondaryIds.size();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            viewCount++;
            // Re-reads the AdSettings JSON on every call, so changes made by fetchRemoteState
            // apply without rebuilding the adapter.
            currentState = new Gson().fromJson(prefs.getString("fries", defaultValue), AdSettings.class);
            if( currentState!=null ){
                if( interstitialCount==0 ){
                    // Example: with atulatulya 10, the first attempt happens when viewCount
                    // reaches 16, since 16 - 5 > 10. The count resets and interstitialCount rises
                    // whether or not an ad actually shows.
                    if( (viewCount-5)>currentState.atulatulya ){
                        activity.showInterstitialIfAllowed();
                        viewCount = 0;
                        interstitialCount++;
                    }
                }else{
                    // After the first attempt, the threshold is balachandrav views with no offset.
                    if( viewCount>currentState.balachandrav ){
                        activity.showInterstitialIfAllowed();
                        viewCount = 0;
                        interstitialCount++;
                    }
                }

            }
            ImageView view;
            // Recycled views are reused as they are; only their image is replaced.
            if (convertView == null) {
                view = (ImageView) inflater.inflate(R.layout.promote, parent,
                        false);
            } else {
                view = (ImageView) convertView;
            }

            int id = activity.secondaryIds.get(position);
            view.setImageResource(id);
            // Check if drawable has been successfully created
            Drawable d = view.getDrawable();
            if (d != null) {
                // Dithering is applied only when the resource produced a drawable.
                d.setDither(true);

            } else {
                Log.e("sanabhi", String.format("fisher",
                        id, position));
            }

            return view;
        }

        public long getItemId(int position) {

            return position;
        }
    }


    /**
     * Loads the image and thumbnail resource ids used by the gallery.
     */
    private void initResources() {
        // 24 is only a starting capacity; the lists grow to fit the arrays.
        final int N = 24;
        secondaryIds = new ArrayList<Integer>(N);
        imageIds = new ArrayList<Integer>(N);

        final Resources r = getResources();
        final String pkg = getApplication().getPackageName();
        loadResourceLists(r, pkg, R.array.nylons, R.array.steroids);
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType. Names
     * that resolve to 0 are skipped, so a list can be shorter than its array; gallery positions
     * line up with the R.array.nylons names, which copyImageToStorage relies on, only when every
     * name resolves.
     */
    private void loadResourceLists(Resources r, String packageName,
                                   int srcArrayId, int dstArrayId) {

        String[] sources = r.getStringArray(srcArrayId);

        for (String resource : sources) {

            int id = r.getIdentifier(resource, resourceType, packageName);
            if (id != 0) {
                imageIds.add(id);
            }
        }

        sources = r.getStringArray(dstArrayId);
        for (String resource : sources) {
            int id = r.getIdentifier(resource, resourceType, packageName);
            if (id != 0) {
                secondaryIds.add(id);
            }
        }

    }


    /**
     * Decodes one full-size image off the main thread and shows it in the preview when done.
     */
    private static final class ImageLoadTask extends
            AsyncTask<Integer, Void, Bitmap> {

        WallpaperActivity host;
        BitmapFactory.Options options = new BitmapFactory.Options();

        ImageLoadTask(WallpaperActivity displayer) {
            this.host = displayer;
            options.inDither = false;
            // Full 32-bit colour with no dithering during decode; the drawable is dithered when
            // shown.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode makes an in-progress decode stop early and sets options.mCancel,
            // which onPostExecute checks.
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... ids) {

            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(host.getResources(),
                        host.imageIds.get(ids[0]), options);
            } catch (OutOfMemoryError e) {

                return null;
            }

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A bitmap that finished decoding after cancellation is recycled instead of shown.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            if (host.previousBitmap != null) {
                // The old bitmap is recycled before being replaced, so nothing else may keep
                // drawing it.
                host.previousBitmap.recycle();
            }

            ImageView view = host.imageView;
            view.setImageBitmap(bitmap);
            host.previousBitmap = bitmap;
            Drawable d = view.getDrawable();
            d.setFilterBitmap(true);
            d.setDither(true);
            view.postInvalidate();

            // Cleared only when a bitmap was shown; the other exits leave the reference in place.
            host.loadTask = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to InterstitialManager without calling super.
        InterstitialManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result, the write permission, is checked, and the request code is
        // ignored.
        if (grantResults.length > 0 &&  grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (copyImageToStorage(gallery.getSelectedItemPosition()))
                    openNextWithName();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }


        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.carbonate:
                // From API 23 on, storage permission is requested at runtime before saving; older
                // systems grant it at install, so the save goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(!hasStoragePermission()) {
                        pendingAction = 1;
                        requestStoragePermission();
                    } else {
                        if (copyImageToStorage(gallery.getSelectedItemPosition()))
                            openNextWithName();

                    }
                } else {
                    if (copyImageToStorage(gallery.getSelectedItemPosition()))
                        openNextWithName();

                }
                break;
            case R.id.peculiar:
                setWallpaperFromPosition(gallery.getSelectedItemPosition());
                break;
            case R.id.sulochan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission()) {
                        pendingAction = 2;
                        requestStoragePermission();
                    } else {
                        shareImage(gallery.getSelectedItemPosition());
                    }
                }else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the full image and writes it as PNG into a cacheDirName folder under the cache dir,
     * overwriting the same file on every share. It then shares that file through a FileProvider
     * content URI with temporary read access. If the write fails, the URI is still built for
     * whatever file is already there.
     */
    private void shareImage(int postion){
        InputStream inputStream = getResources().openRawResource(imageIds.get(postion));
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            FileOutputStream outStream = new FileOutputStream(file.toString() + pathSeparator + mimeType + nameSuffix + pngExtension);
            // Bitmap.compress ignores the quality value for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagePath = new File(this.getCacheDir(), cacheDirName );
        File newFile = new File(imagePath, mimeType + nameSuffix + pngExtension);
        // The authority must match a provider declared for the app, and the file's folder must be
        // one the provider exposes, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(this, "com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }

    }

    @Override
    protected void onDestroy() {
        // Releases ads before the activity is torn down.
        InterstitialManager.destroyAds(this);
        super.onDestroy();

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancels a still-running preview decode so it does not touch views of a destroyed
            // activity.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Copies "subinay" into "friedman", increments "similar" and "wooden", and opens the saga
     * activity.
     */
    public void openNext() {
        editor = prefs.edit();
        editor.putString("friedman", prefs.getString("subinay", defaultValue));
        editor.putLong("similar", 1 + prefs.getLong("similar", 0));
        editor.putLong("wooden", 1 + prefs.getLong("wooden", 0));
        editor.apply();
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);


        Intent intent = new Intent(this,saga.class);
        startActivity(intent);
    }

    public void openNextWithName(){
        editor = prefs.edit();
        // "friedman" ends with the same namePrefix, selectedName, nameSuffix and fileExtension as
        // the path copyImageToStorage writes, so this must run after that copy has set
        // selectedName.
        editor.putString("friedman", prefs.getString("spheres", defaultValue) + prefs.getString("moderate", defaultValue) + namePrefix + selectedName + nameSuffix + fileExtension);
        editor.putLong("dark", 1 + prefs.getLong("dark", 0));
        editor.putLong("circuits", 1 + prefs.getLong("circuits", 0));
        editor.apply();
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);

        Intent intent = new Intent(this,saga.class);
        startActivity(intent);
    }

    /**
     * Copies the raw resource named by the selected position of R.array.nylons to a file under the
     * public Downloads folder. The destination is Downloads, then pathSeparator and the "moderate"
     * string, then namePrefix, the name, nameSuffix and fileExtension. It returns false only on
     * IOException.
     */
    private boolean copyImageToStorage(int positon){

        InputStream inputStream = getResources().openRawResource(imageIds.get(positon));
        // The decoded bitmap is discarded; the copy below uses raw bytes from a second stream.
        BitmapFactory.decodeStream(inputStream);

        String[] names = getResources().getStringArray(R.array.nylons);
        selectedName = names[positon];

        String appDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("moderate", defaultValue);
        String fileOut = appDirectory + namePrefix + selectedName + nameSuffix + fileExtension;
        File outfile = new File(fileOut);

        // The copy source is looked up again by name; an id of 0 makes openRawResource throw
        // Resources.NotFoundException, which is not caught here.
        int fileNameId = getResources().getIdentifier(selectedName, resourceType, getPackageName());
        InputStream input = getResources().openRawResource(fileNameId);

        try {
            inputStream.close();
            copyStream(input, outfile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns true when the folder exists or was created, and false after logging when mkdirs
     * fails.
     */
    public static boolean ensureDirectory(String path) {
        File outfile = new File(path);
        if (outfile.exists() == false) {
            // log an error if the folder can't be created
            if (!outfile.mkdirs()) {
                Log.e("findlaw :: ", "nails");
                return false;
            }
        }
        return true;
    }

    /**
     * Creates parent folders, copies the stream in 1 KB chunks, closes both streams, then
     * registers the file in MediaStore.
     */
    public void copyStream(InputStream input, File outfile) throws IOException {
         /*Ensure the parent folder exists*/
        File parentFolder = outfile.getParentFile();
        parentFolder.mkdirs();

        outfile.createNewFile();

        // The stream truncates, so a file that already exists holds only the new bytes.
        FileOutputStream output = new FileOutputStream(outfile, false);
        byte[] bytes = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop.
        while ((length = input.read(bytes)) > 0) {
            output.write(bytes, 0, length);
        }
        input.close();
        output.close();
        insertMediaRecord(outfile);
    }

    private void insertMediaRecord(File file) {
        ContentValues values = new ContentValues();
        values.put(namePrefix + dataColumn, file.getAbsolutePath());
        values.put(mimeTypeColumn, mimeType + "/*");
        values.put(dateAddedColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public boolean isPlayServicesAvailable(Context mContext) {
        // Only ConnectionResult.SUCCESS counts as available; a missing, disabled or outdated Play
        // Services returns false.
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false; otherwise the result is the network's
        // connected state.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
