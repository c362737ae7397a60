/*
 * Shows the shared activity_list grid filled with the names from the categories string array, one
 * simple text row each. There is no click handling, and the message view is left as the layout has
 * it.
 */
package com.zalvinor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zalvinor.R;

public class CategoryListFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_list, container, false);
        GridView gridView = view.findViewById(R.id.gridView);
        gridView.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.categories)));
        return view;
    }
}
