// Test-only placeholder for Android 16's android.app.wallpaper.WallpaperDescription: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its methods, and SDK 35's android-all lacks it, so WallpaperManager
// could not load under Robolectric without it. Only its name is needed; the shadow never makes one here.
package android.app.wallpaper;

/**
 * Must keep this exact package and name so the shadow's method signatures resolve.
 */
public final class WallpaperDescription {
}
