/*
 * Static helpers for the image loader: px/dp conversion, mask drawable lookup, bitmap and
 * permission checks, the image save folder, storage path checks, file copying and network checks.
 * The storage helpers chain together: getImageSavePath asks getAppDataPath for a base folder, and
 * both call createOrExistsDir before returning. The path and network checks take no Context and
 * read it from YWImageComponent.getConfig(). When that context is null, the network checks return
 * false and the cache-dir test in isNeedExternalPermissionPath is skipped.
 */
package com.ixlefen.component.imageloader.util

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.content.res.Resources
import com.ixlefen.component.imageloader.YWImageComponent
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class Util {
    companion object {
        @JvmStatic
        fun toDp(px: Int): Int {
            // Uses the system display density, so no Context is needed. The result is px
            // divided by density and truncated: 27 at density 2.75 gives 9.
            val scale = Resources.getSystem().displayMetrics.density
            return (px / scale).toInt()
        }

        @JvmStatic
        fun dip2px(context: Context, dip: Int): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10 dip at
            // density 2.75 gives 27.5 + 0.5 = 28.
            return (dip * scale + 0.5f).toInt()
        }

        /**
         * Same rounding for fractional dip values: 1.5 dip at density 3 gives 4.5 + 0.5 = 5.
         */
        fun dip2px(context: Context, dip: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dip * scale + 0.5f).toInt()
        }

        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Rounds rather than truncates: 27 px at density 2.75 gives 9.82 + 0.5, so 10, where
            // toDp returns 9.
            return (pxValue / scale + 0.5f).toInt()
        }

        @JvmStatic
        fun getMaskDrawable(context: Context, maskId: Int): Drawable {
            // From API 21, Context.getDrawable styles the drawable with the context theme. Older
            // versions fall back to Resources.getDrawable, which takes no theme.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A null result becomes an IllegalArgumentException, which keeps the return type
                // non-null.
                context.getDrawable(maskId) ?: throw IllegalArgumentException("maskId is invalid")
            } else {
                context.resources.getDrawable(maskId) ?: throw IllegalArgumentException("maskId is invalid")
            }
        }

        @JvmStatic
        fun isEmptyBitmap(src: Bitmap?): Boolean {
            // A zero-width or zero-height bitmap counts as empty, the same as null.
            return src == null || src.width == 0 || src.height == 0
        }

        /**
         * @param context
         * @param permission Manifest.permission.*
         * @return has permission
         */
        @JvmStatic
        fun checkPermission(context: Context?, permission: String): Boolean {
            // Both branches return false for a null context. On M and later the safe call yields
            // null, which never equals PERMISSION_GRANTED; below M the missing package name
            // returns early.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            } else {
                val packageManager = context?.packageManager
                packageManager?.checkPermission(permission, context?.packageName ?: return false) == PackageManager.PERMISSION_GRANTED
            }
        }

        @JvmStatic
        fun getImageSavePath(context: Context?): String {
            // The result ends with a separator, e.g. "<base>/Images/", so callers can append a
            // file name directly.
            val save = getAppDataPath(context) + File.separator + "Images" + File.separator
            // The mkdirs result is not checked, so the path is returned whether or not the folder
            // was created.
            createOrExistsDir(save)
            return save
        }

        /**
         * 判断给定路径是否是外拓存储
         */
        @JvmStatic
        fun isExternalPath(path: String): Boolean {
            // Uses a substring match, not a prefix match, so any path containing the system root
            // string counts. Such paths return true without checking the mount state.
            val rootD = Environment.getRootDirectory().absolutePath
            val isRootPath = path.contains(rootD)

            if (!isRootPath) {
                val sdD = Environment.getExternalStorageDirectory().absolutePath

                // Other paths count as external only if they contain the external storage root and
                // that storage is mounted.
                return (path.contains(sdD) && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            }

            return isRootPath
        }

        @JvmStatic
        fun isNeedExternalPermissionPath(path: String): Boolean {
            // A null config context gives "", which turns off the cache-dir exemption below.
            val externalCacheDir: String = YWImageComponent.getConfig().context?.externalCacheDir?.absolutePath
                ?: ""
            // The isNotEmpty guard is needed because startsWith("") is true for every path. Paths
            // inside the app's own external cache need no storage permission, so they return
            // false.
            if (externalCacheDir.isNotEmpty() && path.startsWith(externalCacheDir) &&
                Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                return false
            }
            // From here the logic matches isExternalPath.
            val rootD = Environment.getRootDirectory().absolutePath
            val isRootPath = path.contains(rootD)
            if (!isRootPath) {
                val sdD = Environment.getExternalStorageDirectory().absolutePath

                return (path.contains(sdD) && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
            }
            return isRootPath
        }

        @JvmStatic
        private fun getAppDataPath(context: Context?): String {
            // With mounted external storage the base is <external root>/<package>; with a context
            // but no mounted storage it is <filesDir>/<package>.
            val dataPath = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && context != null) {
                Environment.getExternalStorageDirectory().absolutePath + File.separator + context.packageName
            } else {
                if (context != null) {
                    context.filesDir.absolutePath + File.separator + context.packageName
                } else {
                    Environment.getExternalStorageDirectory().absolutePath + File.separator + context?.packageName
                }
            }
            createOrExistsDir(dataPath)
            return dataPath
        }

        /**
         * if not exists, mkdirs
         * @param dataPath
         */
        @JvmStatic
        fun createOrExistsDir(dataPath: String) {
            val appDir = File(dataPath)
            // mkdirs also creates missing parent folders. An existing entry at the path, even a
            // plain file, is left as it is.
            if (!appDir.exists()) {
                appDir.mkdirs()
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(srcFile: File?, destFile: File?): Boolean {
            // Unusable arguments give false rather than an exception.
            if (srcFile == null || destFile == null) {
                return false
            }

            // File equality compares path names, so two different paths to the same file get past
            // this check.
            if (srcFile == destFile) {
                return false
            }

            if (!srcFile.exists()) {
                return false
            }

            // Directories are rejected; only regular files are copied.
            if (!srcFile.isFile) {
                return false
            }

            var fis: InputStream? = null
            var fos: OutputStream? = null

            try {
                fis = FileInputStream(srcFile)
                // The destination is created or truncated. If its parent folder is missing, the
                // FileNotFoundException below turns into a false result.
                fos = BufferedOutputStream(FileOutputStream(destFile))

                // Copies in 8 KB chunks. read returns -1 at end of file, which ends the loop.
                val b = ByteArray(8192)
                var len = fis.read(b, 0, b.size)

                while (len != -1) {
                    fos.write(b, 0, len)
                    len = fis.read(b, 0, b.size)
                }

                return true
            } catch (ex: FileNotFoundException) {
                ex.printStackTrace()
            } finally {
                // Closing the BufferedOutputStream flushes its last buffered bytes to disk.
                fis?.close()
                fos?.close()
            }

            return false
        }

        @JvmStatic
        fun isWifiAvailable(): Boolean {
            try {
                // The reachability check runs first, so Wi-Fi is only tested when some network is
                // available.
                if (isNetworkReachable()) {
                    val context = YWImageComponent.getConfig().context ?: return false
                    val mConnectivityManager = context
                            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                    val mNetworkInfo = mConnectivityManager.activeNetworkInfo

                    // The active network must be both available and of type Wi-Fi; a mobile
                    // connection gives false.
                    return (mNetworkInfo != null && mNetworkInfo.isAvailable)
                            && (mNetworkInfo.type == ConnectivityManager.TYPE_WIFI)
                }
            } catch (ex: Exception) {
                // Any failure during the lookup is printed and reported as no Wi-Fi.
                ex.printStackTrace()
            }
            return false
        }

        @JvmStatic
        fun isNetworkReachable(): Boolean {
            val context = YWImageComponent.getConfig().context ?: return false
            val mConnectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val mNetworkInfo = mConnectivityManager.activeNetworkInfo

            // No active network gives null, which becomes false.
            return mNetworkInfo?.isAvailable ?: false
        }
    }
}
