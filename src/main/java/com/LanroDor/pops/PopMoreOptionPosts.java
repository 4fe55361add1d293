/*
 * Dialog that lists the actions on one news row or post. onCreateView builds the hide, report and
 * cancel rows in that order. It hands them to OptionPostAdapter, together with this dialog and all
 * six public fields, and the adapter carries out the chosen action.
 */
package com.LanroDor.pops;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.adapters.OptionPostAdapter;
import com.LanroDor.adapters.PostAdapter;
import com.LanroDor.models.News;
import com.LanroDor.models.Post;

import java.util.ArrayList;

/**
 * The options of a news row (newsList, newsAdaper, news) or of a post (mDataset, adaper, post);
 * the caller sets one of the two sets of fields.
 */
public class PopMoreOptionPosts extends DialogFragment {
    /**
     * These fields are read only in onCreateView, so they must be set before the dialog is shown.
     * The pair that is not used is passed on as null.
     */
    public ArrayList<News> newsList;
    public NewsAdapter newsAdaper;
    public News news;
    public ArrayList<Post> mDataset;
    public PostAdapter adaper;
    public Post post;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is itself the RecyclerView, hence the cast.
        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.pop_more_options, container, false);
        // Rebuilt each time the view is created, so the titles follow the current string
        // resources.
        ArrayList<OptionPosts> options = new ArrayList<>();
        options.add(new OptionPosts(1, R.drawable.ic_privacy, getString(R.string.option_hide), getString(R.string.option_hide_desc), 0));
        options.add(new OptionPosts(2, R.drawable.ic_information, getString(R.string.option_report), getString(R.string.option_report_desc), 0));
        options.add(new OptionPosts(0, android.R.drawable.ic_menu_close_clear_cancel, getString(R.string.option_cancel), getString(R.string.option_cancel_desc), 0));
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setAdapter(new OptionPostAdapter(options, getActivity(), this, adaper, mDataset, post, newsAdaper, newsList, news));
        return view;
    }
}
