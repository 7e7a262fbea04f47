package com.aldatra.xinling.base.abstracts;

/**
 * 基础Activity接口类
 */
public interface IBaseActvity {

	/**
	 * 退出当前activity
	 */
	void back();
}
