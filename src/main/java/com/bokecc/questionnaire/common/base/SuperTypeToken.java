/*
 * Captures the generic argument of a subclass when the object is constructed, so code can recover
 * a Type such as List<Foo> that erasure would otherwise lose. The constructor passes the runtime
 * class to getSuperclassTypeParameter and stores the canonicalized Type in mType.
 */
package com.bokecc.questionnaire.common.base;

import com.google.gson.internal.$Gson$Types;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SuperTypeToken<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Type mType;

    public SuperTypeToken() {
        // This runs inside the constructor, so an override of getSuperclassTypeParameter runs
        // before the subclass's own fields are initialized.
        this.mType = getSuperclassTypeParameter(getClass());
    }

    public Class getClassType() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30, new Class[0], Class.class);
        if (patchProxyResult.isSupported) {
            return (Class) patchProxyResult.result;
        }
        // Returns the runtime subclass itself, not the captured type argument.
        return getClass();
    }

    public Type getSuperclassTypeParameter(Class<?> subclass) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{subclass}, this, changeQuickRedirect, false, 29, new Class[]{Class.class}, Type.class);
        if (patchProxyResult.isSupported) {
            return (Type) patchProxyResult.result;
        }
        Type superclass = subclass.getGenericSuperclass();
        // A raw subclass such as new SuperTypeToken(){} has a plain Class as its superclass and is
        // rejected here.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is used; a subclass of SuperTypeToken<Map<String, Foo>>
        // yields Map<String, Foo> in Gson's canonical form.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
}
