/*
 * Shows the entries of an options dialog and acts on the one tapped: id 0 only closes the dialog,
 * while ids 1 and 2 both remove the target item from the post list and from the news list, refresh
 * the matching adapters, and then close. The same adapter serves post and news screens, so the
 * arguments of the screen not in use may be null; each removal and refresh sits in its own try, so
 * a failing one does not stop the rest. Every tap ends by dismissing the dialog.
 */
package com.LanroDor.adapters;

import android.app.DialogFragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.models.News;
import com.LanroDor.models.Post;
import com.LanroDor.pops.OptionPosts;

import java.util.ArrayList;

/**
 * Classe Adaper des options du publication
 *
 */

public class OptionPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Option rows to show, one per entry.
     */
    private ArrayList<OptionPosts> mDataset;
    private Context context;
    /**
     * Dismissed after any option is tapped.
     */
    private DialogFragment dialogFragment;
    private PostAdapter adaper;
    private ArrayList<Post> postList;
    private Post post;
    private NewsAdapter newsAdapter;
    private ArrayList<News> newsList;
    private News news;

    public static class myViewHolder extends RecyclerView.ViewHolder {
        public TextView titleOption,descriptionOption;
        public ImageButton iconOption;
        public View cview;
        public myViewHolder(View view) {
            super(view);
            cview = view.findViewById(R.id.bannsource);
            iconOption = view.findViewById(R.id.iconOpion);
            titleOption = view.findViewById(R.id.titleOption);
            descriptionOption = view.findViewById(R.id.descriptionOption);
        }
    }

    /**
     * Post list, post adapter and post, or news list, news adapter and news, can be null when the
     * dialog was opened from the other kind of screen.
     */
    public OptionPostAdapter(ArrayList<OptionPosts> linkedList, Context c, DialogFragment dialogFragment, PostAdapter adaper, ArrayList<Post> postList, Post post,NewsAdapter newsAdapter, ArrayList<News> newsList, News news) {
        this.mDataset = linkedList;
        this.context = c;
        this.dialogFragment = dialogFragment;
        this.adaper = adaper;
        this.postList = postList;
        this.post = post;

        this.newsAdapter = newsAdapter;
        this.newsList = newsList;
        this.news = news;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View customView = inflater.inflate(R.layout.row_optiondialog, parent, false);
        return new myViewHolder(customView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder maViewHolder, int position) {
        try {
            final OptionPosts gridItem = mDataset.get(position);
            if (maViewHolder != null) {
                final myViewHolder itemView = (myViewHolder) maViewHolder;
                final View cview = itemView.cview;
                final ImageButton iconOption = itemView.iconOption;
                final TextView titleOption = itemView.titleOption;
                final TextView descriptionOption = itemView.descriptionOption;

                // getIcon supplies a drawable resource id.
                iconOption.setImageResource(gridItem.getIcon());
                titleOption.setText(gridItem.getTitle());
                descriptionOption.setText(gridItem.getDescription());

                cview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ids other than 0, 1 and 2 do nothing but close the dialog.
                        switch (gridItem.getId()) {
                            case 0 :
                                dialogFragment.dismiss();
                                break;
                            case 1 :
                                try{
                                    // remove(Object) drops the first element equal to post and
                                    // does nothing if it is absent; a null list throws, which is
                                    // caught.
                                    postList.remove(post);
                                }catch (Exception e) {}

                                try{
                                    // A full refresh is used because the removed item's position
                                    // is not known here.
                                    adaper.notifyDataSetChanged();
                                }catch (Exception e) {}

                                try{
                                    newsList.remove(news);
                                }catch (Exception e) {}

                                try{
                                    newsAdapter.notifyDataSetChanged();
                                }catch (Exception e) {}
                                break;
                            // Same removal and refresh as id 1.
                            case 2 :
                                try{
                                    postList.remove(post);
                                }catch (Exception e) {}

                                try{
                                    adaper.notifyDataSetChanged();
                                }catch (Exception e) {}

                                try{
                                    newsList.remove(news);
                                }catch (Exception e) {}

                                try{
                                    newsAdapter.notifyDataSetChanged();
                                }catch (Exception e) {}
                                break;
                        }
                        // Runs for every id after the switch.
                        dialogFragment.dismiss();
                    }
                });
            }

        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, a null list is not allowed here.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every type uses the same row layout, since onCreateViewHolder ignores viewType.
        return mDataset.get(position).getType();
    }



}
