/*
 * A RecyclerView grid whose span count is the available width, or the height when horizontal,
 * divided by a fixed column width.
 */
package com.app.bharat.Utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private boolean columnWidthChanged = true;
    private int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        // Starts with two spans; the real count replaces it on the first layout pass.
        super(context, 2);
        setColumnWidth(columnWidth);
    }

    public void setColumnWidth(int newColumnWidth) {
        // Zero, negative or unchanged widths are ignored and trigger no recomputation.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            columnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (columnWidthChanged && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == RecyclerView.VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Integer division floors the result: 1080 px minus 40 px of padding over 300 px gives
            // 3 spans, and space narrower than one column still yields 1.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            // Cleared so that later layouts keep this span count until setColumnWidth changes the
            // width.
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
