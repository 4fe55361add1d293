/*
 * Shows a list of posts, each row with the post text, author name, age and author photo, plus a
 * menu button that opens the options dialog. The dialog gets the list, this adapter and the row's
 * post, which is how a removal chosen there reaches this list and refreshes it. Only the age and
 * photo steps are guarded, so other binding errors reach the caller.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.models.Post;
import com.LanroDor.pops.PopMoreOptionPosts;
import com.LanroDor.tools.Timetool;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Classe Adaper liste des publication de l'application
 *
 */

public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Handed to the options dialog, which may remove posts from it.
     */
    private ArrayList<Post> mDataset;
    private Context context;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView postText,userName,ago;
        public ImageView userphoto,more;
        public myViewHolder(View view) {
            super(view);
            postText = view.findViewById(R.id.postText);
            userName = view.findViewById(R.id.userName);
            ago = view.findViewById(R.id.ago);
            userphoto = view.findViewById(R.id.userphoto);
            more = view.findViewById(R.id.more);
        }
    }

    public PostAdapter(ArrayList<Post> linkedList,Context c) {
        mDataset = linkedList;
        context =c;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View customView = inflater.inflate(R.layout.post_row, parent, false);
        return new PostAdapter.myViewHolder(customView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder maViewHolder, int position) {
        // The user of every post must be non-null; otherwise getName() throws out of this method.
        final Post gridItem = mDataset.get(position);
        if (maViewHolder != null) {
            final PostAdapter.myViewHolder itemView = (PostAdapter.myViewHolder) maViewHolder;
            itemView.postText.setText(gridItem.getTextPost());
            itemView.userName.setText(gridItem.getUser().getName());
            try {
                    // getAgo must be a numeric string; otherwise parsing throws and the age label
                    // keeps its previous text.
                    String lstimp = Timetool.ago(Long.parseLong(gridItem.getAgo()), context, false);
                     itemView.ago.setText(lstimp);

             }catch(Exception w){w.printStackTrace();}


            try{
                // A failed photo load leaves the previous image in a recycled row.
                Picasso.with(context).load(gridItem.getUser().getPhoto()).into(itemView.userphoto);
            }catch (Exception e) {e.printStackTrace(); }

            // The context must be an Activity, otherwise the cast throws and the tap does nothing.
            itemView.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        PopMoreOptionPosts dia = new PopMoreOptionPosts();
                        dia.mDataset = mDataset;
                        dia.adaper = thisAdapter();
                        dia.post = gridItem;
                        FragmentManager fm = ((Activity) context).getFragmentManager();
                        dia.show(fm, "");
                    }catch (Exception e) {}
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mDataset == null) {
            return 0;
        } else {
            return mDataset.size();
        }
    }

    /**
     * Lets the anonymous listener pass the adapter itself, since this inside it refers to the
     * listener.
     */
    private PostAdapter thisAdapter() {
        return this;
    }
}
