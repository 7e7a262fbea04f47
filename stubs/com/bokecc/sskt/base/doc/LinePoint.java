// Stand-in for the small-class SDK whiteboard point (com.bokecc.sskt.base.doc.LinePoint).
package com.bokecc.sskt.base.doc;

public class LinePoint {

    public float x;
    public float y;
}
