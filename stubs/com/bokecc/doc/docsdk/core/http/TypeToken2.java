// Stand-in for the CC document SDK's type capture (com.bokecc.doc.docsdk.core.http.TypeToken2): an
// anonymous subclass records its type argument in {@code type}.
package com.bokecc.doc.docsdk.core.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeToken2<T> {
    public final Type type;

    protected TypeToken2() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
