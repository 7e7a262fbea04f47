/*
 * Converts JSON between fastjson objects, org.json objects, string maps and typed Java objects.
 * Map conversions turn every value into a string. Most list and map helpers catch parse errors,
 * print them and return whatever they had gathered, often an empty collection. The typed and
 * generic helpers at the end pass straight to fastjson and let its exceptions through.
 */
package com.tencent.qcloud.tuikit.tuicallkit.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JsonUtil {
    public static Map<String, String> parseJsonObject(String jsonObjStr) {
        // The text is trimmed before parsing, so surrounding whitespace is allowed; a null string
        // throws from trim.
        return getMapFromJsonObject(JSON.parseObject(jsonObjStr.trim()));
    }

    public static Map<String, String> getMapFromJsonObject(com.alibaba.fastjson.JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        // A null object gives an empty, modifiable map rather than null.
        if (jsonObject == null || jsonObject.keySet() == null) {
            return map;
        }
        String key;
        String val;
        for (Object str : jsonObject.keySet()) {
            key = (String) str;
            // Values of any type, nested objects included, are stored as the string getString
            // yields, so the map loses type information.
            val = jsonObject.getString(key);
            map.put(key, val);
        }
        return map;
    }

    public static Map<String, String> parseJsonObject(org.json.JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        try {
            // A JSONException stops the loop, and the keys copied so far are still returned.
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext();) {
                String key = iterator.next();
                String val = jsonObject.getString(key);
                map.put(key, val);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static List<org.json.JSONObject> parseJsonArray(String jsonArrayStr) {
        List<org.json.JSONObject> objectList = new ArrayList<>();
        try {
            // If the text itself fails to parse, the handler returns an empty list.
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                // Elements are expected to be JSON objects, because each one is cast straight to
                // org.json.JSONObject.
                objectList.add((org.json.JSONObject) jsonArray.opt(i));
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        return objectList;
    }

    public static List<com.alibaba.fastjson.JSONObject> parseFastJsonArray(String json) {
        List<com.alibaba.fastjson.JSONObject> jsonObjects = new ArrayList<>();
        try {
            // Catching Exception covers parse errors and a missing array alike; either way the
            // list built up to that point is returned.
            com.alibaba.fastjson.JSONArray array = JSON.parseArray(json);
            int size = array.size();
            for (int i = 0; i < size; i++) {
                jsonObjects.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObjects;
    }

    public static List<Map<String, String>> parseJsonMap(String jsonStr) {
        List<Map<String, String>> objectList = new ArrayList<>();
        com.alibaba.fastjson.JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(jsonStr);
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                // Each element is flattened through getMapFromJsonObject, so an element that
                // getJSONObject returns as null becomes an empty map.
                objectList.add(getMapFromJsonObject(jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectList;
    }

    public static String getJsonStrFromMap(Map<String, String> map) {
        org.json.JSONObject jsonObject = getJsonObjectFromMap(map);
        return jsonObject.toString();
    }

    /**
     * Every map entry is written as a string value; an exception ends the copy, and the object is
     * returned with the entries written so far.
     */
    public static org.json.JSONObject getJsonObjectFromMap(Map<String, String> map) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String val = map.get(key);
                jsonObject.put(key, val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONArray getJsonArrayFromMapList(List<Map<String, String>> list) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Maps are converted in list order, so array positions match list positions up to any
            // failure.
            for (Map<String, String> map : list) {
                org.json.JSONObject jsonObject = getJsonObjectFromMap(map);
                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static String getJsonStrFromMapList(List<Map<String, String>> list) {
        return getJsonArrayFromMapList(list).toString();
    }

    public static String getJsonStrFromObj(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String getJsonStrFromComplexObj(Object obj) {
        // WriteClassName writes a type marker with each object's class name into the text, so
        // fastjson can rebuild the concrete classes when parsing it.
        return JSON.toJSONString(obj, SerializerFeature.WriteClassName);
    }

    public static Object getObjFromJson(String jsonStr) {
        return JSON.parse(jsonStr);
    }

    public static <T> T getObjFromJsonStr(String jsonStr, Class<T> clazz) {
        return JSON.parseObject(jsonStr, clazz);
    }

    public static <T> List<T> getListObjFromJsonStr(String jsonStr, Class<T> clazz) {
        return JSON.parseArray(jsonStr, clazz);
    }

    /**
     * Serialises the list to text and parses it back, so the result is a generic fastjson
     * structure rather than a string, whatever the name says.
     */
    public static <T> Object getStringFromList(List<T> list) {
        String s = JSONObject.toJSONString(list);
        return com.alibaba.fastjson.JSONArray.parse(s);
    }
}
