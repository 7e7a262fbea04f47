// Stand-in for the small-class SDK callback OnAnswerNamedListener: the methods its callers call or implement.
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;

public interface OnAnswerNamedListener {

    void onAnswered(String userId, ArrayList<String> answeredUserIds);
}

