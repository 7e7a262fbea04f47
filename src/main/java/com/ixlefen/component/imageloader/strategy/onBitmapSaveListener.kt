/*
 * Callbacks for saving a bitmap: start, the saved file path, or a failure message.
 */
package com.ixlefen.component.imageloader.strategy

interface onBitmapSaveListener {

    fun onStart()

    fun onSuccess(filePath: String)

    fun onFail(msg: String)

}
