/*
 * Groups a title, a subtitle and a non-scrolling grid inflated from view_gridview_title. Callers
 * set the texts and fill the grid through getGridView.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.GridViewNoScroll;

public class GridViewTitleView extends LinearLayout {
    private TextView titleView;
    private TextView subTitlView;
    private GridViewNoScroll gridView;

    public GridViewTitleView(Context context) {
        super(context);
        initUI(context);
    }

    public GridViewTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    /**
     * Runs in both constructors before any setter can be called, since the setters dereference the
     * fields it assigns.
     */
    private void initUI(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_gridview_title, this);
        titleView = (TextView) findViewById(R.id.main_title);
        subTitlView = (TextView) findViewById(R.id.sub_title);
        gridView = (GridViewNoScroll) findViewById(R.id.gridview);
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public void setSubTitle(String subTitle)
    {
        subTitlView.setText(subTitle);
    }

    /**
     * Returns the GridViewNoScroll typed as GridView, so callers can attach an adapter without
     * depending on that subclass.
     */
    public GridView getGridView()
    {
        return gridView;
    }
}
