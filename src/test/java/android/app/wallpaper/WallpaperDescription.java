// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which SDK 35 lacks; without it
// WallpaperManager cannot load in the tests. Only its name is needed.
package android.app.wallpaper;

/**
 * Must stay in android.app.wallpaper so the shadow's reference to it resolves.
 */
public final class WallpaperDescription {
}
