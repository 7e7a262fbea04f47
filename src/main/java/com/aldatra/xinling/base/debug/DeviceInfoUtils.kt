/*
 * Reports the Android version and derives a device identifier. getUniqueId tries the Android ID
 * first, then the Wi-Fi MAC address, then Build.SERIAL. It moves on whenever the previous source
 * gives an empty or null value or throws. Exceptions from each step are caught, so these lookups
 * do not make the method throw.
 */
package com.aldatra.xinling.base.debug

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.aldatra.xinling.base.main.BaseApplication
import kotlin.jvm.JvmStatic

object DeviceInfoUtils {

    @JvmStatic
    fun getAndroidVersion(): String {
        // Example: on API 33 this gives "Android 13 (API 33)"; on API 22, which has no entry, it
        // gives "api:22 (API 22)".
        return getAndroidVersionName() + " (API " + Build.VERSION.SDK_INT + ")"
    }

    private fun getAndroidVersionName(): String {
        // Only the listed API levels get a release name; levels such as 22, 25 or 27 fall to the
        // else branch.
        return when (Build.VERSION.SDK_INT) {
            21 -> "Android 5.0 (Lollipop)"
            23 -> "Android 6.0 (Marshmallow)"
            24 -> "Android 7.0 (Nougat)"
            26 -> "Android 8.0 (Oreo)"
            28 -> "Android 9.0 (Pie)"
            29 -> "Android 10"
            30 -> "Android 11"
            31 -> "Android 12"
            32 -> "Android 12L"
            33 -> "Android 13"
            34 -> "Android 14"
            35 -> "Android 15"
            else -> "api:${Build.VERSION.SDK_INT}"
        }
    }

    @JvmStatic
    fun getUniqueId(application: BaseApplication): String? {
        var uniqueId: String? = ""
        var ID_WITH: String? = ""
        try {
            ID_WITH = getAndroidID(application);
        } catch (e: Exception) {
            Log.getStackTraceString(e)
            ID_WITH = ""
        }
        Log.d("DeviceIdUtil", "AndroidID " + ID_WITH)
        try {
            // Returns as soon as a usable Android ID is found, so the MAC and serial lookups run
            // only without one.
            if (!TextUtils.isEmpty(ID_WITH)) {
                return ID_WITH
            }
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
        //如果AndroidID为null
        try {
            if (TextUtils.isEmpty(ID_WITH)) {
                ID_WITH = getMacAddr(application);
            }
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
        Log.d("DeviceIdUtil", "MacAddr " + ID_WITH)
        //如果Mac地址为null
        try {
            if (TextUtils.isEmpty(ID_WITH)) {
                ID_WITH = getDeviceSerialNumber();
            }
        } catch (e: Exception) {
            Log.getStackTraceString(e)
        }
        uniqueId = ID_WITH
        Log.d("DeviceIdUtil", "serialNumber uniqueId " + uniqueId)

        return uniqueId
    }

    fun getAndroidID(application: BaseApplication): String {
        // A null from Settings.Secure and the value named in the comment below both become the
        // empty string, which getUniqueId treats as missing.
        val androidId =
            Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID)
        //"9774d56d682e549c" 是无效的 AndroidID
        return if (androidId == "9774d56d682e549c" || androidId == null) "" else androidId
    }

    fun getMacAddr(application: BaseApplication): String? {
        val wm =
            application.getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The Wi-Fi lock is held only around the connection-info read and is released right after
        // it.
        val lock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "myWifiLock")
        lock.acquire()
        val macAddr = wm.getConnectionInfo().macAddress
        lock.release()
        return macAddr
    }

    fun getDeviceSerialNumber(): String {
        var deviceSerial: String = Build.SERIAL
        return deviceSerial
    }
}
