/*
 * Wraps a Throwable as an event, with a flag to skip default error handling and a settable
 * execution scope.
 */
package com.bokecc.sdk.mobile.live.common.eventbus.util;

public class ThrowableFailureEvent implements HasExecutionScope {
    protected final Throwable throwable;
    protected final boolean suppressErrorUi;

    public ThrowableFailureEvent(Throwable throwable) {
        this.throwable = throwable;
        // Defaults to showing error UI, so only the two-argument constructor can suppress it.
        suppressErrorUi = false;
    }

    public ThrowableFailureEvent(Throwable throwable, boolean suppressErrorUi) {
        this.throwable = throwable;
        this.suppressErrorUi = suppressErrorUi;
    }

    /**
     * The causing Throwable.
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Signals whether the default error handling by an implementation should be skipped.
     */
    public boolean isSuppressErrorUi() {
        return suppressErrorUi;
    }

    /**
     * Unlike the final fields, the scope is set after construction and stays null until
     * setExecutionScope is called.
     */
    private Object executionContext;

    @Override
    public Object getExecutionScope() {
        return executionContext;
    }

    @Override
    public void setExecutionScope(Object executionContext) {
        this.executionContext = executionContext;
    }
}
