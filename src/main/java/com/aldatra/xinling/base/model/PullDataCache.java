/*
 * Caches the payload last pulled for a command in the local pull_data_status table through xUtils
 * and the shared DbHelper, keeping the first row for each cmd up to date. getCacheData reads a
 * payload back and saveCacheData writes one, both printing and swallowing any DbException.
 */
package com.aldatra.xinling.base.model;

import android.content.Context;

import com.aldatra.xinling.base.abstracts.AbstractModel;
import com.aldatra.xinling.base.util.DbHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "pull_data_status")
public class PullDataCache extends AbstractModel {

	/**
	 * int primary key; a new object holds 0 until setId copies a stored row's id.
	 */
	@Column(isId = true, name = "id")
	private int id;
	
	@Column(name = "cmd")
	private String cmd;
	
	@Column(name = "data")
	private String data;
	
	public PullDataCache(){
		
	}
	
	public PullDataCache(String cmd, String data){
		this.cmd = cmd;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
	
	/**
	 * Returns the data of the first row whose cmd matches, or null when none exists or the query
	 * fails.
	 */
	public static String getCacheData(Context context, String cmd){
		String cacheData = null;
		try {
			DbHelper dbHelper = DbHelper.getInstance(context);
			PullDataCache pullDataCache = dbHelper.db().selector(PullDataCache.class).where("cmd", "=", cmd).findFirst();
			if (pullDataCache != null){
				cacheData = pullDataCache.getData();
			}	
		} catch (DbException e) {
			e.printStackTrace();
		}
		return cacheData;
	}
	
	/**
	 * Replaces the data of the first row for the same cmd, or inserts a new row if none exists.
	 */
	public static void saveCacheData(Context context, String cmd, String data){
		PullDataCache pullDataCache = new PullDataCache(cmd, data);
		try {
			DbHelper dbHelper = DbHelper.getInstance(context);
			PullDataCache existing = dbHelper.db().selector(PullDataCache.class).where("cmd", "=", cmd).findFirst();
			if (existing != null){
				// Reusing the stored id makes saveOrUpdate overwrite that row instead of adding a
				// second one for the same cmd.
				pullDataCache.setId(existing.getId());
			}
			dbHelper.db().saveOrUpdate(pullDataCache);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
}
