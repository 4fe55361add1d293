/*
 * Lists Edition entries in the same row layout as the country list, showing the edition name and
 * photo. Tapping one opens CountriesActivity and passes the edition id as the edition extra.
 * Unlike CountryAdapter, nothing is saved on tap.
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

import com.LanroDor.CountriesActivity;
import com.LanroDor.R;
import com.LanroDor.models.Edition;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LanguesAdapter extends   RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  Context context;
    private  ArrayList<Edition> mDataset;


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





    public LanguesAdapter(ArrayList<Edition> myDataset, Context activity) {
        mDataset = myDataset;
        context = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // row_country is reused, so the holder's country_name and img_country fields hold the
        // edition's name and photo.
        View v = LayoutInflater.from(this.context).inflate(R.layout.row_country, parent, false);
        return new LanguesAdapter.myViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final  Edition gridItem = mDataset.get(position);


        if (holder != null) {
            final LanguesAdapter.myViewHolder viewHolder = (LanguesAdapter.myViewHolder) holder;

            // The name and the photo are set in separate try blocks, so a failure in one still
            // leaves the other and the click listener in place.
            try {
                viewHolder.country_name.setText(gridItem.getNameEdition());
            } catch (Exception e) {

            }

            try {
                Picasso.with(this.context).load(gridItem.getPhotoEdition()).into(viewHolder.img_country);
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewHolder.cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i0=new Intent(LanguesAdapter.this.context, CountriesActivity.class);
                        // getId is passed unchanged, so the extra's type follows Edition.getId,
                        // and the receiving screen must read it with the matching getter.
                        i0.putExtra("edition",gridItem.getId());
                        LanguesAdapter.this.context.startActivity(i0);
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
