/*
 * Converts a value of type F to T; Factory's default createConverter returns null for every type.
 */
package com.bokecc.doc.docsdk.core.http;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<F,T> {
    public abstract T convert(F value) throws IOException;
    public abstract static class Factory
    {
        public Converter<String,?> createConverter(Type type)
        {
            return null;
        }
    }
}
