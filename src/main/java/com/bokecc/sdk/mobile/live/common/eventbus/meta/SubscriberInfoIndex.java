/*
 * Looks up subscriber metadata for a given subscriber class, returning SubscriberInfo.
 */
package com.bokecc.sdk.mobile.live.common.eventbus.meta;

public interface SubscriberInfoIndex {
    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
