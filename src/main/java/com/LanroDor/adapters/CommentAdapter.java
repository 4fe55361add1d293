/*
 * Shows comments with author, age, photo and like/dislike counts, and lets the user toggle a like
 * or a dislike on each one. Vote state lives in the local DBS store. readVotes copies it into the
 * adapter's two flags before each bind and each tap. The action methods then update the Comment,
 * report the change through DAO.likeComment and flip the flag. LikeCommentVisibility repaints the
 * counts and icon colours. Liking first undoes an existing dislike, and disliking first undoes an
 * existing like.
 */
package com.LanroDor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.Comment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<Comment> mDataset;
    /**
     * These flags are adapter-wide, not per row. Each bind and each tap loads them from DBS for
     * that comment, and the click actions read and flip them.
     */
    private Boolean isLiked = false;
    private boolean isDisliked = false;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView CommentText, CommentName, ago, count_like,count_dislike;
        public ImageView userphoto,more,like_btn,dislike_btn;



        public myViewHolder(View v) {
            super(v);
            CommentText = v.findViewById(R.id.CommentText);
            CommentName = v.findViewById(R.id.CommentName);
            ago = v.findViewById(R.id.ago);
            userphoto = v.findViewById(R.id.userphoto);

            more = v.findViewById(R.id.more);

            like_btn= v.findViewById(R.id.like_btn);
            dislike_btn= v.findViewById(R.id.dislike_btn);
            count_dislike= v.findViewById(R.id.count_dislike);
            count_like= v.findViewById(R.id.count_like);


        }
    }


    public CommentAdapter(ArrayList<Comment> myDataset,  Context activity) {
        mDataset = myDataset;
        context = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_row, parent, false);
        return new myViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Comment gridItem = mDataset.get(position);

        // Loads this comment's flags so that the repaint below colours the row from its own stored
        // votes, not from the row bound before it.
        readVotes(gridItem);


        if (holder != null) {
            final myViewHolder viewHolder = (myViewHolder) holder;


            viewHolder.CommentText.setText(gridItem.getComment());
            viewHolder.CommentName.setText(gridItem.getUser().getName());
            viewHolder.ago.setText(gridItem.getAgo());



            try {
                Picasso.with(context).load(gridItem.getUser().getPhoto()).into(viewHolder.userphoto);
            } catch (Exception e) {
                e.printStackTrace();
            }

            LikeCommentVisibility(gridItem,viewHolder);

            viewHolder.like_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reloaded on tap because, after binding, the shared flags may hold the state
                    // of a row bound later.
                    readVotes(gridItem);
                    likeCommentAction(gridItem,viewHolder);

                }
            });
            viewHolder.dislike_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    readVotes(gridItem);
                    dislikeCommentAction(gridItem,viewHolder);

                }
            });
        }
    }

    private void readVotes(Comment comment) {
        isLiked = DBS.getInstance(context).isCommentLiked(comment.getId());
        isDisliked = DBS.getInstance(context).isCommentDisliked(comment.getId());
    }

    /**
     * An active dislike is undone first: the dislike action takes its else branch and sets
     * isDisliked to false. Then an unliked comment gets a like (DAO arguments 1, 0), or a liked
     * one is cleared (1, 1). Finally the flag flips and the row repaints. Example: tapping an
     * already liked comment calls cleanLikes and DAO with (id, 1, 1), sets isLiked to false and
     * turns the icon grey.
     */
    private void likeCommentAction(Comment comment, myViewHolder holder) {
        if (isDisliked) {
            dislikeCommentAction(comment, holder);
        }
        if (!isLiked) {
            comment.likeComment(this.context);
            try {
                // A failed server call is ignored; the local Comment and the flag still change.
                DAO.likeComment(comment.getId(), 1, 0, this.context);
            } catch (Exception e) {

            }
        } else {
            comment.cleanLikes(this.context);
            try {
                DAO.likeComment(comment.getId(), 1, 1, this.context);
            } catch (Exception e) {

            }
        }
        isLiked = !isLiked;
        LikeCommentVisibility(comment, holder);
    }

    /**
     * The primary colour marks an active vote and grey_20 an inactive one. The counts come from
     * the Comment, which the action methods have already updated.
     */
    private void LikeCommentVisibility(Comment comment, myViewHolder holder) {

        if (isLiked) {
            holder.count_like.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
            holder.like_btn.setColorFilter(this.context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.count_like.setTextColor(this.context.getResources().getColor(R.color.grey_20));
            holder.like_btn.setColorFilter(this.context.getResources().getColor(R.color.grey_20));
        }
        holder.count_like.setText(String.valueOf(comment.getLikecomment()));
        if (isDisliked) {
            holder.count_dislike.setTextColor(this.context.getResources().getColor(R.color.colorPrimary));
            holder.dislike_btn.setColorFilter(this.context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.count_dislike.setTextColor(this.context.getResources().getColor(R.color.grey_20));
            holder.dislike_btn.setColorFilter(this.context.getResources().getColor(R.color.grey_20));
        }
        holder.count_dislike.setText(String.valueOf(comment.getDislikecomment()));

    }

    /**
     * Mirror of likeCommentAction using vote type 2. An active like is undone first, then the
     * dislike is added (2, 0) or removed (2, 1).
     */
    private void dislikeCommentAction(Comment comment, myViewHolder holder) {
        if (isLiked) {
            likeCommentAction(comment, holder);
        }
        if (!isDisliked) {
            comment.dislikeComment(this.context);
            try {
                DAO.likeComment(comment.getId(), 2,0, this.context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            comment.cleanLikes(this.context);
            try {
                DAO.likeComment(comment.getId(), 2, 1, this.context);
            } catch (Exception e) {
            }
        }
        isDisliked = !isDisliked;
        LikeCommentVisibility(comment, holder);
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
