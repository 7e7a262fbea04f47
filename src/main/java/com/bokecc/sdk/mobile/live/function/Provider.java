package com.bokecc.sdk.mobile.live.function;

/**
 * Supplies a value of type T on demand, with no checked exception.
 */
public interface Provider<T> {

    /**
     * Gets a instance of the given type.
     *
     * @return an instance of the given type.
     */
    T get();
}
