// Stand-in for the small-class SDK callback OnDocViewListener: only handed to a setter; none of its methods is called.
package com.bokecc.sskt.base.callback;

public interface OnDocViewListener {
}

