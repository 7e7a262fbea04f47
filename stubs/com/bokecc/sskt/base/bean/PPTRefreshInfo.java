// Stand-in for the small-class SDK bean PPTRefreshInfo: only passed on; no member of it is used.
package com.bokecc.sskt.base.bean;

public class PPTRefreshInfo {
}
