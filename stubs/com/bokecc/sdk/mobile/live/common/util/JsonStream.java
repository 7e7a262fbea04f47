// Stand-in for the CC live SDK's streaming JSON reader (com.bokecc.sdk.mobile.live.common.util.JsonStream):
// reads a file's JSON array element by element with Gson and hands each to the callback.
package com.bokecc.sdk.mobile.live.common.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class JsonStream {

    public interface CallBack<T> {
        void onNext(T item);
    }

    public static Reader getFileReader(String path) throws IOException {
        return new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
    }

    public static <T> void analysisArray(Reader reader, Class<T> type, CallBack<T> callBack) throws IOException {
        Gson gson = new Gson();
        try (JsonReader json = new JsonReader(reader)) {
            json.beginArray();
            while (json.hasNext()) {
                T item = gson.fromJson(json, type);
                callBack.onNext(item);
            }
            json.endArray();
        }
    }
}
