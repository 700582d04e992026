package com.garbetro.kreszmuszakikviz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetro.kreszmuszakikviz.R;

/**
 * Grid of numbered cells, one per answer; each cell's background shows whether that answer was
 * correct.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private boolean[] answers;
    private int[] ids;

    /**
     * answers and questionIds are read at the same index, so questionIds must be
     * at least as long as answers.
     */
    public GridViewAdapter(Context c, boolean[] answers, int[] questionIds) {
        mContext = c;
        this.answers = answers;
        ids = questionIds;
    }

    public int getCount() {
        return answers.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns the question id stored for a cell. getItemId always returns 0, so callers use this
     * method to get the real id.
     */
    public int getId(int position) {
        return ids[position];
    }

    // create a new View for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // Pass your row layout to the inflater
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call, and convertView is never reused.
        View rowView = inflater.inflate(R.layout.activity_finish_gridview_row, parent, false);

        // Get the layout and the TextView of the cell
        RelativeLayout relativeLayout = rowView.findViewById(R.id
                .rl_activity_finish_gridview_main_layout);
        TextView textView = rowView.findViewById(R.id.tv_activity_finish_gridview);

        if(!answers[position]) {
            relativeLayout.setBackgroundResource(R.drawable.activity_finish_row_background);
        } else {
            relativeLayout.setBackgroundResource(R.drawable.activity_finish_row_background_correct);
        }

        // The label is the 1-based position, so position 0 shows "1".
        textView.setText("" + (position + 1));

        return rowView;
    }
}
