/*
 * Single callback for a collection-issue event, also declared in CCLiveSocketListener.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCColletionIssueListener {
    public void onCollectionIssue();
}
