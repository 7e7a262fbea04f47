// Stand-in for the small-class SDK argument check (com.bokecc.sskt.base.common.util.ObjectHelper).
package com.bokecc.sskt.base.common.util;

public final class ObjectHelper {

    private ObjectHelper() {
    }

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }
}
