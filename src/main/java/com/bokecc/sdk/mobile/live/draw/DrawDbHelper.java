/*
 * Opens the hd_draws.db database at version 1 and, when the file is first created, builds the
 * draws table from DrawCache's SQL.
 */
package com.bokecc.sdk.mobile.live.draw;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

@Deprecated
public class DrawDbHelper extends SQLiteOpenHelper {

	public static ChangeQuickRedirect changeQuickRedirect;

	private static final String DATABASE_NAME = "hd_draws.db";

	private static final int DATABASE_VERSION = 1;

	public DrawDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (PatchProxy.proxy(new Object[]{db}, this, changeQuickRedirect, false, 24,
				new Class[]{SQLiteDatabase.class}, void.class).isSupported) {
			return;
		}
		db.execSQL(DrawCache.CREATE_TABLE_SQL);
	}

	/**
	 * Does nothing, so raising DATABASE_VERSION would leave an existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
