package com.bokecc.sdk.mobile.live.function;

/**
 * Like Provider, but get may throw a checked exception of type E.
 */
public interface ThrowingProvider<T, E extends Throwable> {

    /**
     * Gets a instance of the given type, or if creation of an instance throws
     * an exception.
     *
     * @return an instance of the given type.
     * @throws E if creation of an instance fails.
     */
    T get() throws E;
}
