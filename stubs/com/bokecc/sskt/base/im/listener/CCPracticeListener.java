// Stand-in for the small-class SDK callback CCPracticeListener: the methods its callers call or implement.
package com.bokecc.sskt.base.im.listener;

import com.bokecc.sskt.base.bean.CCDiceInfo;

public interface CCPracticeListener {

    void onDiceResult(CCDiceInfo ccDiceInfo);

    void onDiceStart(CCDiceInfo ccDiceInfo);

    void onDraw(String data);

    void pageChange(String pageId);
}

