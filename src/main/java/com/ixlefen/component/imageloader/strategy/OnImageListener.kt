/*
 * Callback pair for an image load: the Drawable on success, a message on failure.
 */
package com.ixlefen.component.imageloader.strategy

import android.graphics.drawable.Drawable

interface OnImageListener {

    fun onSuccess(drawable: Drawable)

    fun onFail(msg: String)

}
