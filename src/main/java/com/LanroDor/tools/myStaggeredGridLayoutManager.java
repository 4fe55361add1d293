/*
 * A StaggeredGridLayoutManager that adds nothing; it passes span count and orientation straight to
 * the parent.
 */
package com.LanroDor.tools;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class myStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public myStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
