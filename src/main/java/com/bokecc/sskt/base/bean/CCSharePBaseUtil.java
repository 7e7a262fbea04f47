/*
 * Wraps one SharedPreferences file in a lazily created singleton with typed put and get methods.
 * setCCSharePBaseUtil must run with a Context before any put or get, because until then the
 * preferences field is null. Writes use apply, so they are queued asynchronously, and reads fall
 * back to 0, 0L, an empty string or false when a key is absent.
 */
package com.bokecc.sskt.base.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * <p>功能：HDSharedPreferences 用于SHaredPreferences操作</p>
 */
public class CCSharePBaseUtil{

    private SharedPreferences mPreferences=null;

    /**
     * Calling it again replaces the preferences reference, but the file name and private mode stay
     * the same, so the same stored data is seen.
     */
    public void setCCSharePBaseUtil(Context context){
        mPreferences=context.getSharedPreferences("com_bokecc_sskt_sp", Context.MODE_PRIVATE);
    }

    /**
     * Holder class: the JVM creates instance on the first getInstance call, which gives
     * thread-safe lazy creation without locking.
     */
    private static class HdSharePBaseUtil {
        private static CCSharePBaseUtil instance = new CCSharePBaseUtil();
    }

    public static CCSharePBaseUtil getInstance(){
        return HdSharePBaseUtil.instance;
    }

    private CCSharePBaseUtil(){
    }

    public void put(String key, int value) {
        // An empty or null key makes the write a silent no-op; the same check guards every put
        // overload.
        if(TextUtils.isEmpty(key)){
            return ;
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void put(String key, long value){
        if(TextUtils.isEmpty(key)){
            return ;
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public void put(String key, String value){
        if(TextUtils.isEmpty(key)){
            return ;
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void put(String key, boolean value) {
        if(TextUtils.isEmpty(key)){
            return ;
        }
        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public int getInt(String key) {
        return getInt(key, 0);// 默认为0
    }

    public int getInt(String key, int defaultValue) {
        if(TextUtils.isEmpty(key)){
            // Unlike the puts, an empty or null key here throws NullPointerException, since
            // throwing null raises one; every get overload behaves the same way.
            throw null;
        }
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        if(TextUtils.isEmpty(key)){
            throw null;
        }
        return mPreferences.getLong(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        if(TextUtils.isEmpty(key)){
            throw null;
        }
        return mPreferences.getString(key, defaultValue);
    }


    public boolean getBoolean(String key) {
        return getBoolean(key, false);// 默认为false
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if(TextUtils.isEmpty(key)){
            throw null;
        }
        return mPreferences.getBoolean(key, defaultValue);
    }
}
