/*
 * Unpacks a replay archive through the native supzip library and then, when the extracted
 * meta.json is at least 15 MB, splits its sections into separate JSON files in the same directory.
 * decompressZipDecAndSplitFile runs the native decompressZipDec first and calls splitFile only
 * when that returns 0. splitFile reads meta.json whole via readMetaFile, parses it with org.json
 * and writes each section through writeString. Most section failures are printed and skipped, so
 * splitFile can return 0 with some output files absent. Every Java method except getResultMessage
 * first consults PatchProxy and returns its result when supported.
 */
package com.bokecc.sdk.mobile.live.util;

import android.text.TextUtils;
import android.util.JsonReader;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.json.JsonUtils;
import com.bokecc.sdk.mobile.live.replay.data.local.ReplayZipChecker;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLiveInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupZipTool {
    /**
     * Passed to each PatchProxy.proxy call below; the instance argument is null because every
     * proxied method is static.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SupZipTool";

    static {
        // Runs once when the class is initialised, so the native decompressZipDec is bound before
        // any method can call it; a missing library makes initialisation throw
        // UnsatisfiedLinkError.
        System.loadLibrary("supzip");
    }

    /**
     * 解压流程，1）通过native方法解压，2）解压成功后拆分meta.json文件
     *
     * @param srcFilePath 源文件
     * @param dstPath     解压缩到此路径
     * @return 0解析解压成功，其它解压失败
     */
    public static int decompressZipDecAndSplitFile(String srcFilePath, String dstPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{srcFilePath, dstPath}, null, changeQuickRedirect, true, 2072, new Class[]{String.class, String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // A nonzero native code is returned unchanged and no split is attempted, e.g. -1 when the
        // input file cannot be opened; otherwise the result is splitFile's 0 or -1.
        int code = decompressZipDec(srcFilePath, dstPath);
        if (code == 0) {
            code = splitFile(dstPath);
        }
        return code;
    }

    /**
     * 将meta.json拆分写入到单独的文件中，meta.json小于15MB时不拆分
     *
     * @param dstPath 解压目录
     * @return 0成功，-1 meta.json不存在或读取失败
     */
    public static int splitFile(String dstPath) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dstPath}, null, changeQuickRedirect, true, 2073, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        File metaFile = new File(dstPath + "/meta.json");
        // A missing meta.json and an IOException from readMetaFile are the only paths that give
        // -1.
        if (!metaFile.exists()) {
            return -1;
        }

        // The limit is 15 * 1024 * 1024 = 15728640 bytes; a 10 MB meta.json returns 0 at once and
        // no section files are written.
        if (metaFile.length() < 15 * 1024 * 1024) {
            return 0;
        }

        //直接解析到内存
        String sMeta = null;
        try {
            sMeta = readMetaFile(dstPath);
        } catch (IOException e) {
            ELog.e(TAG, e.toString());
            return -1;
        }
        // Empty content ends with 0 rather than an error; this covers the empty string
        // readMetaFile returns for zip type 2 and a read that failed before any line was appended.
        if (TextUtils.isEmpty(sMeta)) {
            return 0;
        }

        JSONObject json = null;
        try {
            // A parse failure leaves json null, which is then reported as 0.
            json = new JSONObject(sMeta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == json) {
            return 0;
        }

        try {
            // The value is read but not kept; a missing or non-boolean success key only prints a
            // trace and processing continues.
            json.getBoolean("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject datas = null;
        try {
            // Every section file below is taken from this datas object, so without it nothing is
            // written.
            datas = json.getJSONObject("datas");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null == datas) {
            return 0;
        }
        //template.json
        try {
            // Each section has its own try, so a missing or mistyped key skips only that output
            // file and the later sections still run.
            writeString(datas.getJSONObject("template").toString(), dstPath + "/template.json");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        //liveinfo.json
        try {
            // liveinfo.json is built rather than copied: only startTime and endTime are carried
            // over, each set only when present, then serialised with JsonUtils.
            ReplayLiveInfo liveinfo = new ReplayLiveInfo();
            if (datas.has("startTime")) {
                liveinfo.setStartTime(datas.getString("startTime"));
            }
            if (datas.has("endTime")) {
                liveinfo.setEndTime(datas.getString("endTime"));
            }
            writeString(JsonUtils.toJson(liveinfo), dstPath + "/liveinfo.json");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        //room.json
        try {
            writeString(datas.getJSONObject("room").toString(), dstPath + "/room.json");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        //record.json
        try {
            writeString(datas.getJSONObject("record").toString(), dstPath + "/record.json");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        //pageChange.json draw.json question.json answer.json chatLog.json broadcast.json
        try {
            // The six array sections share one try, so a missing meta object skips all of them,
            // and a failure on one, e.g. draw not being an array, also skips every section after
            // it in this order.
            JSONObject meta = datas.getJSONObject("meta");
            if (meta.has("pageChange")) {
                JSONArray pageChangeArray = meta.getJSONArray("pageChange");
                writeString(pageChangeArray.toString(), dstPath + "/pageChange.json");
            }
            if (meta.has("draw")) {
                JSONArray drawArray = meta.getJSONArray("draw");
                writeString(drawArray.toString(), dstPath + "/draw.json");
            }
            if (meta.has("question")) {
                JSONArray questionArray = meta.getJSONArray("question");
                writeString(questionArray.toString(), dstPath + "/question.json");
            }
            if (meta.has("answer")) {
                JSONArray answerArray = meta.getJSONArray("answer");
                writeString(answerArray.toString(), dstPath + "/answer.json");
            }
            if (meta.has("chatLog")) {
                JSONArray chatLogArray = meta.getJSONArray("chatLog");
                writeString(chatLogArray.toString(), dstPath + "/chatLog.json");
            }
            if (meta.has("broadcast")) {
                JSONArray broadcastArray = meta.getJSONArray("broadcast");
                writeString(broadcastArray.toString(), dstPath + "/broadcast.json");
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        // Reached whenever datas exists, however many section files were actually written.
        return 0;
    }

    /**
     * 用JsonReader打开meta文件
     *
     * @param metaFile meta文件路径
     * @return 0成功，-1文件不存在
     */
    public static int splitFile2(String metaFile) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{metaFile}, null, changeQuickRedirect, true, 2076, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        FileReader fileReader;
        try {
            // A FileNotFoundException maps to -1; any path that opens returns 0.
            fileReader = new FileReader(metaFile);
        } catch (FileNotFoundException e) {
            return -1;
        }

        JsonReader reader = new JsonReader(fileReader);

        return 0;
    }

    /**
     * Reads path/meta.json as UTF-8 into one string, joining lines with their line terminators
     * removed. Exceptions while opening or reading are printed rather than thrown, so the caller
     * may receive partial or empty content.
     */
    private static String readMetaFile(String path) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{path}, null, changeQuickRedirect, true, 2074, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        StringBuilder sb = new StringBuilder();
        int type = ReplayZipChecker.checkZipType(path);
        // Checked before the file is opened: a type of 2 from ReplayZipChecker returns an empty
        // string, which splitFile treats as nothing to split.
        if (type == 2) {
            return "";
        }
        File meta = new File(path + "/meta.json");
        FileInputStream in = null;
        InputStreamReader inr = null;
        BufferedReader fbr = null;
        try {
            in = new FileInputStream(meta);
            inr = new InputStreamReader(in, "UTF-8");
            // The buffer holds 5 * 1024 * 1024 = 5242880 chars, so a file over the 15 MB split
            // threshold is read in a few large fills.
            fbr = new BufferedReader(inr, 5 * 1024 * 1024);
            String line = null;
            while ((line = fbr.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so one failed close still lets the others be
            // closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    ELog.e(TAG, "IO stream close exception");
                }
            }
            if (inr != null) {
                try {
                    inr.close();
                } catch (Exception e) {
                    ELog.e(TAG, "IO stream close exception");
                }
            }
            if (fbr != null) {
                try {
                    fbr.close();
                } catch (Exception e) {
                    ELog.e(TAG, "IO stream close exception");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Replaces the file's contents with content using FileWriter's default charset. Write errors
     * are logged here rather than thrown, so a failed write does not stop the caller from moving
     * on to the next section.
     */
    private static void writeString(String content, String file) throws IOException {
        if (PatchProxy.proxy(new Object[]{content, file}, null, changeQuickRedirect, true, 2075, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FileWriter fw = null;
        try {
            fw = new FileWriter(new File(file));
            fw.write(content);
            fw.flush();
        } catch (Exception e) {
            ELog.e(TAG, "writeString exception");
        } finally {
            // fw may still be null here; the resulting exception is logged as a close failure
            try {
                fw.close();
            } catch (Exception e) {
                ELog.e(TAG, "IO stream close exception");
            }
        }
    }

    /**
     * 解压
     *
     * @param srcFilePath 源文件
     * @param dstPath     解压缩到此路径
     */
    public static native int decompressZipDec(String srcFilePath, String dstPath);

    /**
     * 根据错误码获取错误信息
     */
    public static String getResultMessage(int errorCode) {
        String result;
        // Codes 0 to -5 have their own messages; any other value, positive ones included, maps to
        // the unknown message.
        switch (errorCode) {
            case 0:
                result = "成功";
                break;
            case -1:
                result = "打开输入文件失败";
                break;
            case -2:
                result = "本地生成(dst)内部目录或文件失败,fopen或mkdir失败，检测是否有权限或者目录名是否正确";
                break;
            case -3:
                result = "获取压缩文件中具体文件信息失败";
                break;
            case -4:
                result = "获取全局信息失败";
                break;
            case -5:
                result = "打开或读取压缩文件的内部文件失败";
                break;
            default:
                result = "未知";
                break;
        }
        return result;
    }
}
