/*
 * Lists every wallpaper in the folder in the shared grid. On a tap it decodes that file, sets it
 * as the device wallpaper and reports the outcome in a toast.
 */
package com.zalvinor.activity;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.zalvinor.R;
import com.zalvinor.adapter.WallpaperAdapter;

import java.io.File;
import java.io.IOException;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        WallpaperAdapter.show(findViewById(android.R.id.content), WallpaperAdapter.getWallpapers(), R.string.no_wallpapers, (parent, view, position, id) -> {
            // The adapter holds File items, so the tapped position yields the wallpaper file
            // itself.
            File wallpaper = (File) parent.getItemAtPosition(position);
            try {
                WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeFile(wallpaper.getPath()));
                showToast("Wallpaper set");
            } catch (IOException e) {
                // setBitmap reports failure with an IOException; the screen stays open and only
                // shows this toast.
                showToast("Unable to set wallpaper");
            }
        });
    }
}
