/*
 * Shows every row of a BaseAdapter as a child of a vertical LinearLayout, so all rows are built at
 * once and none are recycled. setAdapter appends the rows. upAdapter first removes all children
 * and then rebuilds them. addLine wraps each row except the last together with a thin divider. The
 * item click listener is only stored and returned here.
 */
package com.priveto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class ListViewForScrollView extends LinearLayout {
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListViewForScrollView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(BaseAdapter adpater) {
        this.adapter = adpater;
        bindLinearLayout();
    }

    public void upAdapter(BaseAdapter adpater) {
        this.adapter = adpater;
        removeAllViews();
        bindLinearLayout();
    }

    public BaseAdapter getAdpater() {
        return this.adapter;
    }

    // 绑定布局
    public void bindLinearLayout() {
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, null, null);
            // The last row gets no divider, so n rows produce n-1 lines.
            if (i != count - 1) {
                v = addLine(v);
            }
            addView(v, i);
        }

        Log.v("countTAG", count + "");

    }

    public View addLine(View view) {
        View lineView = new View(view.getContext());
        float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                view.getResources().getDisplayMetrics());
        int iPx = Math.round(fPx);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                iPx);
        lineView.setLayoutParams(layoutParams);
        lineView.setBackgroundColor(view.getSolidColor());
        LinearLayout ly = new LinearLayout(view.getContext());
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.addView(view);
        ly.addView(lineView);
        return ly;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

}
