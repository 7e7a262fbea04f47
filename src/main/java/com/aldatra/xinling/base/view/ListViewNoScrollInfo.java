/*
 * A FrameLayout that inflates a layout holding a ListView and an info TextView, and shows one or
 * the other. It keeps a single DataSetObserver on the current adapter. On each change
 * notification, a non-empty adapter makes the list visible, and an empty adapter hides it and
 * shows the stored info text. Attaching an adapter does not by itself update visibility.
 */
package com.aldatra.xinling.base.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldatra.xinling.base.R;

public class ListViewNoScrollInfo extends FrameLayout {

    private ListView listView;
    private BaseAdapter adapter;
    private DataSetObserver observer;
    private TextView infoText;
    private String info;

    public ListViewNoScrollInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_listview_no_scroll_show_info, this);
        listView = (ListView) findViewById(R.id.listview_noscroll);
        infoText = (TextView) findViewById(R.id.info);
        // Both callbacks share one rule, so notifyDataSetChanged and notifyDataSetInvalidated
        // behave the same here.
        observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter != null) {
                    setListViewVisible(!adapter.isEmpty());
                } else {
                    setListViewVisible(false);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                if (adapter != null) {
                    setListViewVisible(!adapter.isEmpty());
                } else {
                    setListViewVisible(false);
                }
            }
        };
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(BaseAdapter adapter) {
        // Clearing the adapter unregisters the observer from the old one before the list is
        // emptied.
        if (adapter == null) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
                this.adapter = null;
            }
            listView.setAdapter(null);
            return;
        }

        // This guard keeps the observer from being registered twice on one adapter, which
        // DataSetObservable rejects with IllegalStateException.
        if (!adapter.equals(this.adapter)) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            this.adapter.registerDataSetObserver(observer);
        }

        // Called on every setAdapter, including a repeat of the current adapter.
        listView.setAdapter(adapter);
    }

    /**
     * Stored for later. It is shown only when an empty adapter next fires a notification.
     */
    public void setDisplayInfo(String info) {
        this.info = info;
    }

    private void setListViewVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(VISIBLE);
            infoText.setVisibility(INVISIBLE);
        } else {
            // The text is read at switch time, so the latest setDisplayInfo value is used.
            listView.setVisibility(INVISIBLE);
            infoText.setVisibility(VISIBLE);
            infoText.setText(this.info);
        }
    }

}
