/*
 * Collects the image files from the app's wallpaper folder and shows them as a grid of cropped
 * images inside the shared activity_list layout. Callers get the list from getWallpapers, filter
 * it if they need to, and hand it to show. show sets the message view as the grid's empty view and
 * attaches the click listener, and getView then decodes each item's file into an ImageView.
 */
package com.zalvinor.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinor.R;
import com.zalvinor.utils.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Wallpaper files as images, for the home tab, the favourites and the settings screen
 * */
public class WallpaperAdapter extends ArrayAdapter<File> {

    public WallpaperAdapter(Context context, List<File> wallpapers) {
        super(context, 0, wallpapers);
    }

    /*
     * The image files in the app's wallpaper folder, by name
     * */
    public static List<File> getWallpapers() {
        List<File> wallpapers = new ArrayList<>();
        // listFiles gives null when the folder cannot be listed, which leaves the returned list
        // empty.
        File[] files = MyApplication.getPath().listFiles();
        if (files != null) {
            for (File file : files) {
                // Lower-casing makes the extension check case-blind, and .+ requires a name before
                // the dot. So a.PNG and b.jpeg pass, while notes.txt and a bare .png do not.
                if (file.getName().toLowerCase().matches(".+\\.(jpe?g|png|webp)")) {
                    wallpapers.add(file);
                }
            }
        }
        // Files compare by path, and all of them share one folder, so this orders them by name.
        Collections.sort(wallpapers);
        return wallpapers;
    }

    /*
     * Fills activity_list: the wallpapers in its grid, or the message when there are none
     * */
    public static void show(View view, List<File> wallpapers, int emptyMessage, AdapterView.OnItemClickListener listener) {
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        tvMessage.setText(emptyMessage);
        GridView gridView = view.findViewById(R.id.gridView);
        // The grid hides itself and shows the message whenever the adapter has no items, so the
        // message text set above appears only for an empty list.
        gridView.setEmptyView(tvMessage);
        gridView.setAdapter(new WallpaperAdapter(view.getContext(), wallpapers));
        gridView.setOnItemClickListener(listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // A recycled view is reused as it is; only a new one gets the 400-pixel row height and the
        // centre crop.
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
        return imageView;
    }
}
