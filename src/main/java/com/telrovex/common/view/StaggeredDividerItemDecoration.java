/*
 * Sets item spacing for a two-column staggered grid: half the column gap on each inner edge, a top
 * margin for adapter positions 0 and 1, and a bottom margin under every item.
 */
package com.telrovex.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int bottom;

    public StaggeredDividerItemDecoration(int left, int top, int bottom) {
        this.left = left;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // The cast assumes the RecyclerView uses StaggeredGridLayoutManager; with any other layout
        // manager it throws ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        // With left set to 20, an even-span item gets 10 on its right and its odd-span neighbour
        // gets 10 on its left, so the gap between the columns totals 20.
        if (params.getSpanIndex()%2==0) {
            outRect.right = left/2;
        } else {
            outRect.left = left/2;
        }
        if (itemPosition==0||itemPosition==1){
            outRect.top = top;
        }
        outRect.bottom = bottom;
    }
}
