// Stand-in for the CC SDK's null check helper (com.bokecc.common.utils.ObjectHelper).
package com.bokecc.common.utils;

public final class ObjectHelper {

    public static <T> T requireNonNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
