/*
 * Inflates a layout whose root is the RecyclerView itself and fills it with the liked stories,
 * read once when the view is made.
 */
package com.talvavel.ependininshortasozleri;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The liked tab: the liked stories of the stored language.
 */
public class FragmentLiked extends Fragment {
    /**
     * Static so other classes, such as DialogTextSize, can reach the current list; each
     * onCreateView replaces it with a new adapter.
     */
    public static RecyclerViewAdapterLiked adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_liked, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerViewAdapterLiked(getContext(), DataBaseAccess.getInstance(getContext()).getAllLikedModels());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
