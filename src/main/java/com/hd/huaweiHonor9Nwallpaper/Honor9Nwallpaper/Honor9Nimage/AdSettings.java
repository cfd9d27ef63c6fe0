package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

/**
 * The ad settings: one societalNN string per placement (read by PlacementSettings) and the
 * gallery's counts and texts. Gson keeps it in the preferences as "fries", the database under
 * "nest".
 */
public class AdSettings {
    public String societal11;
    public String societal12;
    public String societal21;
    public String societal22;
    public String societal31;
    public String societal32;
    public String societal41;
    public String societal42;
    public long elilvendan;
    public long theories;
    public long atulatulya;
    public long balachandrav;
    public long anyone;
    public String carriers;
    public String stuffing;
    public String recorded;
    public String successor;
}
