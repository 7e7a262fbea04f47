// Stand-in for the small-class SDK callback CCAudienceUserListener: the methods its callers call or implement.
package com.bokecc.sskt.base.listener;

import com.bokecc.sskt.base.bean.Count;

public interface CCAudienceUserListener {

    void audienceUserChange();

    void audienceUserNumber(Count count);

    void changeToAuLow();

    void changeToTalk();
}

