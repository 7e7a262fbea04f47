/*
 * Reads one JSON value from a string with a fixed TypeAdapter and rejects the string if anything
 * other than the end of input follows that value.
 */
package com.bokecc.questionnaire.common.base;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.IOException;
import java.io.StringReader;

public final class GsonResponseConverter<T> implements Converter<String, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(String value) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 28, new Class[]{String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (T) patchProxyResult.result;
        }
        // gson.newJsonReader applies the reader settings of this Gson instance, such as leniency,
        // to the parse.
        JsonReader jsonReader = gson.newJsonReader(new StringReader(value));
        T result = adapter.read(jsonReader);
        // With trailing content, such as a second value after the first object, either this peek
        // throws or it returns a token other than END_DOCUMENT, which throws JsonIOException.
        if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
            throw new JsonIOException("JSON document was not fully consumed.");
        }
        return result;
    }
}
