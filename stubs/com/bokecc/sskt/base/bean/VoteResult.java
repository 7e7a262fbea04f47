// Stand-in for the small-class SDK bean VoteResult: only passed on; no member of it is used.
package com.bokecc.sskt.base.bean;

public class VoteResult {
}
