/*
 * Lists news sources in a RecyclerView, with each row showing a name, a URL, a logo and a
 * follow/unfollow button pair. Whether a source counts as followed comes from its banned flag, and
 * only one of the two buttons is visible at a time: the follow button when the source is banned,
 * the unfollow button when it is not. Tapping a button swaps the visible button at once, updates
 * the source's banned state, then calls DAO.upBannedSources with the context.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.models.Source;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * sourcesAdapter
 * usage to show list of sources in RecyclerView
 *
 * */
public class sourcesAdapter extends RecyclerView.Adapter<sourcesAdapter.myViewHolder> {
    /**
     * Scratch value overwritten on every bind; it holds no per-row state between binds.
     */
    private boolean followed = true;
    private ArrayList<Source> mDataset;
    private Context context;

    // Row info
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView sourcename, sourceurl;
        public ImageView sourceicon;
        public View sourcerow;
        public ImageButton followBtn, unfollowBtn;
        public myViewHolder(View v) {
            super(v);
            sourcename = v.findViewById(R.id.sourcename);
            sourceurl = v.findViewById(R.id.sourceurl);
            sourceicon = v.findViewById(R.id.sourceicon);
            sourcerow = v.findViewById(R.id.sourcerow);
            followBtn = v.findViewById(R.id.follow);
            unfollowBtn = v.findViewById(R.id.unfollow);
        }
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public sourcesAdapter(ArrayList<Source> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType is not overridden, so RecyclerView's default type 0 always selects the
        // source_row layout.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.source_row, parent, false);
                return new myViewHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(myViewHolder holder, int position) {
        final Source gridItem = mDataset.get(position);
        final TextView sourcename = holder.sourcename;
        final ImageView sourceicon = holder.sourceicon;
        final TextView sourceurl = holder.sourceurl;
        final View sourcerow = holder.sourcerow;
        final ImageButton followBtn = holder.followBtn;
        final ImageButton unfollowBtn = holder.unfollowBtn;

        // change row info to UI
        if(holder != null){
            sourceurl.setText(gridItem.getUrl());
            sourcename.setText(gridItem.getName());
            Picasso.with(context).load(gridItem.getLogo()).into(sourceicon);
            // A banned source counts as not followed, so it is offered the follow button; e.g.
            // isBanned true gives followed false and unfollowUI.
            followed = !gridItem.isBanned(context);
            if(!followed){
                unfollowUI(followBtn, unfollowBtn);
            }else{
                followUI(followBtn, unfollowBtn);
            }

            // update banned sources
            followBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Button visibility changes before the banned state is saved, so the row
                    // reacts without a rebind.
                    followUI(followBtn, unfollowBtn);
                    gridItem.unbanne(context);
                    DAO.upBannedSources(context);
                }
            });
            unfollowBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    unfollowUI(followBtn, unfollowBtn);
                    gridItem.banne(context);
                    DAO.upBannedSources(context);
                }
            });
        }
    }

    // change button UI
    private void unfollowUI(ImageButton followBtn, ImageButton unfollowBtn){
        // Not-followed state: only the follow button stays visible.
        followBtn.setVisibility(View.VISIBLE);
        unfollowBtn.setVisibility(View.GONE);
    }
    private void followUI(ImageButton followBtn, ImageButton unfollowBtn){
        // Followed state: only the unfollow button stays visible.
        unfollowBtn.setVisibility(View.VISIBLE);
        followBtn.setVisibility(View.GONE);
    }
}
