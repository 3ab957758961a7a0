// Stand-in for android.app.wallpaper.WallpaperDescription, an SDK 36 class that SDK 35 lacks:
// Robolectric 4.18.1's WallpaperManager shadow names it, and it loads only with this class here.
package android.app.wallpaper;

public class WallpaperDescription {
}
