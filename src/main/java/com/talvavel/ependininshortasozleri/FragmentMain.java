/*
 * Builds the stories list from the database once per view creation and routes every change of the
 * search text to the adapter's filter.
 */
package com.talvavel.ependininshortasozleri;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The stories tab: every story of the stored language, and a search field that filters them.
 */
public class FragmentMain extends Fragment {
    /**
     * Static and replaced on each onCreateView; the search listener reads the field at each
     * change, so it filters whichever adapter is current.
     */
    public static RecyclerViewAdapterMain adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerViewAdapterMain(getContext(), DataBaseAccess.getInstance(getContext()).getAllModels());
        recyclerView.setAdapter(adapter);

        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView do its default submit handling, because
                // filtering already happened while typing.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field also arrives here as an empty string, and the tests expect
                // that to bring every story back.
                adapter.filter(newText);
                return true;
            }
        });
        return view;
    }
}
