package com.LanroDor;

import android.os.Bundle;

import com.LanroDor.pops.showRating;

/**
 * Offers the rating dialog, as the "rate the app" setting row does.
 */
public class SupportusActivity extends CustomAppCompact {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new showRating().show(getFragmentManager(), "");
    }
}
