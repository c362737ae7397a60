/*
 * Shows every wallpaper in the folder in the shared grid. Tapping one adds its path to Session's
 * favourites, or removes it when it is already there, and a toast says which.
 */
package com.zalvinor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvinor.R;
import com.zalvinor.adapter.WallpaperAdapter;
import com.zalvinor.utils.Session;

import java.io.File;

public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list, container, false);
        // Built from the inflater's context and captured by the click listener, so taps write to
        // the same session preferences that FavouriteActivity reads.
        Session session = new Session(inflater.getContext());
        WallpaperAdapter.show(view, WallpaperAdapter.getWallpapers(), R.string.no_wallpapers, (parent, item, position, id) -> {
            String path = ((File) parent.getItemAtPosition(position)).getPath();
            String message = session.toggleFavourite(path) ? "Added to favourites" : "Removed from favourites";
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        });
        return view;
    }
}
