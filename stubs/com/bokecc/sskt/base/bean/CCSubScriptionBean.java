// Stand-in for the small-class SDK bean CCSubScriptionBean: holds the values its callers set and read.
package com.bokecc.sskt.base.bean;

import com.bokecc.stream.bean.CCStream;

public class CCSubScriptionBean {

    private CCStream stream;

    public CCStream getStream() {
        return stream;
    }
}
