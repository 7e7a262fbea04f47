// Stand-in for the small-class SDK bean BallotResult: only passed on; no member of it is used.
package com.bokecc.sskt.base.bean;

public class BallotResult {
}
