// Stand-in for the CC document SDK's converter registry (com.bokecc.doc.docsdk.core.http.ConverterHub):
// turns a JSON answer into the requested type with Gson.
package com.bokecc.doc.docsdk.core.http;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ConverterHub extends Converter.Factory {

    private static final ConverterHub INSTANCE = new ConverterHub();
    private final Gson gson = new Gson();

    public static ConverterHub getInstance() {
        return INSTANCE;
    }

    @Override
    public Converter<String, ?> createConverter(final Type type) {
        return value -> gson.fromJson(value, type);
    }
}
