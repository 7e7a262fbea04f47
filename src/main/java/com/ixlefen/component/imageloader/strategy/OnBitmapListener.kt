/*
 * Callback pair for a bitmap load: the Bitmap on success, a message on failure.
 */
package com.ixlefen.component.imageloader.strategy

import android.graphics.Bitmap

interface OnBitmapListener {

    fun onSuccess(bitmap: Bitmap)

    fun onFail(msg: String)

}
