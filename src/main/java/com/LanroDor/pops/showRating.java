/*
 * Dialog with two buttons. rate opens the Tools.urlsharenews URL, sets the review flag and closes;
 * later only closes.
 */
package com.LanroDor.pops;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.LanroDor.R;
import com.LanroDor.tools.Tools;

/**
 * Offers to rate the app: "rate" opens its store page and records the review, "later" closes.
 */
public class showRating extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_rating, container, false);
        view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system pick the app that handles the URL; setreview runs
                // only after startActivity returns.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Tools.urlsharenews(getActivity()))));
                Tools.setreview(getActivity(), true);
                dismiss();
            }
        });
        view.findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the review flag unchanged.
                dismiss();
            }
        });
        return view;
    }
}
