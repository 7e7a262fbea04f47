/*
 * Stores replay drawing records in the draws table of an SQLite database reached through
 * DrawDbHelper. A single lazily created instance owns the helper. saveDrawData opens the writable
 * database, inserts one row when given a ReplayDrawData and closes the database again, and
 * synchronized lets only one call run at a time. Any other type, or null, is ignored without
 * error.
 */
package com.bokecc.sdk.mobile.live.draw;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;

@Deprecated
public class DrawCache {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLE_NAME = "draws";

    private static final String COLUMN_ID = "id";

    private static final String COLUMN_TIME = "time";

    private static final String COLUMN_DATA = "data";

    private static final String COLUMN_PAGE_NUM = "pageNum";

    private static final String COLUMN_DRAW_DATA = "drawData";

    /**
     * SQLite gives the pageNum column's PAGE_NUM type NUMERIC affinity, since that name matches
     * none of the INT, CHAR/CLOB/TEXT, BLOB or REAL/FLOA/DOUB rules.
     */
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
            + "(" + COLUMN_ID + " integer primary key autoincrement,"
            + COLUMN_TIME + " integer," + COLUMN_DATA + " text,"
            + COLUMN_PAGE_NUM + " PAGE_NUM," + COLUMN_DRAW_DATA + " text)";

    /**
     * Built when the singleton is first created, so DWLiveEngine must already hold a context
     * before the first getInstance call.
     */
    private DrawDbHelper dbHelper = new DrawDbHelper(DWLiveEngine.getInstance().getContext());

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static DrawCache INSTANCE = new DrawCache();
    }

    public static DrawCache getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 22,
                new Class[0], DrawCache.class);
        if (patchResult.isSupported) {
            return (DrawCache) patchResult.result;
        }
        return SingletonHolder.INSTANCE;
    }

    private DrawCache() {
    }

    public synchronized <T> void saveDrawData(T data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 23, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (data != null) {
                if (data instanceof ReplayDrawData) {

                    ReplayDrawData drawData = (ReplayDrawData) data;

                    ContentValues values = new ContentValues();

                    values.put(COLUMN_TIME, drawData.getTime());
                    // getData must return a String; any other type throws ClassCastException,
                    // which the catch below swallows, so no row is inserted.
                    values.put(COLUMN_DATA, (String) drawData.getData());
                    values.put(COLUMN_PAGE_NUM, drawData.getPageNum());
                    values.put(COLUMN_DRAW_DATA, drawData.toString());

                    db.insert(TABLE_NAME, null, values);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally means each call opens and closes the database, even when the
            // insert fails.
            db.close();
        }
    }
}
