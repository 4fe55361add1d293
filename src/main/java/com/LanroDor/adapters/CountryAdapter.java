/*
 * Lists Country entries with a name and a flag image. Tapping one saves it through Tools as the
 * user's country, and its language as the user's language. It then subscribes to the push topic
 * built from those saved values and opens MainActivity. The topic is read back from Tools after
 * saving, so it has the same form as the one the splash screen subscribes to on later starts.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.MainActivity;
import com.LanroDor.R;
import com.LanroDor.models.Country;
import com.LanroDor.tools.Tools;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CountryAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  Context context;
    private   ArrayList<Country> mDataset;


    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView country_name;
        public   View cview;
        public ImageView img_country;

        public myViewHolder(View v) {
            super(v);
            img_country=v.findViewById(R.id.img_country);
            country_name=v.findViewById(R.id.country_name);
            cview=v.findViewById(R.id.cview);
        }
    }






    public CountryAdapter(ArrayList<Country> myDataset, Context activity) {
        mDataset = myDataset;
        context = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, not the parent's.
        View v = LayoutInflater.from(this.context).inflate(R.layout.row_country, parent, false);
        return new myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  Country gridItem = mDataset.get(position);


        if (holder != null) {
            final myViewHolder viewHolder = (myViewHolder) holder;

            try {
                // The name and the image are set in separate try blocks, so a failure in one still
                // leaves the other and the click listener in place.
                viewHolder.country_name.setText(gridItem.getCountryname());
            } catch (Exception e) {

            }

            try {
                Picasso.with(this.context).load(gridItem.getCountrylogo()).into(viewHolder.img_country);
            } catch (Exception e) {
               e.printStackTrace();
            }

            viewHolder.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The country and language must be saved before the topic line, because that
                    // line reads the id and language back from Tools.
                    Tools.setucountry(gridItem, context);
                    Tools.setulangue(gridItem.getCountrylangue(), context);
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic("job_" + Tools.getucountry(CountryAdapter.this.context).getIdcountry() + "_" + Tools.getulangue(CountryAdapter.this.context));
                    } catch (Exception e) {
                    }


                    try {
                        // Only starts MainActivity; this adapter does not finish the screen that
                        // hosts it.
                        Intent i0=new Intent(CountryAdapter.this.context,  MainActivity.class);
                        CountryAdapter.this.context.startActivity(i0);
                    } catch (Exception e) {

                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (mDataset == null) {
            return 0;
        } else {
            return mDataset.size();
        }
    }

}
