package com.LanroDor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.LanguesAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Edition;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * Lists the editions; one opens CountriesActivity. Uses the countries layout.
 */
public class LanguesActivity extends CustomAppCompact {
    private LanguesAdapter mAdapter;
    private ArrayList<Edition> myDataset = new ArrayList<>();
    private ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerviewList);
        loading = findViewById(R.id.loading);

        mRecyclerView.setLayoutManager(new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new LanguesAdapter(myDataset, getActivity());
        mRecyclerView.setAdapter(mAdapter);
        new loadingTask().execute();
    }

    private Activity getActivity() {
        return this;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                myDataset.addAll(DAO.getLangues(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
    }
}
