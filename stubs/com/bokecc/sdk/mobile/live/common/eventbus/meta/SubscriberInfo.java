// Stand-in for the CC live SDK's event-bus index entry
// (com.bokecc.sdk.mobile.live.common.eventbus.meta.SubscriberInfo): a type only.
package com.bokecc.sdk.mobile.live.common.eventbus.meta;

public interface SubscriberInfo {
}
