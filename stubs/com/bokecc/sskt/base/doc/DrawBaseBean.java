// Stand-in for the small-class SDK whiteboard drawing data (com.bokecc.sskt.base.doc.DrawBaseBean): only handed to the socket.
package com.bokecc.sskt.base.doc;

public class DrawBaseBean {
}
