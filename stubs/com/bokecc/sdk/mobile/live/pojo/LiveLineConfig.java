// Stand-in for the CC live SDK's line request (com.bokecc.sdk.mobile.live.pojo.LiveLineConfig).
package com.bokecc.sdk.mobile.live.pojo;

public class LiveLineConfig {

}
