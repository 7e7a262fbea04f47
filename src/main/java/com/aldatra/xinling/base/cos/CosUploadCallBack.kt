/*
 * Callback interface with two parameterless hooks: one for success, one for failure.
 */
package com.aldatra.xinling.base.cos

interface CosUploadCallBack {
    fun onSuccess()
    fun onFail()
}
