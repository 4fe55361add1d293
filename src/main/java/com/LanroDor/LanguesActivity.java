/*
 * Fills ListScreenActivity with editions: DAO.getLangues supplies the rows in the background, and
 * LanguesAdapter draws them.
 */
package com.LanroDor;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.LanguesAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Edition;

import java.util.ArrayList;

/**
 * Lists the editions; one opens CountriesActivity.
 */
public class LanguesActivity extends ListScreenActivity<Edition> {

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<Edition> list) {
        return new LanguesAdapter(list, this);
    }

    @Override
    protected ArrayList<Edition> load() throws Exception {
        // Called off the main thread; if it throws, the screen ends with no rows.
        return DAO.getLangues(this);
    }
}
