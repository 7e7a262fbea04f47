/*
 * Groups a title, a "more" text and a non-scrolling list inflated from view_listview_title.
 * Callers set the title, fill the list through getListView and attach behavior to the more text
 * through getMoreText.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.view.ListViewNoScroll;

public class ListViewTitleView extends FrameLayout {
    private TextView moreText;
    private TextView titleText;
    private ListViewNoScroll listView;

    public ListViewTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ListViewTitleView(Context context) {
        super(context);
        initUI(context);
    }

    /**
     * Both constructors run this before any getter is used, since the getters return the fields it
     * assigns.
     */
    private void initUI(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.view_listview_title, this);
        titleText = (TextView) findViewById(R.id.info);
        moreText = (TextView) findViewById(R.id.more);
        listView = (ListViewNoScroll) findViewById(R.id.listview);
    }

    public void setTitle(String title)
    {
        titleText.setText(title);
    }

    public ListView getListView()
    {
        return listView;
    }

    /**
     * Exposed as the TextView itself so callers can set its text or a click listener.
     */
    public TextView getMoreText()
    {
        return moreText;
    }
}
