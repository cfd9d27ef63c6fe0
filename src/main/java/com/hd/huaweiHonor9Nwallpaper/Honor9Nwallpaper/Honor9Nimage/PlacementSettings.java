package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

/**
 * One placement's settings, read from its eight comma-separated fields: network, ad unit, daily
 * show limit, daily click limit, start after, show every, taps per day and interlude in ms. Any
 * other form, the empty string included, leaves 0 and "" everywhere, which keeps it off.
 */
public class PlacementSettings {
    public String network = "";
    public String adUnit = "";
    public long dailyShowLimit;
    public long dailyClickLimit;
    public long startAfter;
    public long showEvery;
    public long maxTapsPerDay;
    public long interlude;

    public PlacementSettings(String settings) {
        String[] fields = settings.split(",", -1);
        if (fields.length != 8) {
            return;
        }
        try {
            long[] numbers = new long[6];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = Long.parseLong(fields[i + 2].trim());
            }
            dailyShowLimit = numbers[0];
            dailyClickLimit = numbers[1];
            startAfter = numbers[2];
            showEvery = numbers[3];
            maxTapsPerDay = numbers[4];
            interlude = numbers[5];
            network = fields[0].trim();
            adUnit = fields[1].trim();
        } catch (NumberFormatException e) {
            // Left at 0 and "".
        }
    }
}
