/*
 * The home screen. onCreate loads the country logo into the header and wires four views to open
 * other screens. It then attaches CatAdapter over the empty myDataset and starts loadingCatsTask,
 * which reads the categories off the main thread and appends them on it. The LastNews fragment is
 * added only on a first creation. Categories and news load independently; the category strip shows
 * no progress indicator.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.adapters.CatAdapter;
import com.LanroDor.data.DAO;
import com.LanroDor.fragments.LastNews;
import com.LanroDor.models.Cat;
import com.LanroDor.tools.Tools;
import com.LanroDor.tools.myStaggeredGridLayoutManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The main screen: a header, the categories in a horizontal list and the LastNews feed below.
 */
public class MainActivity extends CustomAppCompact {
    private RecyclerView recyclerviewCats;
    private CatAdapter mAdapter;
    /**
     * The adapter is built over this very list; loadingCatsTask appends to it and then notifies
     * the adapter.
     */
    private ArrayList<Cat> myDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerviewCats = findViewById(R.id.recyclerviewCats);
        ImageView applogo = findViewById(R.id.applogo);

        // Any failure in finding the country or its logo is caught, which leaves the header image
        // as the layout defines it.
        try {
            Picasso.with(getactivity()).load(Tools.getucountry(getactivity()).getCountrylogo()).into(applogo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        open(applogo, LanguesActivity.class);
        open(findViewById(R.id.textsearch), SearchACtivity.class);
        open(findViewById(R.id.setting), SettingActivity.class);
        open(findViewById(R.id.posts), PostsActivity.class);

        recyclerviewCats.setLayoutManager(new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        mAdapter = new CatAdapter(myDataset, getactivity());
        recyclerviewCats.setAdapter(mAdapter);
        new loadingCatsTask().execute();

        // On recreation the fragment manager restores LastNews by itself; adding it again would
        // stack a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new LastNews()).commit();
        }
    }

    /**
     * Each call attaches a listener that starts the given screen on every tap, so one helper
     * serves all four views.
     */
    private void open(View view, final Class<?> screen) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getactivity(), screen));
            }
        });
    }

    /**
     * Gives the activity inside anonymous listeners and the task, where this would mean the inner
     * object.
     */
    private Activity getactivity() {
        return this;
    }

    private class loadingCatsTask extends AsyncTask<String, Integer, String> {
        private ArrayList<Cat> cats = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            try {
                // Off the main thread; on failure cats stays the empty list, so the category strip
                // stays empty.
                cats = DAO.loadcat(getactivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Back on the main thread, so myDataset is only ever changed there.
            myDataset.addAll(cats);
            mAdapter.notifyDataSetChanged();
        }
    }
}
