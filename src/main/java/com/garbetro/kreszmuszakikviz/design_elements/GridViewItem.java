package com.garbetro.kreszmuszakikviz.design_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Custom view for use in a GridView Adapter.
 */
public class GridViewItem extends RelativeLayout {

    public GridViewItem(Context context) {
        super(context);
    }

    public GridViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing the width spec as both specs makes the height follow the width, so each cell is as
     * tall as the column is wide.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width for the height as well, so the item is square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
