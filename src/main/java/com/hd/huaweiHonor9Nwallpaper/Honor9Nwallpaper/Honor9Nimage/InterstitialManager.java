/*
 * Loads and shows full-screen interstitial ads from one of three SDKs: Google Mobile Ads, Facebook
 * Audience Network or Unity Ads. The SDK is chosen by matching the name given to setAdNetwork
 * against network names that init reads from the "srinivas" preferences file. preloadInterstitial
 * fetches an ad that a later isInterstitialReady and showInterstitial pair displays, while
 * loadInterstitialAndShow fetches an ad and calls showInterstitialDeferred from the SDK's load
 * callback. Both show methods can first start the nyse activity and then reach showLoadedAd only
 * when its result comes back through onActivityResult. All state is static, so the most recent
 * load, show or preference lookup decides which ad, activity and counter key later callbacks use.
 */
package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class InterstitialManager {

    /**
     * activity is the Activity passed to the most recent load or preload; readiness checks and
     * shows compare against its class name, and Unity shows use it. currentActivity is the caller
     * of the last showInterstitial.
     */
    private static Activity activity, currentActivity;
    private static AdRequest adRequest;
    /**
     * Filled by preloadInterstitial and shown when deferredShow is false; adMobAdWithInsights is
     * the one filled by loadInterstitialAndShow.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobAd;
    private static com.google.android.gms.ads.InterstitialAd adMobAdWithInsights;
    /**
     * facebookAd is filled by preloadInterstitial and facebookAdDeferred by
     * loadInterstitialAndShow, mirroring the two AdMob fields.
     */
    private static InterstitialAd facebookAd, facebookAdDeferred;
    /**
     * adNetwork holds the lowercased choice from setAdNetwork and is compared with equals against
     * the other names in the order AdMob, Facebook, Unity, so the first equal name wins.
     */
    private static String adNetwork, adMobNetwork, facebookNetwork, unityNetwork,
            dateSeparator, cellSuffix, empty, fallbackTechnique;
    /**
     * Set false by showInterstitial and true by showInterstitialDeferred; showLoadedAd uses it to
     * choose between preloaded and load-and-show ads.
     */
    private static boolean deferredShow;
    private static SharedPreferences prefs;
    /**
     * requestCode tags the nyse launch so onActivityResult can recognise its result. loadCount
     * counts load and preload calls and only matters by being non-zero in isInterstitialReady.
     */
    private static int requestCode, loadCount;
    /**
     * insightsKey and placementKey are read when click or completion callbacks fire, not when the
     * listener is built, so a later load or preload changes the key an earlier ad's event counts
     * under.
     */
    public static String adKey,insightsKey, placementKey, lastInsights,unityGameId = "",unityPlacement = "";
    /**
     * Game id and placement parsed by the most recent Unity loadInterstitialAndShow;
     * isInterstitialReady clears both.
     */
    public static String deferredUnityGameId = "", deferredUnityPlacement = "";
    /**
     * appContext is set only by showInterstitial, and toastContext only by the two load methods,
     * so each stays null until its setter has run.
     */
    private static Context appContext, toastContext;

    /**
     * Lowercases the name, so network names stored in preferences match only if they are lowercase
     * too; a null name throws NullPointerException here.
     */
    public static void setAdNetwork(String adNetworkName) {
        adNetwork = adNetworkName.toLowerCase();
    }

    /**
     * Runs its body only while facebookNetwork is null. getString with a non-null default never
     * returns null, so everything below is loaded once per process and later calls do nothing.
     */
    public static void init(Activity activity) {
        if (facebookNetwork == null) {
            // prefs is reassigned by most methods to the file from their own Activity argument;
            // the callbacks and showLoadedAd use whichever was assigned last.
            prefs =  activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
            loadCount = 0;
            empty = "";
            cellSuffix = prefs.getString("cell", empty);
            fallbackTechnique = prefs.getString("cylinders", empty);

            // Each network name defaults to empty, so if several are empty and adNetwork is empty,
            // the AdMob branch is taken because it is tested first.
            facebookNetwork = prefs.getString("duplex", empty);
            adMobNetwork = prefs.getString("booster", empty);
            unityNetwork = prefs.getString("nigel", empty);

            // The request code is parsed from the "technique" string, falling back to the
            // "cylinders" string; a non-numeric value throws NumberFormatException out of init.
            requestCode = Integer.parseInt(prefs.getString("technique",fallbackTechnique));
            // java.sql.Date.toString gives yyyy-mm-dd, so stripping this separator yields yyyymmdd
            // for the daily counter keys.
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's show counter for adKey, the one written by showInterstitial and
     * showInterstitialDeferred, or 0 if nothing was recorded today. It needs init to have set
     * dateSeparator and empty, since String.replace throws on null.
     */
    public static long getDailyTapCount(Activity activity,String adKey) {
        // The key is "manaar" + yyyymmdd + adKey, so the count starts again each calendar day
        // simply because the key changes.
        String manaarCount = "manaar" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty)+adKey;
        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        return (prefs.getLong(manaarCount, 0));
    }

    /**
     * Reads today's counter of clicks or completed Unity plays for adKey, which the ad listeners
     * increment; 0 when none.
     */
    public static long getDailyInsightCount(Activity activity,String adKey) {
        String informedCount = "informed" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty)+adKey;
        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        return (prefs.getLong(informedCount, 0));
    }

    /**
     * Returns true when the stored request count for adKey is past startAfter, falls on a
     * showEvery step, and the "writings" counter for the key is below maxTapsPerDay. With
     * startAfter 2 and showEvery 3, counts 1 and 2 fail the first test. Count 3 gives (3-2-1)%3 =
     * 0 and shows, 4 and 5 do not, and 6 shows again.
     */
    public static Boolean shouldShow(Activity activity,String adKey,Long startAfter,Long showEvery,Long maxTapsPerDay) {
        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String announcesKey = "announces" + adKey;
        // The incremented count is stored on every call, whatever the result.
        Long announces = prefs.getLong(announcesKey,0) + 1;
        editor.putLong(announcesKey, announces);
        editor.apply();
        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        Long taps = prefs.getLong("writings" + adKey,0);
        // A showEvery of zero throws ArithmeticException from the remainder, and a null argument
        // throws NullPointerException on unboxing; neither is caught here.
        if (announces > startAfter && (((announces - startAfter - 1) % showEvery) == 0) && (taps<maxTapsPerDay)) {
            return true;
        }
        return false;
    }

    /**
     * Fetches a fresh interstitial for adUnitId and, when the SDK reports it ready, passes the
     * same interlude and key to showInterstitialDeferred. Nothing is shown synchronously. Load and
     * SDK errors are printed, and toasted only when the "screw" preference is true.
     */
    public static void loadInterstitialAndShow(final String adUnitId, final Activity targetActivity, final Long interlude, final String additionalInsights) {
            prefs = targetActivity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        try {
            activity = targetActivity;
            toastContext = targetActivity;

            insightsKey = additionalInsights;
            lastInsights = additionalInsights;

            // Any call, on any network, lets isInterstitialReady pass its loadCount check.
            loadCount++;
            // A null adNetwork throws here and lands in the catch at the end.
            if (adNetwork.equals(adMobNetwork)) {
                // Each call replaces any earlier load-and-show ad; the listener captures interlude
                // and additionalInsights for the later show.
                adMobAdWithInsights = new com.google.android.gms.ads.InterstitialAd(activity);

                adMobAdWithInsights.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobAdWithInsights.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Checked because destroyAds may null this field while a load is still in
                        // flight.
                        if(adMobAdWithInsights!=null) {
                            showInterstitialDeferred(activity,interlude,additionalInsights);
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        System.out.println(errorCode + cellSuffix);
                        if (prefs.getBoolean("screw", false)) {
                            Toast.makeText(toastContext, errorCode + cellSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {}

                    // Records a click that leaves the app in two counters. With key "home" the
                    // first is "informed" + yyyymmdd + "home"; the second uses the "opaque"
                    // preference as its suffix.
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String informedCount = "informed" + today.replace(dateSeparator, empty) + insightsKey;
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        editor.apply();
                        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobAdWithInsights.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {
                // Facebook counterpart of the AdMob path: a successful load triggers the deferred
                // show, and a click updates the same two informed counters.
                facebookAdDeferred = new InterstitialAd(activity, adUnitId);
                facebookAdDeferred.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("screw", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if(facebookAdDeferred!=null) {
                            showInterstitialDeferred(activity,interlude,additionalInsights);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String informedCount = "informed" + today.replace(dateSeparator, empty) + insightsKey;
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        editor.apply();
                        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookAdDeferred.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // The Unity id has the form gameId#placement, so "123#video" gives game "123" and
                // placement "video". "123" or "a#b#c" leaves both empty, and because split drops a
                // trailing empty part, so does "123#".
                String ids[] =  adUnitId.split("#");
                deferredUnityGameId = "";
                deferredUnityPlacement = "";
                if (ids.length == 2) {
                    deferredUnityGameId = ids[0];
                    deferredUnityPlacement = ids[1];

                    // A placement that is already ready is shown at once. Otherwise the SDK is
                    // initialised, its ready callback triggers the show, and the last argument
                    // turns on test mode when "screw" is true.
                    if (!UnityAds.isReady(deferredUnityPlacement)) {
                        UnityAds.initialize(activity, deferredUnityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Compared with the static field at callback time, so only the
                                // placement of the latest load-and-show call triggers a show.
                                if(s.equals(deferredUnityPlacement)){
                                    showInterstitialDeferred(activity,interlude,additionalInsights);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored plays both add to the informed counters;
                                // skipped plays add nothing.
                                if(finishState == UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String informedCount = "informed" + today.replace(dateSeparator, empty) + insightsKey;
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    editor.apply();
                                    prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                                }else if(finishState == UnityAds.FinishState.SKIPPED){

                                }else if(finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String informedCount = "informed" + today.replace(dateSeparator, empty) + insightsKey;
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    editor.apply();
                                    prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("screw", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("screw", false));
                    }else{
                        showInterstitialDeferred(activity,interlude,additionalInsights);
                    }
                }else{
                    // A malformed Unity id only produces a toast of the "blue" text.
                    if (prefs.getBoolean("screw", false)) {
                        Toast.makeText(toastContext, prefs.getString("blue",empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("screw", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches an ad for a later showInterstitial without showing it; success callbacks do nothing,
     * and readiness is polled through isInterstitialReady. It fills adMobAd, facebookAd and
     * unityPlacement instead of the load-and-show fields, and counts clicks under placementKey.
     */
    public static void preloadInterstitial(final String adUnitId, final Activity targetActivity, String adPlacementKey) {
            prefs = targetActivity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        try {
            activity = targetActivity;
            toastContext = targetActivity;

            placementKey = adPlacementKey;
            lastInsights = adPlacementKey;

            loadCount++;
            if (adNetwork.equals(adMobNetwork)) {
                adMobAd = new com.google.android.gms.ads.InterstitialAd(activity);

                adMobAd.setAdUnitId(adUnitId);
                adRequest = new AdRequest.Builder().build();

                adMobAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("mystery",errorCode + cellSuffix);
                        if (prefs.getBoolean("screw", false)) {
                            Toast.makeText(toastContext, errorCode + cellSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String informedCount = "informed" + today.replace(dateSeparator, empty) + placementKey;
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        editor.apply();
                        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobAd.loadAd(adRequest);
            } else if (adNetwork.equals(facebookNetwork)) {

                facebookAd = new InterstitialAd(activity, adUnitId);
                facebookAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("mystery",adError.getErrorMessage() + cellSuffix);
                        if (prefs.getBoolean("screw", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new Date(System.currentTimeMillis()).toString();
                        String informedCount = "informed" + today.replace(dateSeparator, empty) + placementKey;
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                        editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                        editor.apply();
                        prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                facebookAd.loadAd();
            } else if (adNetwork.equals(unityNetwork)) {
                // Same gameId#placement split as in loadInterstitialAndShow, but a malformed id
                // here leaves both ids empty with no toast.
                String ids[] =  adUnitId.split("#");
                unityGameId = "";
                unityPlacement = "";
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacement = ids[1];

                    // A placement that is already ready needs nothing more, because
                    // isInterstitialReady and showLoadedAd read unityPlacement directly.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(activity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                if(finishState == UnityAds.FinishState.COMPLETED){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String informedCount = "informed" + today.replace(dateSeparator, empty) + placementKey;
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    editor.apply();
                                    prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                                }else if(finishState == UnityAds.FinishState.SKIPPED){

                                }else if(finishState == UnityAds.FinishState.ERROR){
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new Date(System.currentTimeMillis()).toString();
                                    String informedCount = "informed" + today.replace(dateSeparator, empty) + placementKey;
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    informedCount = "informed" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
                                    editor.putLong(informedCount, 1 + prefs.getLong(informedCount, 0));
                                    editor.apply();
                                    prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("screw", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("screw", false));
                    }
                }
            } else {
                if (prefs.getBoolean("screw", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("srinivas", Context.MODE_PRIVATE).getString("blue",empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("mystery",e.getMessage() + cellSuffix);
            if (prefs.getBoolean("screw", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true only when a load or preload has run, the caller's class matches that of the
     * Activity from the latest load or preload, and the chosen SDK reports the preloaded ad
     * loaded. Every other path returns false, including exceptions and unknown networks.
     */
    public static boolean isInterstitialReady(Activity callerActivity) {
        if (activity == null) {
            return false;
        }
        if (callerActivity == null) {
            return false;
        }
            prefs = callerActivity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        // Comparing local class names means a new instance of the same Activity class also passes.
        if (callerActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            try {
                if(loadCount==0){
                    return false;
                }
                if(adNetwork.equals(adMobNetwork)){
                    if(adMobAd==null){
                        return false;
                    }else{
                        return adMobAd.isLoaded();
                    }
                }else if(adNetwork.equals(facebookNetwork)){
                    if(facebookAd==null){
                        return false;
                    }else{
                        return facebookAd.isAdLoaded();
                    }
                }else if(adNetwork.equals(unityNetwork)){
                    // As a side effect, checking Unity readiness clears the load-and-show Unity
                    // ids.
                    deferredUnityGameId = "";
                    deferredUnityPlacement = "";
                    return UnityAds.isReady(unityPlacement);
                }else{
                    if (prefs.getBoolean("screw", false)) {
                        Toast.makeText(appContext, prefs.getString("blue", empty), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
                Log.e("mystery",e.getMessage() + cellSuffix);
                if (prefs.getBoolean("screw", false)) {
                    Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    /**
     * Counts a show, then displays the preloaded ad: at once when interlude is 0, otherwise after
     * the nyse activity returns RESULT_OK. If the caller's class differs from that of the
     * preloading Activity, it toasts the "karan" text when "screw" is true and shows nothing.
     */
    public static void showInterstitial(final Activity sourceActivity, long interlude, final String adKey) {
            prefs = sourceActivity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        // Makes showLoadedAd pick the preloaded ads rather than the load-and-show ones.
        deferredShow = false;
        try {
            currentActivity = sourceActivity;
            // Set before the class check so the toasts have a context. If no load or preload has
            // run, activity is null and the NullPointerException is caught below.
            appContext = sourceActivity.getApplicationContext();
            if (!activity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
                if (prefs.getBoolean("screw", false)) {
                    Toast.makeText(appContext, prefs.getString("karan", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            InterstitialManager.adKey = adKey;

            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String manaarCount = "manaar" + today.replace(dateSeparator, empty)+adKey;
            // Increments today's show counter for adKey and the one suffixed with the "opaque"
            // preference; getDailyTapCount reads the first.
            editor.putLong(manaarCount, 1 + prefs.getLong(manaarCount, 0));
            manaarCount = "manaar" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
            editor.putLong(manaarCount, 1 + prefs.getLong(manaarCount, 0));
            editor.apply();
            prefs = sourceActivity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
            if (interlude != 0) {
                // The interlude value and the "jeep" string travel as extras, and the ad waits for
                // onActivityResult with requestCode.
                Intent i = new Intent(appContext, nyse.class);
                i.putExtra("shame",interlude);
                i.putExtra("jeep",prefs.getString("jeep",empty));
                currentActivity.startActivityForResult(i, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("mystery",e.getMessage() + cellSuffix);
            if (prefs.getBoolean("screw", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called from the load callbacks. It counts the show like showInterstitial but skips the class
     * check and sets deferredShow so showLoadedAd picks the load-and-show ads.
     */
    public static void showInterstitialDeferred(final Activity activity, long interlude, String adKey) {
            // The parameter shadows the static activity field and is used only for preferences;
            // the launch below goes through the static field and toastContext set by the load.
            prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);
        deferredShow = true;
        try {
            InterstitialManager.adKey = adKey;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new Date(System.currentTimeMillis()).toString();
            String manaarCount = "manaar" + today.replace(dateSeparator, empty)+adKey;
            editor.putLong(manaarCount, 1 + prefs.getLong(manaarCount, 0));
            manaarCount = "manaar" + today.replace(dateSeparator, empty) + prefs.getString("opaque", empty);
            editor.putLong(manaarCount, 1 + prefs.getLong(manaarCount, 0));
            editor.apply();
            prefs = activity.getSharedPreferences("srinivas", Context.MODE_PRIVATE);


            if (interlude != 0) {
                // Before the nyse launch the "privately" preference takes the "stadium" value;
                // showLoadedAd later overwrites it with the "authority" value.
                prefs.edit().putString("privately",prefs.getString("stadium",empty)).apply();
                Intent i = new Intent(toastContext, nyse.class);
                i.putExtra("shame",interlude);
                i.putExtra("jeep",prefs.getString("jeep",empty));
                InterstitialManager.activity.startActivityForResult(i, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("screw", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads of the current network: AdMob references are only dropped, Facebook ads are
     * destroyed but stay referenced, and Unity is left alone. deferredShow, loadCount and the
     * Unity ids keep their values.
     */
    public static void destroyAds(Activity callerActivity) {
        try {
            if(adNetwork!=null){
                if (adNetwork.equals(adMobNetwork)) {
                    if (adMobAd != null) {
                        adMobAd = null;
                    }
                    if (adMobAdWithInsights != null) {
                        adMobAdWithInsights = null;
                    }
                } else if (adNetwork.equals(facebookNetwork)) {
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    if (facebookAdDeferred != null) {
                        facebookAdDeferred.destroy();
                    }
                } else if (adNetwork.equals(unityNetwork)) {

                } else {
                    if (prefs.getBoolean("screw", false)) {
                        Toast.makeText(callerActivity, prefs.getString("blue", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("mystery",e.getMessage());
            if (prefs.getBoolean("screw", false)) {
                Toast.makeText(callerActivity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Static and package-private, so an ad after an interlude is shown only if the hosting code
     * forwards its activity result here. It needs both the request code from init and RESULT_OK; a
     * cancelled interlude shows nothing.
     */
    static void onActivityResult(int requestCodeReceived, int resultCode, Intent data) {
        if ((requestCodeReceived == requestCode) && (resultCode == Activity.RESULT_OK)) {
            showLoadedAd();
        }
    }

    /**
     * Shows the ad chosen by the last show call through deferredShow, first storing the
     * "authority" value under "privately". Null AdMob or Facebook ads are skipped silently; Unity
     * shows run without a readiness check, using the static activity.
     */
    static void showLoadedAd() {
        try {
            String pad = prefs.getString("authority", empty);
            if (adNetwork.equals(adMobNetwork)) {
                    if (deferredShow) {
                        if (adMobAdWithInsights != null) {
                            prefs.edit().putString("privately", pad).apply();
                            adMobAdWithInsights.show();
                        }
                } else {
                    if (adMobAd != null) {
                        prefs.edit().putString("privately", pad).apply();
                        adMobAd.show();
                    }
                }
            } else if (adNetwork.equals(facebookNetwork)) {
                if (deferredShow) {
                    if (facebookAdDeferred != null) {
                        prefs.edit().putString("privately",pad).apply();
                        facebookAdDeferred.show();
                    }
                } else {
                    if (facebookAd != null) {
                        prefs.edit().putString("privately", pad).apply();
                        facebookAd.show();
                    }
                }
            } else if (adNetwork.equals(unityNetwork)) {
                if (deferredShow) {
                    prefs.edit().putString("privately",pad).apply();
                    UnityAds.show(activity,deferredUnityPlacement);
                } else {
                    prefs.edit().putString("privately",pad).apply();
                    UnityAds.show(activity,unityPlacement);
                }
            } else {
                // Unknown network name; the toast uses appContext, which only showInterstitial
                // sets.
                if (prefs.getBoolean("screw", false)) {
                    Toast.makeText(appContext, prefs.getString("blue", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("mystery",e.getMessage());
            if (prefs.getBoolean("screw", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
