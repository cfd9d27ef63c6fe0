// Empty SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names; absent on sdk 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
