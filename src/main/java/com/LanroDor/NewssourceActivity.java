/*
 * Lists the news of one source, with pull-to-refresh and endless scrolling. The source id,
 * category and display name come from the launching intent. loadingTask fetches the first page
 * with cursor 0, replaces myDataset and installs the endless-scroll listener. That listener's
 * onLoadMore runs loadingMoreTask, which fetches the next page after lastId(). Both tasks fetch on
 * a background thread but change myDataset, which NewsAdapter shares, only in onPostExecute.
 * Entries with view type 1 are News objects made here, not fetched, and are mixed into the list.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import java.util.ArrayList;

public class NewssourceActivity extends CustomAppCompact {

    private Context context;
    /**
     * Shared with NewsAdapter; every change here is followed by notifyDataSetChanged on the UI
     * thread.
     */
    private ArrayList<News> myDataset=new ArrayList<News>();
    private RecyclerView mRecyclerView;
    private myStaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout nointernet;
    private Button btngo;
    private View loading;
    private String cat;
    private String id;
    private String namesource;
    /**
     * Only the latest loadingMoreTask is kept, so refreshAll can cancel the page that is in
     * flight.
     */
    private loadingMoreTask moreTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newssource);

        context=this;
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        cat=intent.getStringExtra("cat");
        namesource=intent.getStringExtra("namesource");

        Toolbar mToolbar = findViewById(R.id.my_toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setTitle(namesource);
        setSupportActionBar(mToolbar);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        loading=findViewById(R.id.loading);

        nointernet=findViewById(R.id.nointernet);
        btngo=findViewById(R.id.btngo);
        btngo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,MainActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView=findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        try{
            // One column in vertical orientation, so the staggered grid acts as a plain list.
            mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset,context,0);
            mRecyclerView.setAdapter(mAdapter);
        }catch(Exception e){}

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );
        new loadingTask().execute();
    }
    /**
     * loadingTask clears the list again in onPreExecute, so the clear here only empties the screen
     * immediately. A page still loading is dropped.
     */
    public void refreshAll(){
        if(moreTask!=null) moreTask.cancel(true);
        myDataset.clear();
        mAdapter.notifyDataSetChanged();
        new loadingTask().execute();
    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {
        /**
         * Each loadingMoreTask adds one view-type-1 entry before the first item of its page, and
         * none when the page is empty. Example: a page of 10 news adds 11 entries.
         */
        boolean adAds=false;
        ArrayList<News> liste=new ArrayList<News>();
        @Override
        protected void onPreExecute() {
            adAds=false;
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                // The page is fetched on the background thread; the list grows only in
                // onPostExecute, on the UI thread.
                liste=News.getNewsSource(context,id,cat,lastId());
            }catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // A cancelled task goes to onCancelled instead of here, so a page dropped by
            // refreshAll adds nothing.
            for(News item:liste){
                if(!adAds) {
                    adAds=true;
                    News news=new News();
                    news.setViewType(1);
                    myDataset.add(news);
                }
                myDataset.add(item);
            }
            try{
                // Clearing the recycled view pool makes the list build fresh holders rather than
                // reuse cached ones of the other view type.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch(Exception e){}
        }
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error=false;
        private ArrayList<News> liste=new ArrayList<News>();
        @Override
        protected void onPreExecute() {
            // The no-internet panel is not reset here; it is hidden only when a later load returns
            // items.
            loading.setVisibility(View.VISIBLE);
            try{
                myDataset.clear();
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.GONE);
            }catch(Exception e){}
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                liste=News.getNewsSource(context,id,cat,0);
            }catch (Exception e){
                e.printStackTrace();
                error=true;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // Each load replaces the list, so a load still running when a refresh started does not
            // add its news twice.
            myDataset.clear();
            for(News item:liste){
                myDataset.add(item);
            }
            // CHECK IF NO INTERNET
            if(myDataset.size()==0){
                if(error){
                    nointernet.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
            }else{
                mRecyclerView.setVisibility(View.VISIBLE);
                nointernet.setVisibility(View.GONE);
            }
            try{
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            }catch(Exception e){}
            mSwipeRefreshLayout.setRefreshing(false);

            //SET ENDLESS
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    moreTask=new loadingMoreTask();
                    moreTask.execute();
                }
            });
            // A view-type-1 entry goes in after the first news item, so [A,B,C] becomes [A,x,B,C].
            // With an empty list, add(1, …) throws IndexOutOfBoundsException, which is caught, so
            // nothing is added.
            try{
                News news=new News();
                news.setViewType(1);
                myDataset.add(1,news);
            }catch (Exception e){}
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * The paging cursor is the id of the last entry in the list; an empty list makes get(-1)
     * throw, which returns 0, the same cursor as the first page.
     */
    public int lastId(){
        try{
            return myDataset.get(myDataset.size()-1).getId();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes this screen rather than going to a parent activity.
        if(item.getItemId()==android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    private Activity getActivity(){
        return this;
    }
}
