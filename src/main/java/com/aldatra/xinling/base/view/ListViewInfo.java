/*
 * A FrameLayout that inflates a layout holding a ListView and an info TextView, and shows one of
 * the two. It listens to the current adapter through one DataSetObserver. When the adapter reports
 * a change, a non-empty adapter shows the list, and an empty one shows the info text. setAdapter
 * alone does not switch visibility, because only the adapter's notify calls do.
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

public class ListViewInfo extends FrameLayout {

    private ListView listView;
    private BaseAdapter adapter;
    private DataSetObserver observer;
    private TextView infoText;
    private String info;

    public ListViewInfo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    private void initUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_listview_show_info, this);
        listView = (ListView) findViewById(R.id.listview_scroll);
        infoText = (TextView) findViewById(R.id.info);
        // onChanged and onInvalidated apply the same rule, so either notify call refreshes the
        // view.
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
        // A null adapter unregisters the observer from the previous adapter and clears the list.
        if (adapter == null) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
                this.adapter = null;
            }
            listView.setAdapter(null);
            return;
        }

        // Passing the same adapter again skips re-registering. DataSetObservable throws
        // IllegalStateException when one observer is registered twice.
        if (!adapter.equals(this.adapter)) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            this.adapter.registerDataSetObserver(observer);
        }

        // This runs even for an unchanged adapter, so the ListView is re-bound every call.
        listView.setAdapter(adapter);
    }

    /**
     * Only stored here. The text reaches the TextView the next time an empty adapter notifies.
     */
    public void setDisplayInfo(String info) {
        this.info = info;
    }

    private void setListViewVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps each view's space in the FrameLayout, so the layout
            // size does not jump between states.
            infoText.setVisibility(INVISIBLE);
        } else {
            listView.setVisibility(INVISIBLE);
            infoText.setVisibility(VISIBLE);
            infoText.setText(this.info);
        }
    }

}
