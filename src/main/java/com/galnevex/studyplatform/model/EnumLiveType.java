package com.galnevex.studyplatform.model;

/**
 * 直播类型
 *
 */
public enum EnumLiveType {
	/**
	 * Live-broadcast phases, in order.
	 */
	NoStart, // 没有开始直播
	LivePlan,// 直播预告
	Living,// 正在直播
}
