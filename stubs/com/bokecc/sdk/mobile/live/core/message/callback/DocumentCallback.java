// Stand-in for the CC live SDK's document event callback (com.bokecc.sdk.mobile.live.core.message.callback.DocumentCallback):
// what the room handler passes on from the document socket events.
package com.bokecc.sdk.mobile.live.core.message.callback;

import com.bokecc.doc.docsdk.bean.PageInfo;

public interface DocumentCallback {
    void onDraw(String drawJson);

    void onAnimationChange(String animationJson);

    void onPageChange(PageInfo pageInfo);
}
