/*
 * Fetches replay document data from a URL and reports progress and results to a
 * ReplayDataCallback; updateTime returns page data for a playback time.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;
import android.os.Handler;

import com.bokecc.doc.docsdk.core.impl.data.PageDataCallback;

public interface IDataManager {

    abstract class Factory {
        public abstract IDataManager create(Context context, Handler handler);
    }

    void startFetch(String url, String extraString, String updateString, ReplayDataCallback callback);

    void updateTime(long time, PageDataCallback callback);

    void resetPage();

    void release();
}
