/*
 * Key-value cache in the xUtils table pull_data_status that keeps one response data string per
 * cmd. getCacheData reads the first row matching a cmd. saveCacheData goes through the same lookup
 * before writing, so a cmd normally maps to a single row.
 */
package com.galnevex.studyplatform.model;

import android.content.Context;

import com.aldatra.xinling.base.util.DbHelper;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "pull_data_status")
public class PullDataCache extends AbstractModel{

    /**
     * Generated by the database on insert; saveCacheData copies it from an existing row so that
     * the row is updated.
     */
    @Column(isId = true,name = "id",autoGen = true)
    private int id;

    @Column(name = "cmd")
    private String cmd;

    @Column(name = "data")
    private String data;

    public PullDataCache(){}

    public PullDataCache(String cmd,String data){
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
     * Returns null when no row exists, when the stored data is null and on DbException, so callers
     * cannot tell these cases apart.
     */
    public static String getCacheData(Context context, String cmd) {
        try {
            PullDataCache cache = DbHelper.getInstance(context).db()
                    .selector(PullDataCache.class).where("cmd","=",cmd).findFirst();
            if(cache!=null){
                return cache.getData();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Replaces the data of the first row for the same cmd, or inserts a new row if none exists.
     * Errors are only printed.
     */
    public static void saveCacheData(Context context, String cmd, String data) {
        PullDataCache cache = new PullDataCache(cmd,data);
        try {
            PullDataCache existing = DbHelper.getInstance(context).db()
                    .selector(PullDataCache.class).where("cmd","=",cmd).findFirst();
            if(existing!=null){
                // Copying the stored id is what lets saveOrUpdate replace that row; otherwise the
                // new object carries no existing id.
                cache.setId(existing.getId());
            }
            DbHelper.getInstance(context).db().saveOrUpdate(cache);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

}
