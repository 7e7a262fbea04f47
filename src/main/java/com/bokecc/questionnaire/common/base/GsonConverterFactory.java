/*
 * Builds converters that turn JSON strings into objects of a requested Type, using the Gson
 * instance held by the factory. Callers get a factory from createDefault or create, call
 * converterFor with the target Type, and then call convert with the string on the returned
 * GsonResponseConverter. Each public method first lets PatchProxy, through changeQuickRedirect,
 * supply the result instead of running the body.
 */
package com.bokecc.questionnaire.common.base;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * A {@linkplain Converter.ConverterFactory factory} that converts JSON strings using {@link Gson}.
 */
public final class GsonConverterFactory extends Converter.ConverterFactory {
  public static ChangeQuickRedirect changeQuickRedirect;

  /** Create an instance using a default {@link Gson} instance for conversion. */
  public static GsonConverterFactory createDefault() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 25, new Class[0], GsonConverterFactory.class);
    if (patchProxyResult.isSupported) {
        return (GsonConverterFactory) patchProxyResult.result;
    }
    // Each call makes a new Gson and a new factory; nothing is cached between calls.
    return create(new Gson());
  }

  /** Create an instance using {@code gson} for conversion. */
  public static GsonConverterFactory create(Gson gson) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{gson}, null, changeQuickRedirect, true, 26, new Class[]{Gson.class}, GsonConverterFactory.class);
    if (patchProxyResult.isSupported) {
        return (GsonConverterFactory) patchProxyResult.result;
    }
    // A null gson throws NullPointerException with the message "gson == null".
    Objects.requireNonNull(gson, "gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  @Override public Converter<String, ?> converterFor(Type type) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 27, new Class[]{Type.class}, Converter.class);
    if (patchProxyResult.isSupported) {
        return (Converter) patchProxyResult.result;
    }
    // Gson finds or builds the TypeAdapter for the exact Type, so generic types such as List<Foo>
    // keep their element type.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonResponseConverter<>(gson, adapter);
  }
}
