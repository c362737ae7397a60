/*
 * Shows only the wallpapers that are both in the folder and among Session's favourite paths, in
 * the shared grid, with a null listener so taps do nothing.
 */
package com.zalvinor.activity;

import android.os.Bundle;

import com.zalvinor.R;
import com.zalvinor.adapter.WallpaperAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FavouriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Set<String> favourites = session.getFavourites();
        List<File> wallpapers = new ArrayList<>();
        // Filtering the folder listing drops favourites whose file is gone. For example,
        // favourites {a.png, deleted.png} with files a.png and b.png show just a.png.
        for (File wallpaper : WallpaperAdapter.getWallpapers()) {
            if (favourites.contains(wallpaper.getPath())) {
                wallpapers.add(wallpaper);
            }
        }
        WallpaperAdapter.show(findViewById(android.R.id.content), wallpapers, R.string.no_favourites, null);
    }
}
