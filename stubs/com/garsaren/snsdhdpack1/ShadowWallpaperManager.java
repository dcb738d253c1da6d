package com.garsaren.snsdhdpack1;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper service, used on Robolectric in place of its own
 * WallpaperManager shadow, which can't load at SDK 35. It keeps the resource id that Main sets
 * as the current wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    int wallpaper;

    @Implementation
    protected int setResource(int resid, int which) {
        wallpaper = resid;
        return 1;
    }
}
