/*
 * Shows a list of news in a single-column grid, with blank placeholder items mixed in as ad slots,
 * and loads further pages as the user scrolls. onCreateView wires the views and the adapter over
 * newslist, then starts loadingTask. That task empties the shared lists, fetches the first page in
 * the background, rebuilds newslist on the main thread through putAds, and installs an
 * endless-scroll listener. Each loadingMoreTask started by that listener appends one more page to
 * newslist. refreshAll, run on swipe-to-refresh, cancels a pending page and runs the first load
 * again.
 */
package com.LanroDor.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.MainActivity;
import com.LanroDor.R;
import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class LastNews extends Fragment {
    /**
     * Raw items of the first page only, without ad slots; loadingTask fills it, pages from
     * loadingMoreTask are not added, and lastId reads its last element.
     */
    private ArrayList<News> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View loading;
    /**
     * Passed to News.getNewsList on every fetch, so a value from setvariable only reaches fetches
     * started after it is set; it stays 0 otherwise.
     */
    private int type = 0;
    private LinearLayout nointernet;
    private Button btngo;
    private myStaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    /**
     * What the adapter displays: news items interleaved with ad placeholders. It is changed in
     * place, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<News> newslist = new ArrayList<>();
    /**
     * Latest page task, kept so refreshAll can cancel it; null until the first onLoadMore.
     */
    private loadingMoreTask moreTask;

    public LastNews() {
    }

    public void setvariable(int type){
        this.type=type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lastnews, container, false);

        //Loading
        loading = view.findViewById(R.id.loading);

        //no internet
        nointernet = view.findViewById(R.id.nointernet);

        //btngo setOnClickListener
        btngo = view.findViewById(R.id.btngo);
        // The button in the no-internet panel starts MainActivity with a plain intent.
        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView = view.findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        try {
            // A span count of 1 with vertical orientation gives one column of rows.
            mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(newslist, getActivity(), 0);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception e) {
        }

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner this starts is stopped by setRefreshing(false) at the end of
                // loadingTask.onPostExecute.
                refreshAll();
            }
        });

        (new loadingTask()).execute();

        return view;
    }


    ////////////////////////////////////////////////ADS AND LOADING/////////////////////////////////////////////////////////////////////////////////////

    private void putAds(ArrayList<News> items) {
        try {
            int i = 0;
            for (News mm : items) {
                // Since && binds tighter than ||, a slot goes before source index 2, index 5 and
                // every index above 9 that is a multiple of 7. For example 15 items get slots
                // before indexes 2, 5 and 14, giving 18 entries. i restarts at 0 on each call, so
                // every page gets its own slots.
                if (i == 2 || i == 5 || i > 9 && i % 7 == 0) {
                    // A blank News with viewType 1 is the ad slot; its other fields keep their
                    // defaults, id 0 included.
                    News m = new News();
                    m.setViewType(1);
                    newslist.add(m);
                }

                try {
                    newslist.add(mm);
                } catch (Exception e) {
                }

                i++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses mAdapter, so it can only run after onCreateView has built the adapter.
     */
    public void refreshAll() {
        // A page still loading is dropped.
        if (moreTask != null) moreTask.cancel(true);
        // putAds only appends; loadingTask empties the list again, and this clear empties the
        // screen at once.
        newslist.clear();
        mAdapter.notifyDataSetChanged();

        (new loadingTask()).execute();
    }

    public int lastId() {
        try {
            // On an empty list, get(-1) throws and the catch returns 0.
            return myDataset.get(myDataset.size() - 1).getId();
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Fetches one further page and appends it, with ad slots, after what newslist already holds.
     */
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        boolean adAds = false;
        /**
         * Starts empty, so a failed fetch appends nothing and only triggers a redraw.
         */
        ArrayList<News> page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            adAds = false;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Each page passes the current list, ads included, to the fetch. The result is
                // appended with its own ad positions on the UI thread, in onPostExecute.
                page = News.getNewsList(getActivity(), type, newslist, "");
            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            putAds(page);
            try {
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }


    private class loadingTask extends AsyncTask<String, Integer, String> {
        /**
         * Set only when the fetch throws. It separates a failed load, which shows the no-internet
         * panel, from an empty result, which only hides the list.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            try {
                // Emptied before the background fetch fills it, so a reload does not keep old
                // items, nor send them as loaded when the fragment's view is made again.
                myDataset.clear();
                newslist.clear();
                // Drops cached row views before the list changes, so no view built for an old item
                // is reused.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            } catch (Exception e) {
            }

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // newslist was emptied in onPreExecute, so the first page is fetched with an empty
                // list. If the call throws, myDataset stays empty.
                myDataset.addAll(News.getNewsList(getActivity(), type, newslist, ""));
            } catch (Exception e) {
                e.printStackTrace();
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the fetch and interleaves the items into the list the
            // adapter shows, dropping what an earlier view's page added since onPreExecute.
            newslist.clear();
            putAds(myDataset);
            // A failed fetch leaves myDataset empty with error true, so the panel is shown. An
            // empty but successful result hides the list and leaves the panel as it was.
            if (myDataset.size() == 0) {
                if (error) {
                    nointernet.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
            }

            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            mSwipeRefreshLayout.setRefreshing(false);

            // Removing the old listener first keeps a single one; otherwise every reload would add
            // another and start extra page tasks on each scroll.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // The reference is replaced on each call; earlier page tasks are not cancelled
                    // here.
                    moreTask = new loadingMoreTask();
                    moreTask.execute();
                }
            });

            loading.setVisibility(View.GONE);
        }
    }

}
