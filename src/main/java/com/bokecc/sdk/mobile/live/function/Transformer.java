package com.bokecc.sdk.mobile.live.function;

public interface Transformer<I, O> {

    /**
     * Applies a transformation to the individual result.
     */
    O apply(I input);
}
