/*
 * Shows Cat entries as rows, each with a name and a logo loaded by Picasso. Tapping a row opens
 * NewssourceActivity for that category, passing its name and its id as a string.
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

import com.LanroDor.NewssourceActivity;
import com.LanroDor.R;
import com.LanroDor.models.Cat;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.myViewHolder> {
    private Context context;
    private ArrayList<Cat> mDataset;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView catname;
        public ImageView imagecat;
        public View cview;

        public myViewHolder(View v) {
            super(v);
            catname = v.findViewById(R.id.catname);
            imagecat = v.findViewById(R.id.imagecat);
            cview = v.findViewById(R.id.cview);
        }
    }

    public CatAdapter(ArrayList<Cat> myDataset, Context activity) {
        mDataset = myDataset;
        context = activity;
    }

    @Override
    public CatAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only view type 0 is inflated. getItemViewType is not overridden, so every row asks for
        // type 0.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.cat_row, parent, false);
                return new myViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, final int position) {
        final Cat gridItem = mDataset.get(position);
        TextView catname = holder.catname;
        ImageView imagecat = holder.imagecat;
        View cview = holder.cview;

        if (holder != null) {
            try {
                // The text and the image are set in separate try blocks, so a failure in one still
                // leaves the other and the click listener in place.
                catname.setText(gridItem.getName());
            } catch (Exception e) {

            }
            try {
                Picasso.with(context).load(gridItem.getLogo()).into(imagecat);
            } catch (Exception e) {
            }

            cview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i0 = new Intent(context, NewssourceActivity.class);
                    i0.putExtra("namesource", gridItem.getName());
                    // The id is sent as a String extra under the key cat, so the receiving screen
                    // must read it as a string.
                    i0.putExtra("cat", "" + gridItem.getId());
                    context.startActivity(i0);
                }
            });


        }
    }


    @Override
    public int getItemCount() {
        // Counts straight from the shared list, so whoever changes that list must notify the
        // adapter.
        return mDataset.size();
    }


}
