/*
 * Fills ListScreenActivity with sources: DAO.loadSources supplies the rows in the background, and
 * sourcesAdapter draws them.
 */
package com.LanroDor;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.sourcesAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Source;

import java.util.ArrayList;

/**
 * Lists the sources to follow or unfollow.
 */
public class ListSourcesActivity extends ListScreenActivity<Source> {

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<Source> list) {
        return new sourcesAdapter(list, this);
    }

    @Override
    protected ArrayList<Source> load() throws Exception {
        // Called off the main thread; if it throws, the list stays empty.
        return DAO.loadSources(this);
    }
}
