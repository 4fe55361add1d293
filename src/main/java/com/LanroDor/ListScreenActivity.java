/*
 * Base for the screens that show one server list: a subclass supplies the adapter and the loading
 * call, and onCreate ties them together. onCreate builds the adapter over the still-empty
 * myDataset and then starts loadingTask. The task shows the progress bar, runs load() off the main
 * thread, then on the main thread appends the result to myDataset, notifies the adapter and hides
 * the bar. myDataset is the one list that the adapter and the task share.
 */
package com.LanroDor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * A screen that loads one list from the server in the background and shows it, with a loading
 * view, in the countries layout.
 */
public abstract class ListScreenActivity<T> extends CustomAppCompact {
    private RecyclerView.Adapter<?> mAdapter;
    private ArrayList<T> myDataset = new ArrayList<>();
    private ProgressBar loading;

    /**
     * Called once, in onCreate, with myDataset itself while it is still empty.
     */
    protected abstract RecyclerView.Adapter<?> adapter(ArrayList<T> list);

    protected abstract ArrayList<T> load() throws Exception;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countries);
        RecyclerView mRecyclerView = findViewById(R.id.recyclerviewList);
        loading = findViewById(R.id.loading);

        mRecyclerView.setLayoutManager(new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = adapter(myDataset);
        mRecyclerView.setAdapter(mAdapter);
        new loadingTask().execute();
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        private ArrayList<T> items = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // If load() throws, items stays the empty list, so the screen ends with no rows
                // and the progress bar hidden.
                items = load();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread, so myDataset is only ever changed there.
            myDataset.addAll(items);
            mAdapter.notifyDataSetChanged();
            loading.setVisibility(View.GONE);
        }
    }
}
