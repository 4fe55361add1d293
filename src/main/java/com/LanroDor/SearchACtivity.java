/*
 * Runs a news search screen. Submitting a query in the SearchView stores it and starts a
 * background load, which clears the list, fetches matching News items, and then shows either the
 * results or a no-results panel. After each fresh load, an endless scroll listener is attached, so
 * reaching the end starts a follow-up load that appends to the same list. Both loads share
 * myDataset, which the adapter displays directly, so each change is followed by
 * notifyDataSetChanged on the UI thread. A new search cancels any load still running before it
 * starts its own.
 */
package com.LanroDor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class SearchACtivity extends CustomAppCompact {

    private RecyclerView mRecyclerView;
    private NewsAdapter mAdapter;
    private myStaggeredGridLayoutManager mLayoutManager;
    /**
     * Holds the running first-page load so that a later submit can cancel it.
     */
    private loadingTask loadnewsTask;
    private loadingMoreTask ldmore;
    /**
     * Backing list shared with NewsAdapter; the tasks change it in place instead of giving the
     * adapter a new list.
     */
    private ArrayList<News> myDataset = new ArrayList<>();
    /**
     * Passed to News.getNewsList as the type argument; nothing in this class changes it from 0.
     */
    private int type = 0;

    private ImageButton backbtn;

    private SearchView searchView;
    private View loading;
    private LinearLayout no_results;
    /**
     * Last submitted query, read by both background tasks; it stays empty until the first submit.
     */
    private String search = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_a_ctivity);

        mRecyclerView = findViewById(R.id.recyclerviewList);
        backbtn = findViewById(R.id.backbtn);
        searchView = findViewById(R.id.searchView);
        loading = findViewById(R.id.loading);
        no_results = findViewById(R.id.no_results);

        // Expands the SearchView and clears its iconified state so the query field is already open
        // when the screen appears.
        try {
            searchView.onActionViewExpanded();
            searchView.setIconified(false);
        } catch (Exception e) {

        }
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The query is taken only on submit; onQueryTextChange returns false without
                // searching.
                search = s;
                refreshsearch();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });


        try {
            // A one-column vertical staggered grid, so items stack as a single list.
            mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset, getactivity(), 0);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Cancels a first-page load that may still be running, and any load-more task, then starts a
     * fresh first-page load for the current query. The try around cancel covers the first call,
     * when loadnewsTask is still null.
     */
    private void refreshsearch() {
        try {
            loadnewsTask.cancel(true);
        } catch (Exception e) {

        }
        if (ldmore != null) ldmore.cancel(true);
        try {
            loadnewsTask = new loadingTask();
            loadnewsTask.execute();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the id of the last item, or 0 when the list is empty, because get(-1) throws and the
     * catch returns 0.
     */
    public int lastId() {
        try {
            return myDataset.get(myDataset.size() - 1).getId();
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Counts positions from 0 while walking myDataset. At count 1 and at every multiple of 5 (0,
     * 1, 5, 10, ...) it appends a News with view type 1 to the end of the list. The catch stops
     * the walk on any exception.
     */
    private void putAds() {
        try {
            int count = 0;
            for (News gridItem : myDataset) {
                if (count == 1 || count % 5 == 0) {
                    News np = new News();
                    np.setViewType(1);
                    myDataset.add(np);
                }
                count++;
            }
        } catch (Exception e) {

        }

    }

    private Activity getactivity() {
        return this;
    }


    /**
     * First-page load: hides and clears the list before the request, then fills it with the
     * results.
     */
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;
        private ArrayList<News> liste = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            try {
                // Clearing both the list and the recycled view pool before notifying keeps old
                // rows from showing while the new query loads.
                myDataset.clear();
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            } catch (Exception e) {

            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // myDataset was cleared in onPreExecute, so it is empty when passed here. On
                // failure, liste stays the empty list it started as, so onPostExecute shows the
                // no-results panel.
                liste = News.getNewsList(getactivity(), type, myDataset, search);
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }


            return null;
        }


        @Override
        protected void onPostExecute(String resultat) {
            // A cancelled search never gets here, so its results are not added.
            myDataset.addAll(liste);

            // An empty result, including one after a failed request, shows the no-results panel
            // instead of the list.
            if (myDataset.size() == 0) {
                no_results.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                no_results.setVisibility(View.GONE);
            }


            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }


            // Old listeners are removed first, so each search leaves exactly one scroll listener
            // attached, with its page state starting fresh.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Each load-more needs a new AsyncTask, because a task instance runs only
                    // once; ldmore keeps the latest one so refreshsearch can cancel it.
                    ldmore = new loadingMoreTask();
                    ldmore.execute();
                }
            });
            putAds();

            loading.setVisibility(View.GONE);

        }
    }


    /**
     * Follow-up page: fetches with the current list passed in and appends the results without
     * clearing.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        boolean adAds = false;
        ArrayList<News> liste = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            adAds = false;
        }


        @Override
        protected String doInBackground(String... params) {
            try {
                // Unlike the first load, errors here are dropped silently and liste stays empty,
                // so nothing is appended.
                liste = News.getNewsList(getactivity(), type, myDataset, search);
            } catch (Exception e) {

            }

            return null;
        }


        @Override
        protected void onPostExecute(String resultat) {
            // addAll returns true only when liste had items, so the placeholder pass runs only
            // when new items arrived.
            adAds = myDataset.addAll(liste);
            if (adAds) putAds();
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {

            }

        }
    }
}
