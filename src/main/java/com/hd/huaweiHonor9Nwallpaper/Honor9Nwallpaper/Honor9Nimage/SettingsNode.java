package com.hd.huaweiHonor9Nwallpaper.Honor9Nwallpaper.Honor9Nimage;

/**
 * The settings node of the database: the ad settings and the version they carry.
 */
public class SettingsNode {
    public AdSettings nest;
    public long finding;
}
