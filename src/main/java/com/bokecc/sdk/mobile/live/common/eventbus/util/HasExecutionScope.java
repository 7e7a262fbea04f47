/*
 * Lets an object carry an arbitrary execution scope, readable and replaceable.
 */
package com.bokecc.sdk.mobile.live.common.eventbus.util;

public interface HasExecutionScope {
    Object getExecutionScope();
    void setExecutionScope(Object scope);
}
