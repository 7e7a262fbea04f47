/*
 * Builds the list of today's log files for the current user and environment from the app's log
 * folder on external storage, and adopts files written before a user id was known. getCurrentList
 * refills the shared currentFileNameList and currentFileName fields. It renames matching "default"
 * files to carry the user id and moves their stored FileTime JSON in MMKV from the old name key to
 * the new one.
 */
package com.aldatra.xinling.base.debug

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.aldatra.xinling.base.main.BaseApplication
import com.aldatra.xinling.base.util.CommonTools
import com.aldatra.xinling.base.util.FileUtil
import com.aldatra.xinling.base.util.MMKVUtils
import java.io.File
import kotlin.jvm.JvmStatic

object DebugFileList {

    /**
     * Reused across calls: getCurrentList clears and returns this same instance, so a caller's
     * reference changes on the next call.
     */
    var currentFileNameList: ArrayList<String> = ArrayList()
    /**
     * Name of the last file added, in listFiles order, or empty when none matched.
     */
    var currentFileName :String = ""

    @JvmStatic
    fun getCurrentList(): ArrayList<String> {
        // When external storage is not mounted nothing is cleared, so the previous call's results
        // are returned unchanged.
        if (android.os.Environment.getExternalStorageState() == android.os.Environment.MEDIA_MOUNTED) {
            currentFileNameList.clear()
            currentFileName = ""
            val userId = if (TextUtils.isEmpty(BaseApplication.userId)) "default" else BaseApplication.userId
            // appEnv 1 maps to dev, 2 to staging and any other value to prod; later matching is a
            // plain substring test on the file name.
            val env = if(BaseApplication.appEnv == 1) "dev" else if(BaseApplication.appEnv == 2) "staging" else "prod"
            val dir: File = File( CommonTools.getSdPackagePath(BaseApplication.app)+"/log/")
            if (!dir.exists() || !dir.isDirectory()) {
                return currentFileNameList

            }
            val files: Array<File>? = dir.listFiles()
            if (files == null) {
                Log.e("DebugFileList", "无法获取目录文件列表，可能是权限问题或目录不存在")
                return currentFileNameList
            }
            for (tmp in files) {
                if (tmp.isDirectory) {
                    continue
                }
                // Only names containing today's date string from getSimpDate are considered.
                if(!tmp.name.contains(CommonTools.getSimpDate())){
                    continue
                }
                if(tmp.name.contains("default") && tmp.name.contains(env)) {
                    if (userId != "default") {
                        // Files logged under the placeholder user are renamed by replacing every
                        // "default" substring with the real user id.
                        val newNmae = FileUtil.renameFile(tmp, tmp.name.replace("default", userId))
                        Log.d("DebugFileList", "getCurrentList rename " + newNmae.name)
                        currentFileName = newNmae.name
                        currentFileNameList.add(newNmae.name)
                        // tmp still holds the old path, so tmp.name is the pre-rename key; the
                        // JSON is parsed into FileTime and re-serialized under the new name before
                        // the old key is removed.
                        val fileTimeStr = MMKVUtils.getString(tmp.name)
                        if(!TextUtils.isEmpty(fileTimeStr) ) {
                            val gson = Gson()
                            var fileTime: FileTime = gson.fromJson(fileTimeStr, FileTime::class.java)
                            val fileTimeJson: String = gson.toJson(fileTime)
                            MMKVUtils.putString(newNmae.name, fileTimeJson)
                            MMKVUtils.reMoveString(tmp.name)
                        }
                        continue;
                    }
                    if (tmp.name.contains(env)) {
                        currentFileName = tmp.name
                        currentFileNameList.add(tmp.name)
                        Log.d("DebugFileList", "getCurrentList userId is null " + tmp.name)
                    }
                    continue
                }
                if (tmp.name.contains(userId) && tmp.name.contains(env)) {
                    // Files of 50 MiB (52,428,800 bytes) or more are skipped and never become
                    // currentFileName.
                    if (tmp.length() < 50 * 1024 * 1024) {
                        currentFileName = tmp.name
                        Log.d("DebugFileList", "getCurrentList " + tmp.name)
                        currentFileNameList.add(tmp.name)
                    }
                    continue
                }
                Log.d("DebugFileList", "getCurrentList else currentFileName " + currentFileName)
            }
        }
        return currentFileNameList
    }
}
