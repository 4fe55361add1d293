/*
 * Shows a single-column list of countries for the edition number passed in the launching intent,
 * defaulting to 3 when none is given. onCreate wires an adapter to the shared myDataset list, then
 * starts a background task that fetches countries through DAO. On the main thread the task copies
 * the results into myDataset, refreshes the adapter and hides the progress bar.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.CountryAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Country;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class CountriesActivity extends CustomAppCompact {

    /**
     * Stays 3 unless the intent carries an "edition" extra; passed to DAO.getCountries.
     */
    private int edition = 3;
    private RecyclerView mRecyclerView;
    private CountryAdapter mAdapter;
    private myStaggeredGridLayoutManager mLayoutManager;
    /**
     * The adapter keeps this same list, so rows appear only when the task adds to it and notifies
     * the adapter.
     */
    private ArrayList<Country> myDataset = new ArrayList<>();
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        mRecyclerView = findViewById(R.id.recyclerviewList);
        loading = findViewById(R.id.loading);


        Intent intent = getIntent();
        try {
            edition = intent.getIntExtra("edition",3);
        } catch (Exception e) {
        }

        try {
            // A span count of 1 with vertical orientation lays the grid out as a single scrolling
            // column.
            mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new CountryAdapter(myDataset, getActivity());
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The task starts after the adapter is set, because onPostExecute calls
            // notifyDataSetChanged on it.
            new loadingTask().execute();
        } catch (Exception e) {
        }
    }

    private Activity getActivity() {
        return this;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Written on the background thread and read in onPostExecute, which runs only after
         * doInBackground returns.
         */
        private boolean error = false;
        private ArrayList<Country> countries = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Countries are fetched here and appended to the list in onPostExecute; the list
                // starts empty for each activity instance.
                countries = DAO.getCountries(getActivity(), edition);
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // When the fetch throws, countries is still the empty list it started as, so nothing
            // is added and only the toast appears.
            myDataset.addAll(countries);
            if (error) {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
            }
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            // Runs whether or not the fetch failed, so the spinner never stays visible after the
            // task ends.
            loading.setVisibility(View.GONE);

        }
    }
}
