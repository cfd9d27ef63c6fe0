package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

/**
 * One placement's settings, read from its eight comma-separated fields: network, ad unit, daily
 * show limit, daily click limit, start after, show every, taps per day and interlude in ms. Any
 * other form, the empty string included, leaves 0 and "" everywhere, which keeps it off.
 */
public class prolonged {
    public String tagging = "";
    public String unchanged = "";
    public long valve;
    public long docket;
    public long scheduled;
    public long alignment;
    public long avanindra;
    public long scat;

    public prolonged(String settings) {
        String[] fields = settings.split(",", -1);
        if (fields.length != 8) {
            return;
        }
        try {
            long[] numbers = new long[6];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = Long.parseLong(fields[i + 2].trim());
            }
            valve = numbers[0];
            docket = numbers[1];
            scheduled = numbers[2];
            alignment = numbers[3];
            avanindra = numbers[4];
            scat = numbers[5];
            tagging = fields[0].trim();
            unchanged = fields[1].trim();
        } catch (NumberFormatException e) {
            // Left at 0 and "".
        }
    }
}
