/*
 * Wraps a DiskCache.Writer to record the size of the file it writes. write delegates to the
 * wrapped writer and returns false when none is given. It stores file.length() whether or not the
 * write succeeded.
 */
package com.bumptech.glide.load.engine

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File

class DataCacheWriterWrapper(
    private val key: Key?,
    private val writer: DiskCache.Writer?
) : DiskCache.Writer {
    
    var fileSize: Long = 0
        private set

    override fun write(file: File): Boolean {
        val result = writer?.write(file) ?: false
        fileSize = file.length()
        return result
    }
}
