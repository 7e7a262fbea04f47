/*
 * Process-wide mutable holder for temporary credential strings and their validity window, exposed
 * to Java as plain static fields; startTime is read from the clock once, when the object is first
 * loaded.
 */
package com.aldatra.xinling.base.cos

object CosUtils {

    // 请求过程中获取到临时密钥 tmpSecretId
    @JvmField
    var tmpSecretId: String = "SECRETID"
    // 请求过程中获取到临时密钥 tmpSecretKey
    @JvmField
    var tmpSecretKey: String = "SECRETKEY"
    //请求过程中获取到临时密钥 sessionToken
    @JvmField
    var sessionToken: String = "SESSIONTOKEN"

    //密钥生效起始时间，单位毫秒
    @JvmField
    var startTime: Long = System.currentTimeMillis()
    //密钥失效截止时间，单位秒
    @JvmField
    var expiredTime: Long = 1807169810L

}
