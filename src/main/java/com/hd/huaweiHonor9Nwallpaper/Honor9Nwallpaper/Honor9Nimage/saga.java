/*
 * Runs a prompt screen that reads its texts, marker strings and counters from the "srinivas"
 * preferences and its ad limits from the JSON under "fries". onCreate chooses one of two paths. It
 * either loads and shows an interstitial for showPlacementKey, or it shows a rating prompt whose
 * primary button opens a store page. A second placement, preloadPlacementKey, is preloaded in
 * onCreate and on later resumes, and the secondary button shows it. The "privately" preference is
 * a marker that onResume compares with several strings to decide whether to stay open or finish.
 * After each check it is reset to primaryToken.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

public class saga extends Activity{
    private InterstitialAd interstitialAd;
    /**
     * Counters loaded from preferences in onCreate. Only clickCount and failCount change
     * afterwards, in memory, alongside increments of their stored keys "nishkama" and "mafia".
     */
    long saveCount;
    long clickCount;
    /**
     * Counts onResume calls since the last onCreate. The first resume, which directly follows
     * creation, is ignored by the marker check.
     */
    long resumeCount = 0;
    long setCount;
    long totalSaveCount;
    long totalSetCount;
    long launchCount;
    long failCount;
    AdSettings settingsHolder;
    /**
     * Parsed from "majority", falling back to the string in "welsh". It is added to the store
     * intent built by the primary listener.
     */
    int intentFlags;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Read from "plea" and written to "privately" on create, on destroy and after every checked
     * resume, so it acts as the neutral marker value.
     */
    String primaryToken;
    String showPlacementKey;
    String preloadPlacementKey;

    String interludeMarker;
    String adShownMarker;
    String storeVisitMarker;
    String xmasValue;
    String riderValue;
    String kshaunishValue;
    String yoonusValue;
    String innocentValue;
    String hostedValue;
    String marketUriPrefix;
    String webUriPrefix;
    String storeUriPrefix;
    String requireValue;
    String defaultIntentFlags;
    String expectedCarrier;
    String cellValue;

    /**
     * A daily tap count of 0 for this key is part of the condition for both the rating prompt and
     * the primary button's store path.
     */
    String gateKey;
    String firstMatch;
    String secondMatch;
    /**
     * Package whose activity openStorePage targets directly when it resolves the market URI.
     */
    String appPackage;
    String pending;

    Button primaryButton;
    Button secondaryButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reset so that the first resume after a fresh creation is skipped again.
        resumeCount = 0;

        settingsHolder = new AdSettings();

        // Every string read below defaults to "" when its key is absent.
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);

        primaryToken = prefs.getString("plea", "");
        showPlacementKey = prefs.getString("response", "");
        preloadPlacementKey = prefs.getString("demux", "");

        interludeMarker = prefs.getString("stadium", "");
        adShownMarker = prefs.getString("authority", "");
        storeVisitMarker = prefs.getString("revocation", "");

        gateKey = prefs.getString("opaque", "");
        firstMatch = prefs.getString("visited", "");
        secondMatch = prefs.getString("stanton", "");
        appPackage = prefs.getString("encore", "");
        pending = "";
        cellValue = prefs.getString("cell", "");

        xmasValue = prefs.getString("consensus", "");
        riderValue = prefs.getString("canada", "");
        kshaunishValue = prefs.getString("multicast", "");
        yoonusValue = prefs.getString("yoonus", "");
        innocentValue = prefs.getString("kalinga", "");
        hostedValue = prefs.getString("factor", "");
        marketUriPrefix = prefs.getString("waltz", "");
        webUriPrefix = prefs.getString("bust", "");
        storeUriPrefix = prefs.getString("gourmet", "");
        requireValue = prefs.getString("trailing", "");

        defaultIntentFlags = prefs.getString("welsh", "");
        expectedCarrier = prefs.getString("cookbook", "");
        // parseInt throws NumberFormatException when the chosen string is not an integer. For
        // example, with "majority" absent and "welsh" empty, it parses "" and throws.
        intentFlags = Integer.parseInt(prefs.getString("majority", defaultIntentFlags));

        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        // Starting with the neutral marker means a resume only reacts to a value written after
        // this point.
        editor = prefs.edit();
        editor.putString("privately", primaryToken);
        editor.apply();

        // "fries" must hold a JSON object, because config's fields are read directly below without
        // a null check.
        AdSettings config = new Gson().fromJson(prefs.getString("fries", ""), AdSettings.class);

        setCount = prefs.getLong("similar", 0);
        saveCount = prefs.getLong("dark", 0);
        totalSetCount = prefs.getLong("wooden", 0);
        totalSaveCount = prefs.getLong("circuits", 0);
        launchCount = prefs.getLong("over", 0);
        clickCount = prefs.getLong("nishkama", 0);
        failCount = prefs.getLong("mafia", 0);

        setContentView(R.layout.disorders);

        primaryButton = (Button) findViewById(R.id.beard);
        primaryButton.setText(prefs.getString("brush", ""));

        secondaryButton = (Button) findViewById(R.id.rode);
        secondaryButton.setText(prefs.getString("canopy", ""));

        primaryButton.setOnClickListener(new PrimaryClickListener(this));
        secondaryButton.setOnClickListener(new SecondaryClickListener(this));

        Button tertiaryButton = (Button) findViewById(R.id.whisky);
        final RatingBar ratingBar = (RatingBar) findViewById(R.id.violate);

        // Hidden by default. Only the rating-prompt branch below makes it visible.
        ratingBar.setVisibility(View.GONE);

        tertiaryButton.setOnClickListener(new CloseClickListener(this));

        // An empty string replaces null before PlacementSettings reads it. PlacementSettings
        // supplies the limits, network, ad unit and interlude for the show placement.
        if (config.societal31 == null) {
            config.societal31 = "";
        }

        // Called before any count query, load or preload in this activity.
        InterstitialManager.init(this);

        PlacementSettings placement = new PlacementSettings(config.societal31);

        // True only when both counters for showPlacementKey are under the configured limits, no
        // primary click has ever been stored ("nishkama" is 0), "smiling" is set, and shouldShow
        // agrees.
        boolean adAllowed = (InterstitialManager.getDailyTapCount(this, showPlacementKey) < placement.dailyShowLimit) && (InterstitialManager.getDailyInsightCount(this, showPlacementKey) < placement.dailyClickLimit) && prefs.getLong("nishkama", 0) < 1
                && prefs.getBoolean("smiling", false)
                && InterstitialManager.shouldShow(this, showPlacementKey, placement.startAfter, placement.showEvery, placement.maxTapsPerDay);

        // The rating prompt is offered only while gateKey has a count of 0, adAllowed failed, no
        // click happened this session, and fewer than 5 failures are stored.
        if ((InterstitialManager.getDailyTapCount(this, gateKey) == 0) && (adAllowed == false) && (clickCount < 1) && failCount < 5) {
            // Rating-prompt branch: the message comes from "basil" and the rating bar is shown.
            TextView message = (TextView) findViewById(R.id.lifecycle);
            message.setText(prefs.getString("basil", ""));
            ratingBar.setVisibility(View.VISIBLE);

            config = new Gson().fromJson(prefs.getString("fries", ""), AdSettings.class);

            if (config.societal32 == null) {
                config.societal32 = "";
            }
            new PlacementSettings(config.societal32);

            // && binds tighter than ||. The second clause alone is enough: 10 total sets plus 6
            // total saves give 16, over 15, and 1 set plus 1 save give 2, over 1, so the layout
            // changes whatever "smiling" or the carrier holds.
            if ((!prefs.getBoolean("smiling", false) || InterstitialManager.getDailyTapCount(this, gateKey) == 0)
                    && setCount + saveCount > config.anyone && config.carriers.equals(expectedCarrier)
                    || totalSetCount + totalSaveCount > 15 && setCount + saveCount > 1) {
                // Hide the secondary button and center the primary one
                ((Button) findViewById(R.id.rode)).setVisibility(View.GONE);
                Button centeredButton = (Button) findViewById(R.id.beard);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centeredButton.getLayoutParams();
                // Passing 0 removes the ALIGN_PARENT_RIGHT rule, so CENTER_IN_PARENT can place the
                // button without a conflicting anchor.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                centeredButton.setLayoutParams(layoutParams);

                editor = prefs.edit();
                // The stored "mafia" and in-memory failCount rise together. With 4 stored, the
                // prompt still shows (4 < 5) and this writes 5, so the next onCreate loads
                // failCount 5 and skips the prompt.
                editor.putLong("mafia", prefs.getLong("mafia", 0) + 1);
                editor.apply();

                prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                failCount++;
            }
        } else {
            // Without the rating prompt, the message text comes from "lara" and the rating bar
            // stays hidden.
            TextView message = (TextView) findViewById(R.id.lifecycle);
            message.setText(prefs.getString("lara", ""));
        }

        TextView header = (TextView) findViewById(R.id.birthday);
        header.setText(prefs.getString("visor", ""));

        TextView description = (TextView) findViewById(R.id.examples);
        description.setText(prefs.getString("friedman", ""));

        if (adAllowed == true) {
            InterstitialManager.setAdNetwork(placement.network);
            // Loads an interstitial and shows it with the interlude setting, counted under
            // showPlacementKey.
            InterstitialManager.loadInterstitialAndShow(placement.adUnit, this, placement.interlude, showPlacementKey);

        }

        if (config.societal32 == null) {
            config.societal32 = "";
        }

        // From here on, placement holds the preload placement's settings, parsed from societal32.
        placement = new PlacementSettings(config.societal32);

        // The final & is non-short-circuit, so both sides are evaluated. The boolean result is the
        // same as &&. Unlike the secondary button, this preload does not consult shouldShow.
        if ((InterstitialManager.getDailyTapCount(this, preloadPlacementKey) < placement.dailyShowLimit) && (InterstitialManager.getDailyInsightCount(this, preloadPlacementKey) < placement.dailyClickLimit) && prefs.getLong("nishkama", 0) < 1& prefs
                .getBoolean("smiling", false)) {
            InterstitialManager.setAdNetwork(placement.network);
            InterstitialManager.preloadInterstitial(placement.adUnit, this, preloadPlacementKey);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the marker so a later creation of this activity does not see a stale value.
        prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putString("privately", primaryToken);
        editor.apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Trace: create, then resume gives 1 and is skipped. After leaving for an ad or the store
        // and returning, resume gives 2 and the marker check runs.
        resumeCount++;
        if (resumeCount > 1) {
            boolean conversion = false;
            if (resumeCount > 1) {
                boolean tension = false;
                if (resumeCount > 1) {

                    // The activity stays open when the marker equals interludeMarker or
                    // primaryToken, or when it equals adShownMarker and adKey matches
                    // showPlacementKey. Any other marker, such as storeVisitMarker, ends in
                    // finish().
                    if (getSharedPreferences("srinivas", Context.MODE_PRIVATE).getString("privately", "")
                            .equals(interludeMarker)) {
                        tension = true;
                    } else if (getSharedPreferences("srinivas", Context.MODE_PRIVATE).getString("privately", "")
                            .equals(adShownMarker)) {
                        if (InterstitialManager.adKey.equals(showPlacementKey)) {
                            tension = true;
                        } else if (InterstitialManager.adKey.equals(preloadPlacementKey)) {
                            // This branch and an unmatched marker both leave tension false, which
                            // leads to finish() below.
                            tension = false;
                        }
                    } else if (getSharedPreferences("srinivas", Context.MODE_PRIVATE).getString("privately", "")
                            .equals(primaryToken)) {
                        tension = true;
                    }
                }

                if (tension == true) {
                    conversion = true;
                }
            }

            if (conversion == true) {
                // Only reached when the activity stays open. It re-parses the preload placement so
                // an interstitial is ready for the secondary button.
                AdSettings config = new Gson().fromJson(prefs.getString("fries", ""), AdSettings.class);

                if (config.societal32 == null) {
                    config.societal32 = "";
                }

                PlacementSettings placement = new PlacementSettings(config.societal32);

                if ((InterstitialManager.getDailyTapCount(this, preloadPlacementKey) < placement.dailyShowLimit) && (InterstitialManager.getDailyInsightCount(this, preloadPlacementKey) < placement.dailyClickLimit) && prefs.getLong("nishkama", 0) < 1& prefs
                        .getBoolean("smiling", false)) {
                    if (InterstitialManager.isInterstitialReady(this)) {
                        // A ready ad loaded for another placement key is destroyed and replaced. A
                        // ready ad already under preloadPlacementKey is kept as it is.
                        if (!(InterstitialManager.placementKey.equals(preloadPlacementKey))) {
                            InterstitialManager.destroyAds(this);
                            InterstitialManager.setAdNetwork(placement.network);
                            InterstitialManager.preloadInterstitial(placement.adUnit, this, preloadPlacementKey);
                        }
                    } else {
                        InterstitialManager.setAdNetwork(placement.network);
                        InterstitialManager.preloadInterstitial(placement.adUnit, this, preloadPlacementKey);
                    }
                }
            }

            // Both branches write primaryToken back to "privately", so each marker value affects
            // only one resume.
            if (conversion == false) {
                prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                editor = prefs.edit();
                editor.putString("privately", primaryToken);
                editor.apply();
                finish();
            } else {

                prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                editor = prefs.edit();
                editor.putString("privately", primaryToken);
                editor.apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are passed only to InterstitialManager.
        InterstitialManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens marketUriPrefix plus appPackageName in the activity that appPackage provides, if that
     * package handles the VIEW intent. Otherwise it falls back to the web URI. If nothing handles
     * the web URI either, startActivity throws ActivityNotFoundException to the caller.
     */
    public void openStorePage(Context context, String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUriPrefix + appPackageName));
        PackageManager p = context.getPackageManager();
        boolean marketContent = false;

        // Takes the first resolved activity whose package equals appPackage, starts it and stops
        // searching.
        for (ResolveInfo resolveInfo : p.queryIntentActivities(intent, 0)) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals(appPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                final ComponentName cn = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

                // NEW_TASK lets startActivity work when the Context passed in is not an Activity.
                // CLEAR_TOP and RESET_TASK_IF_NEEDED reuse an existing task of the target.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(cn);
                context.startActivity(intent);
                marketContent = true;
                break;
            }
        }

        if (marketContent == false) {

            // Fallback when no activity from appPackage handles the market URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(webUriPrefix + appPackageName)));
        }
    }

    class PrimaryClickListener implements View.OnClickListener {

        /**
         * Parsed once, when the listener is constructed in onCreate. A later change to "fries" is
         * not seen by this listener.
         */
        AdSettings info = new Gson().fromJson(prefs.getString("fries", ""), AdSettings.class);

        saga activity = null;

        PrimaryClickListener(saga activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // Same gate as the rating prompt in onCreate, without the adAllowed part. On success
            // the store page is opened and the click is recorded in storage and in memory.
            if ((InterstitialManager.getDailyTapCount(activity, gateKey) == 0) && activity.clickCount < 1 && activity.failCount < 5) {

                try {
                    openStorePage(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();
                    // After this increment "nishkama" is at least 1. From then on, adAllowed and
                    // every secondary condition that requires it to be under 1 stay false.
                    activity.editor.putLong("nishkama", 1 + activity.prefs.getLong("nishkama", 0));
                    activity.editor.apply();

                    prefs = getSharedPreferences("srinivas", Context.MODE_PRIVATE);

                    activity.clickCount++;
                } catch (ActivityNotFoundException e) {

                    // If no activity handles either store URI, the screen closes.
                    activity.finish();
                }
            } else if ((activity.setCount + activity.saveCount) % 2 == 0 && info.stuffing.toLowerCase().equals(
                    firstMatch) || info.stuffing.toLowerCase().equals(secondMatch)) {
                // The URI is storeUriPrefix plus the "yatiraja" value, with intentFlags added.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(storeUriPrefix + activity.prefs.getString("yatiraja", "")));

                intent.addFlags(intentFlags);

                try {
                    // The marker is written before leaving, so the resume on return reads
                    // storeVisitMarker and closes the activity.
                    getSharedPreferences("srinivas", Context.MODE_PRIVATE).edit().putString("privately", storeVisitMarker).apply();

                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If nothing handles the store intent, the activity finishes. The marker was
                    // already set to storeVisitMarker, so it stays set until the next neutral
                    // write.
                    activity.finish();
                }
            } else {

                // With no store path chosen, the primary button opens WallpaperActivity instead.
                activity.startActivity(new Intent(activity, WallpaperActivity.class));
            }
        }
    }

    class CloseClickListener implements View.OnClickListener {

        saga activity;

        CloseClickListener(saga activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The close button finishes the activity directly, with no counter or marker change.
            activity.finish();
        }
    }

    class SecondaryClickListener implements View.OnClickListener {

        saga activity;

        SecondaryClickListener(saga activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // Re-parsed on every click, unlike the primary listener's cached info.
            AdSettings config = new Gson().fromJson(prefs.getString("fries", ""), AdSettings.class);

            if (config.societal32 == null) {
                config.societal32 = "";
            }

            PlacementSettings placement = new PlacementSettings(config.societal32);

            // These are the same limits as the secondary check in onCreate, plus shouldShow. If any
            // of them fails, the activity closes.
            if ((InterstitialManager.getDailyTapCount(activity, preloadPlacementKey) < placement.dailyShowLimit) && (InterstitialManager.getDailyInsightCount(activity, preloadPlacementKey) < placement.dailyClickLimit)
                    && prefs.getLong("nishkama", 0) < 1 && prefs.getBoolean("smiling", false) && InterstitialManager.shouldShow(activity, preloadPlacementKey,
                    placement.startAfter, placement.showEvery, placement.maxTapsPerDay)) {
                if (InterstitialManager.isInterstitialReady(activity)) {
                    // Shows the preloaded interstitial with the preload placement's interlude,
                    // counted under preloadPlacementKey.
                    InterstitialManager.showInterstitial(activity, placement.interlude, preloadPlacementKey);
                } else {

                    // When the limits pass but no interstitial is ready, the activity closes
                    // instead of waiting for one.
                    activity.finish();
                }
            } else {

                activity.finish();
            }
        }
    }
}
