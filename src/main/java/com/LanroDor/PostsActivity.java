/*
 * Home screen that lists posts from DAO.getPosts. Header and footer controls open LanguesActivity,
 * SettingActivity, SearchACtivity, MainActivity and NewPost. loadingPostsTask fetches on a
 * background thread, then on the UI thread replaces myDataset, which PostAdapter shares. It also
 * hides the loading spinner, shows or hides the no-posts panel and ends any swipe refresh.
 * refreshAll empties the list at once and starts a new load.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.adapters.PostAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Post;
import com.LanroDor.tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PostsActivity extends CustomAppCompact {
    private RecyclerView recyclerviewList;
    private StaggeredGridLayoutManager mLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared with PostAdapter; it changes only on the UI thread, always followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Post> myDataset=new ArrayList<Post>();
    private TextView textsearch;
    private ImageButton setting;
    public PostAdapter mAdapter;
    private ProgressBar loading;
    private ImageView applogo;
    private LinearLayout no_posts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);


        recyclerviewList=findViewById(R.id.recyclerviewList);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        textsearch=findViewById(R.id.textsearch);
        setting=findViewById(R.id.setting);
        loading=findViewById(R.id.loading);
        applogo=findViewById(R.id.applogo);
        no_posts=findViewById(R.id.no_posts);


        try{
            applogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getactivity(), LanguesActivity.class);
                    startActivity(intent);
                }
            });
        }catch(Exception e){}

        try{
            // Picasso loads the stored country's logo URL into applogo asynchronously; an
            // exception thrown while starting the load is only printed.
            Picasso.with(getactivity()).load(Tools.getucountry(getactivity()).getCountrylogo()).into(applogo);
        }catch(Exception e){
            e.printStackTrace();
        }


        try{
            // The listener set later on the same view through findViewById(R.id.setting) replaces
            // this one; both open SettingActivity.
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getactivity(), SettingActivity.class);
                    startActivity(intent);
                }
            });
        }catch(Exception e){}


        try{
            textsearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getactivity(), SearchACtivity.class);
                    startActivity(intent);
                }
            });
        }catch(Exception e){}


        try{
            // One column in vertical orientation, so the staggered grid acts as a plain list.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerviewList.setLayoutManager(mLayoutManager);
            mAdapter = new PostAdapter(myDataset,getactivity());
            recyclerviewList.setAdapter(mAdapter);
        }catch(Exception e){}


        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });


        // Several controls lead to the same screens: cats, btncats and text_home open
        // MainActivity, while setting, btnsetting and textsettings open SettingActivity.
        findViewById(R.id.cats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btnsetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.textsettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.btncats).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.text_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });

        // After a successful publish, NewPost starts a new PostsActivity, which runs its own first
        // load.
        findViewById(R.id.btnlive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PostsActivity.this,NewPost.class);
                startActivity(intent);
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );

        new loadingPostsTask().execute();

    }
    /**
     * loadingPostsTask replaces the list when it ends; the clear here empties the screen at once.
     */
    public void refreshAll(){
        myDataset.clear();
        mAdapter.notifyDataSetChanged();
        new loadingPostsTask().execute();
    }
    private Activity getactivity(){
        return this;
    }
    private class loadingPostsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<Post> posts=new ArrayList<Post>();
        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            try{
                // A failed fetch leaves posts as the empty list it started as, so the screen shows
                // the no-posts panel rather than an error.
                posts=DAO.getPosts(getactivity());
            }catch (Exception e){}
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // A load still running when a refresh started ends here too; each replaces the list.
            myDataset.clear();
            myDataset.addAll(posts);
            loading.setVisibility(View.GONE);
            // An empty result and a failed fetch both land here and both show the no-posts panel.
            if(myDataset.size()==0){
                no_posts.setVisibility(View.VISIBLE);
            }else{
                no_posts.setVisibility(View.GONE);
            }

            try{
                mAdapter.notifyDataSetChanged();
            }catch (Exception e){}
            // This ends the swipe spinner after a refresh; after the first load it was not
            // spinning, so the call changes nothing.
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
