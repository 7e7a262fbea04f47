/*
 * Keeps one Session set by initLogInfo and updates its user token, user id and device network in
 * place. Before initLogInfo, or when user or device is null, the null-safe chains make every
 * setter a silent no-op.
 */
package com.aldatra.xinling.base.debug

object LogUtils {
    /**
     * 配置信息
     */
    private var mSession: Session? = null

    fun initLogInfo(session: Session) {
        mSession = session
    }

    fun getSession(): Session? {
        return mSession
    }

    fun setToken(token: String?) {
        Debug.d("LogUtils", "setToken=  $token")
        mSession?.user?.token= token
    }

    fun setUserId(userId: String) {
        Debug.d("LogUtils", "setUserId=  $userId")
        mSession?.user?.user_id = userId
    }

    fun setNetType(type: String) {
        mSession?.device?.network = type
    }
}
