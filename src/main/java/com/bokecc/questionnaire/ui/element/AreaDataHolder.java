/*
 * Loads province, city and district data once per process into three index-aligned lists and hands
 * them to a callback. The process-wide instance comes from a lazily initialised holder class. The
 * first request parses on a new thread under the instance lock; once isLoaded is set, later
 * requests get the cached lists synchronously on the calling thread, so the callback may run on
 * either thread.
 */
package com.bokecc.questionnaire.ui.element;

import android.content.Context;

import com.google.gson.Gson;
import com.bokecc.questionnaire.pojo.AreaBean;
import com.bokecc.questionnaire.ui.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * 省市区数据缓存
 */
public class AreaDataHolder {
    /**
     * 省
     */
    private List<AreaBean> options1Items;
    /**
     * 市
     */
    private ArrayList<ArrayList<String>> options2Items;
    /**
     * 区
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items;

    /**
     * Set only after all three lists are built; the cached path requires it.
     */
    private AtomicBoolean isLoaded = new AtomicBoolean(false);

    /**
     * The instance is created when this nested class is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static class InstanceHolder {
        public static AreaDataHolder instance = new AreaDataHolder();
    }

    public static AreaDataHolder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 解析数据
     */
    private ArrayList<AreaBean> parseData(String result) {
        // On any exception the stack trace is printed and the entries read so far are returned, so
        // the result may be partial or empty; a non-object array element makes optJSONObject
        // return null and ends the loop there.
        ArrayList<AreaBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                AreaBean entity = gson.fromJson(data.optJSONObject(i).toString(), AreaBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    /**
     * The JSON text is fetched on the calling thread before the cache check and captured for the
     * worker thread.
     */
    public void getAreaData(Context context, final Callback callback) {

        //  通过异步任务重新获取数据
        final String JsonData = new GetJsonDataUtil().getJson(context, "cc_province.json");//获取json文件数据
        if (options1Items != null && options2Items != null && options3Items != null && isLoaded.get()) {
            if (callback != null) {
                callback.onSuccess(options1Items, options2Items, options3Items);
            }
            return;
        }
        // Two calls before loading finishes each start a thread; only the first to take the lock
        // parses and sets the lists.
        if (!isLoaded.get()) {
            new Thread(){
                @Override
                public void run() {
                    synchronized (AreaDataHolder.this) {
                    if (!isLoaded.get()) {
                        options1Items = new ArrayList<>();
                        options2Items = new ArrayList<>();
                        options3Items = new ArrayList<>();
                        ArrayList<AreaBean> jsonBean = parseData(JsonData);
                        options1Items = jsonBean;
                        // For province i, options2Items entry i holds its city names and
                        // options3Items entry i holds one district list per city, so index j in
                        // both refers to the same city.
                        for (int i = 0; i < jsonBean.size(); i++) {
                            ArrayList<String> cityList = new ArrayList<>();
                            ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();
                            for (int j = 0; j < jsonBean.get(i).getCityList().size(); j++) {
                                String cityName = jsonBean.get(i).getCityList().get(j).getName();//添加城市
                                cityList.add(cityName);
                                ArrayList<String> cityAreaList = new ArrayList<>();
                                // A city without districts gets a single empty string so the third
                                // picker column never has zero rows; e.g. cities A with [x, y] and
                                // B with none give [[x, y], [""]].
                                if (jsonBean.get(i).getCityList().get(j).getArea() == null || jsonBean.get(i).getCityList().get(j).getArea().size() == 0) {
                                    cityAreaList.add("");
                                } else {
                                    cityAreaList.addAll(jsonBean.get(i).getCityList().get(j).getArea());
                                }
                                provinceAreaList.add(cityAreaList);
                            }
                            options2Items.add(cityList);
                            options3Items.add(provinceAreaList);
                        }
                        // An empty parse result also counts as loaded, so it is not retried.
                        isLoaded.set(true);
                    }
                    }
                    // Runs outside the lock on this worker thread, including for a thread that
                    // lost the race and only reads the lists the winner built.
                    if (callback != null) {
                        callback.onSuccess(options1Items, options2Items, options3Items);
                    }
                }
            }.start();
        }
    }

    public interface Callback {
        void onSuccess(List<AreaBean> option1Items,
                       ArrayList<ArrayList<String>> option2Items,
                       ArrayList<ArrayList<ArrayList<String>>> option3Items);
    }
}
