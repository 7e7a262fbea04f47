/*
 * Static helpers for files, video and log files in an Android app, each called on its own with no
 * required call order. The java.io helpers copy, read, write, delete and rename files, and report
 * failure through return values such as false, null or an empty result rather than by throwing.
 * The video helpers decide whether a file is video from its MIME type or an extension table, and
 * turn a path or content Uri into a MediaStore _ID before fetching a thumbnail. The log helpers
 * work in a "log/" folder under BaseApplication.app.sdPackagePath, gzip large logs, and keep a
 * JSON time window per file name in MMKVUtils. The only shared state is the extension table,
 * filled once by the static block.
 */
package com.aldatra.xinling.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.FileTime;
import com.aldatra.xinling.base.main.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class FileUtil {
    private static String TAG = "FileUtil";
    /**
     * Upper-case video extensions. Only the keys matter: lookups test the value against null, and
     * every value stored is an empty string.
     */
    private static Map<String, String> videoType = new HashMap<>();

    static {
        videoType.put("MP4", "");
        videoType.put("M4V", "");
        videoType.put("3GP", "");
        videoType.put("3GPP", "");
        videoType.put("3G2", "");
        videoType.put("3GPP2", "");
        videoType.put("WMV", "");
        videoType.put("RMVB", "");
        videoType.put("MKV", "");
        videoType.put("FLV", "");
        videoType.put("AVI", "");
        videoType.put("NAVI", "");
        videoType.put("ASF", "");
        videoType.put("MOV", "");
        videoType.put("MPEG", "");
        videoType.put("SWF", "");
    }

    /**
     * Returns true when the file is gone afterward, so a null argument and an already-missing file
     * both count as success.
     */
    public static boolean deleteFile(File f) {
        if (f == null) return true;
        try {
            if (f.exists()) {
                f.delete();
            }
        } catch (Exception e) {

            // If delete throws, removal is put off until the JVM exits, and the method still
            // returns false because the file exists at this point.
            f.deleteOnExit();
            e.printStackTrace();
        }
        return !f.exists();
    }

    public static void deleteDir(String dirPath) {
        deleteDirWihtFile(new File(dirPath));
    }

    /**
     * Deletes depth-first: plain files at each level, then subfolders recursively, and the folder
     * itself last, because File.delete only removes a directory once it is empty.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        dir.delete();
    }

    /**
     * Walks the tree depth-first and appends only non-directories to the caller's list. It returns
     * that same list, so results build up across the recursive calls; directories themselves are
     * never added.
     */
    public static ArrayList<File> getDirFiles(File dir, ArrayList<File> fileList) {
        for (File file : dir.listFiles()) {
            if (file.isDirectory())
                getDirFiles(file, fileList);
            else
                fileList.add(file);
        }
        return fileList;
    }

    /**
     * Removes everything inside dir but keeps dir itself. A null or missing dir gives false.
     */
    public static boolean emptyDirFiles(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] files = dir.listFiles();
        // listFiles gives null when dir is not a directory or cannot be read, and that case is
        // treated as already empty.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders are emptied first so that the delete below can remove them.
                emptyDirFiles(file);
            }
            file.delete();
        }
        // Success is decided by listing again: the result is true only when nothing is left after
        // the deletes.
        File[] files1 = dir.listFiles();
        return files1.length == 0 || files1 == null;
    }

    /**
     * Copies src onto target and creates any missing parent folders of target. It returns false
     * for null arguments or a missing source.
     */
    public static boolean copyFile(File src, File target) {
        if (src == null || target == null || !src.exists())
            return false;
        // Identical paths count as success without copying, since opening the target for writing
        // would truncate the source it is reading.
        if (src.getPath().equals(target.getPath()))
            return true;
        if (!target.getParentFile().exists())
            target.getParentFile().mkdirs();
        try {
            FileInputStream in = new FileInputStream(src);
            // writeToFile swallows its own errors, so success is judged by comparing the target's
            // length with the source's.
            writeToFile(in, target);
            return target.length() == src.length();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Streams in to target through a 5 KB buffer and overwrites any existing target. On a
     * successful copy the input stream is closed here too, so callers must not reuse it. Errors
     * are only printed.
     */
    public static void writeToFile(InputStream in, File target) {
        try {
            BufferedInputStream is = new BufferedInputStream(in);
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(target));
            int count = 0;
            byte[] buffer = new byte[5 * 1024];
            while (-1 != (count = is.read(buffer))) {
                os.write(buffer, 0, count);
            }
            os.flush();
            is.close();
            os.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Three outcomes: the file's bytes; a zero-length array when file is null or missing; and null
     * when reading fails, which lets callers tell a read error from an absent file.
     */
    public static byte[] getFileByteArray(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            if (file == null || !file.exists()) {
                return "".getBytes("utf-8");
            }
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = fis.read(cache)) != -1) {
                bos.write(cache, 0, nRead);
            }
            fis.close();
            bos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overwrites file with data and creates parent folders first; a null file or null data does
     * nothing. Closing the buffered stream in finally flushes the bytes, so the data reaches the
     * file without an explicit flush.
     */
    public static void writeToFile(File file, byte[] data) {
        if (file == null || data == null) return;
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the last extension, so "a.b.txt" gives "a.b". Only p > 0 strips, so a name whose only
     * dot is its first character, such as ".nomedia", comes back whole. Null gives null.
     */
    public static String getSimpleName(String path) {
        if (path == null) return null;

        int p = path.lastIndexOf(".");
        if (p > 0) {
            path = path.substring(0, p);
        }
        return path;
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and returns its bytes, or null when the file
     * cannot be opened or read. Both streams are closed in finally, and errors on close are
     * ignored.
     */
    public static byte[] encodeDugFile(Context ctx, File file) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
        FileInputStream fi = null;
        try {
            int count = 0;
            fi = new FileInputStream(file);
            byte[] buffer = new byte[1024 * 4];
            while (-1 != (count = fi.read(buffer))) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (fi != null)
                    fi.close();
            } catch (IOException e) {
            }
            try {
                baos.close();
            } catch (IOException e) {
            }
        }
        return baos.toByteArray();
    }

    /**
     * Resolves a file path to its MediaStore video _ID by matching the DATA column, then hands off
     * to the _ID overload. A path with no matching row gives null.
     */
    public static Bitmap getVideoThumbnail(Context ctx, String path) {
        ContentResolver cr = ctx.getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media._ID};
        String where = MediaStore.Video.Media.DATA + " = ?";
        // The path is passed as a selection argument, so it is bound to the "?" rather than pasted
        // into the query text.
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, where, new String[]{path}, null);
        cursor.moveToFirst();
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        cursor.close();
        return getVideoThumbnail(ctx, cr, id);
    }

    /**
     * Works like the path overload, but reads _ID from the first row that the given content Uri
     * returns.
     */
    public static Bitmap getVideoThumbnail(Context ctx, Uri uri) {
        ContentResolver cr = ctx.getContentResolver();
        String[] projection = new String[]{MediaStore.Video.Media._ID};
        Cursor cursor = cr.query(uri, projection, null, null, null);
        cursor.moveToFirst();
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        cursor.close();
        return getVideoThumbnail(ctx, cr, id);
    }

    /**
     * 根据ID获取视频缩略图
     */
    public static Bitmap getVideoThumbnail(Context ctx, ContentResolver cr, int ID) {
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves the
        // memory of the decoded thumbnail. MINI_KIND asks for the medium-size stored thumbnail.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return MediaStore.Video.Thumbnails.getThumbnail(cr, ID,
                MediaStore.Images.Thumbnails.MINI_KIND, options);

    }

    /**
     * 视频缩略图
     *
     * @param videoPath 视频地址
     * @param width     宽度
     * @param height    高度
     * @param kind      MediaStore.Images.Thumbnails.MICRO_KIND,
     *                  MediaStore.Images.Thumbnails.MINI_KIND, 或者
     *                  MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
     */
    public static Bitmap createVideoThumbnail(String videoPath, int width,
                                              int height, int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        // Scales and centre-crops the decoded frame to exactly width × height.
        // OPTIONS_RECYCLE_INPUT frees the intermediate bitmap once the cropped copy exists.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }


    /**
     * A non-empty MIME type settles the answer when its major type is "video", compared
     * case-insensitively. Otherwise, or when there is no MIME type, the upper-cased extension is
     * looked up in the table. For example, ("mp4", "application/octet-stream") fails the MIME
     * check, but "MP4" is in the table, so the result is true.
     */
    public static boolean isVideoFile(String fileSubfix, String mineType) {
        if (StringUtil.isEmpty(mineType)) {
            if (StringUtil.isEmpty(fileSubfix)) {
                return false;
            }
            String type = fileSubfix.toUpperCase();
            return videoType.get(type) == null ? false : true;
        }
        // Only the text before the first "/" is compared, so "video/mp4" yields "video".
        String[] types = mineType.split("/");
        String type = types[0];
        if ("video".equals(type.toLowerCase())) {
            return true;
        }
        if (StringUtil.isEmpty(fileSubfix)) {
            return false;
        }
        type = fileSubfix.toUpperCase();
        return videoType.get(type) == null ? false : true;
    }

    public static boolean checkURI(URI uri) {
        if (!uri.isAbsolute()) {
            Debug.d(TAG, "URI is not absolute: " + uri);
            return false;
        }
        if (!uri.getRawSchemeSpecificPart().startsWith("/")) {
            Debug.d(TAG, "URI is not hierarchical: " + uri);
            return false;
        }
        if (!"file".equals(uri.getScheme())) {
            Debug.d(TAG, "Expected file scheme in URI: " + uri);
            return false;
        }
        if (StringUtil.isEmpty(uri.getRawPath())) {
            Debug.d(TAG, "Expected non-empty path in URI: " + uri);
            return false;
        }
        if (uri.getRawAuthority() != null) {
            Debug.d(TAG, "Found authority in URI: " + uri);
            return false;
        }
        if (uri.getRawQuery() != null) {
            Debug.d(TAG, "Found query in URI: " + uri);
            return false;
        }
        if (uri.getRawFragment() != null) {
            Debug.d(TAG, "Found fragment in URI: " + uri);
            return false;
        }
        return true;
    }

    /**
     * Returns the text after the last dot, without the dot, so "a.b.txt" gives "txt" and "a."
     * gives an empty string. A name with no dot, or with a dot only at index 0 as in ".nomedia",
     * gives null.
     */
    public static String getFileSuffixName(String fileName) {
        if (fileName == null) return null;
        int index = fileName.lastIndexOf(".");
        if (index > 0) {
            return fileName.substring(index + 1, fileName.length());
        } else {
            return null;
        }
    }

    /**
     * Renames oldName to newName inside fileSrcPath. It returns the old File when the names match,
     * the source is missing or newName is already taken. Otherwise it returns the new-name File
     * once renameTo has been called.
     */
    public static File renameFile(String fileSrcPath, String oldName,
                                  String newName) {
        File oldfile = new File(fileSrcPath, oldName);

        if (!oldName.equals(newName)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
            File newfile = new File(fileSrcPath, newName);
            if (!oldfile.exists()) {
                Debug.d(TAG, "原文件不存在！");
                return oldfile;// 重命名文件不存在
            }
            if (newfile.exists()) {// 若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                Debug.d(TAG, "新文件名已经存在！");
                return oldfile;
            } else {
                oldfile.renameTo(newfile);
                return newfile;
            }
        } else {
            Debug.d(TAG, "新文件名和旧文件名相同！");
            return oldfile;
        }
    }

    /**
     * Follows the same rules as the path-based overload and places the new file in oldFile's
     * parent folder.
     */
    public static File renameFile(File oldFile, String newName) {

        if (!oldFile.getName().equals(newName)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
            if (!oldFile.exists()) {
                Debug.d(TAG, "原文件不存在！");
                return oldFile;// 重命名文件不存在
            }
            File newfile = new File(oldFile.getParent(), newName);
            if (newfile.exists()) {// 若在该目录下已经有一个文件和新文件名相同，则不允许重命名
                Debug.d(TAG, "新文件名已经存在！");
                return oldFile;
            } else {
                oldFile.renameTo(newfile);
                return newfile;
            }
        } else {
            Debug.d(TAG, "新文件名和旧文件名相同！");
            return oldFile;
        }
    }

    /**
     * Makes sure f's parent folders exist so that f can then be opened for writing. A null f does
     * nothing.
     */
    public static void createPathForFile(File f) {
        if (f == null) return;

        File pf = f.getParentFile();
        if (!pf.exists()) {
            pf.mkdirs();
        }
    }

    /**
     * Builds a player for path only to read its duration, then releases it straight away.
     * MediaPlayer.create prepares the player synchronously, so this call blocks while the source
     * is opened.
     */
    public static int getAudioDuration(Context ctx, String path) {
        int time = 0;
        MediaPlayer mp = MediaPlayer.create(ctx, Uri.parse(path));
        if (mp == null) return 0;
        time = mp.getDuration();
        mp.release();
        // Milliseconds to whole seconds, truncated: 2999 ms gives 2. MediaPlayer.create returns
        // null for an unplayable source, which gives 0.
        return time / 1000;
    }


    /**
     * Formats a byte count as KB, MB or GB. Each step divides by 1024 but changes unit at 1000. So
     * 1,536,000 bytes is 1500 KB, moves on, and becomes about 1.46 MB. 1,048,000 bytes, about 1023
     * KB, is also shown in MB, as a value just under 1. Zero or a negative count gives "0KB".
     */
    public static String getFileSizeStr(double format) {
        if (format <= 0) {
            return "0KB";
        } else {
            String unit = "KB";
            format = format / 1024;
            if (format < 1000) {
                unit = "KB";
            } else {
                format = format / 1024;
                if (format < 1000) {
                    unit = "MB";
                } else {
                    format = format / 1024;
                    unit = "GB";
                }
            }
            return StringUtil.decimalFormat(format, 2) + unit;
        }
    }

    /**
     * Looks for a name that does not exist yet by putting "(index)" before the extension. Each
     * retry adds to the current name, so when "a.txt" and "a(1).txt" are both taken the result is
     * "a(1)(1).txt". A name with no extension ends in "(1).". The index stays the same on every
     * retry.
     */
    private static File getNewFile(File file, int index) {
        if (file.exists()) {
            String path = file.getParent() + File.separator;
            String nameSimple = FileUtil.getSimpleName(file.getName());
            String subfix = FileUtil.getFileSuffixName(file.getName());
            String fullName = nameSimple + "(" + index + ")." + (subfix == null ? "" : subfix);
            File new_file = new File(path + fullName);
            return getNewFile(new_file, index);
        } else {
            return file;
        }
    }

    /**
     * Starts the search at index 1. A file that does not exist is returned unchanged.
     */
    public static File getNewFile(File file) {
        return getNewFile(file, 1);
    }

    /**
     * Asks the media scanner to index path so the file shows up in gallery apps. The null MIME
     * list lets the scanner work out the type itself. Scanning runs asynchronously, and the
     * callback only logs.
     */
    public static void scanFileToPhotoAlbum(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Debug.d(TAG, "Finished scanning " + path);
            }
        });
    }

    /**
     * Writes a gzip copy of a log file of at least 5 MiB (5,242,880 bytes). Smaller files and
     * missing paths are skipped with a log line. The source file is left in place.
     */
    public static void compressLogFile(String filePath) {
        File inputFile = new File(filePath);
        if (!inputFile.exists() || !inputFile.isFile()) {
            Log.e(TAG, "文件不存在或不是文件");
            return;
        }
        if (inputFile.length() < 1024 * 1024 * 5) {
            Log.i(TAG, "文件大小小于5M，跳过压缩");
            return;
        }
        // Every "001" in the whole path, folder names included, becomes "002" before ".gz" is
        // added, so "/logs/app_001.txt" gives "/logs/app_002.txt.gz". An existing output file is
        // overwritten.
        String outputFilePath = filePath.replace("001", "002") + ".gz";

        // 使用FileInputStream读取源文件，FileOutputStream写入目标文件
        try (FileInputStream fis = new FileInputStream(inputFile);
             FileOutputStream fos = new FileOutputStream(outputFilePath);
             GZIPOutputStream gzos = new GZIPOutputStream(fos)) {

            byte[] buffer = new byte[1024 * 4];
            int bytesRead;

            // 读取源文件并写入到GZIPOutputStream
            while ((bytesRead = fis.read(buffer)) != -1) {
                gzos.write(buffer, 0, bytesRead);
            }

            // 结束GZIP压缩流
            gzos.finish();
            // Reached only when every write and finish succeeded. The resources then close in
            // reverse order: gzos, fos, fis.
            Log.i(TAG, "文件压缩成功: " + outputFilePath);
        } catch (IOException e) {
            Log.e(TAG, "文件压缩失败", e);
        }
    }

    /**
     * Stores a JSON FileTime under the file's name in MMKVUtils. Its start is the current hour and
     * minute, and its end is four hours later.
     */
    public static void process(File file) {
        Calendar calendar = Calendar.getInstance();
        int begin = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);


        FileTime fileTime = new FileTime();
        String timeStart = begin + ":" + min;
        fileTime.setStartTime(timeStart);
        // The hour is increased without wrapping and neither part is zero-padded, so at 22:05 the
        // pair is "22:5" and "26:5".
        String timeEnd = (begin + 4) + ":" + min;
        fileTime.setEndTime(timeEnd);


        Gson gson = new Gson();
        String json = gson.toJson(fileTime);

        MMKVUtils.putString(file.getName(), json);
        Log.e(TAG, "process " + file.getName());
    }


    /**
     * Removes the entry that process stored under this file's name.
     */
    public static void processRemove(File file) {
        Log.e(TAG, "processRemove " + file.getName());
        MMKVUtils.reMoveString(file.getName());
    }

    /**
     * Returns the first regular file in the log folder whose name contains both today's date text
     * from CommonTools.getSimpDate and the stored "userId" value. It returns null when the folder
     * is missing, when nothing matches, or when any exception is thrown, since exceptions are
     * swallowed. When several files match, the pick follows listFiles order, which is not
     * specified.
     */
    public static File getCurrentFile() {
        String logPath = BaseApplication.app.sdPackagePath + "log/";

        try {

            File file = new File(logPath);
            if (!file.exists()) {
                return null;
            }

            if (file.isDirectory()) {
                String simpDate = CommonTools.getSimpDate();

                String id = MMKVUtils.getString("userId");

                File files[] = file.listFiles();
                for (File f : files) {
                    if (f.isDirectory()) {
                        continue;
                    }
                    if (f.getName().contains(simpDate) && f.getName().contains(id)) {
                        Log.e(TAG, "getCurrentFile " + f.getName());
                        return f;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Collects the regular files in the log folder, sorts them by the date after the first "_" in
     * each name, and returns at most the first two. The result is null when the folder is missing
     * or not a directory, or when anything throws.
     */
    public static List<File> getCurrentTwoFile() {
        String logPath = BaseApplication.app.sdPackagePath + "log/";
        List<File> files = new ArrayList<>();
        try {
            File file = new File(logPath);
            if (!file.exists()) {
                return null;
            }

            if (file.isDirectory()) {
                File logFiles[] = file.listFiles();
                for (File f : logFiles) {
                    if (f.isDirectory()) {
                        continue;
                    }
                    CommonTools.getSimpDate();
                    files.add(f);
                }
                // 按文件名中 "_" 后的日期排序
                Collections.sort(files, (o1, o2) -> {
                    // Element 1 of each split is parsed by DateUtil.getSimpDate. A name without
                    // "_" throws here, which aborts the sort and leads to the logged null result.
                    String[] split = o1.getName().split("_");
                    String[] split1 = o2.getName().split("_");

                    String simpDate1 = split[1];
                    String simpDate2 = split1[1];

                    Date simp2 = DateUtil.getSimpDate(simpDate2);
                    Date simp1 = DateUtil.getSimpDate(simpDate1);

                    // A positive difference sorts o1 after o2. Whether the newest files come first
                    // therefore depends on how DateUtil.getDateDiff signs its result.
                    long dateDiff = DateUtil.getDateDiff(simp1, simp2);
                    if (dateDiff > 0) {
                        return 1;
                    } else if (dateDiff < 0) {
                        return -1;
                    }
                    return 0;
                });
                // subList returns a view backed by files, not a separate list.
                if (files.size() > 2) {
                    return files.subList(0, 2);
                }
                return files;
            }
        } catch (Exception e) {
            Log.e(TAG, "getCurrentTwoFile " + Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Returns "first-second" with both parts in HH:mm. The first part comes from
     * getFileCreationTime and is filled only on API 26 and above; the second comes from
     * lastModified. If either part is empty, for example on an older API, or when file is null or
     * missing, the result is an empty string.
     */
    public static String getFileTime(File file) {
        String modifyTimeString = "";
        String createTimeString = "";
        if (file == null) {
            return "";
        }


        if (file.exists()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    long fileCreationTime = getFileCreationTime(file);
                    // 将 long 转换为 Date
                    Date date = new Date(fileCreationTime);
                    // 创建一个 SimpleDateFormat 对象来格式化日期
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    createTimeString = sdf.format(date);
                    Log.d(TAG, "创建时间: " + createTimeString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 获取文件的最后修改时间
            long lastModified = file.lastModified();

            // 将 long 转换为 Date
            Date modifyTime = new Date(lastModified);

            // 创建一个 SimpleDateFormat 对象来格式化日期
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            modifyTimeString = sdf.format(modifyTime);

            Log.d(TAG, "最后修改时间: " + modifyTimeString);
        } else {
            Log.e(TAG, "文件不存在");
        }


        if (modifyTimeString.isEmpty() ||
                createTimeString.isEmpty()) {
            return "";
        }

        return createTimeString + "-" + modifyTimeString;
    }

    /**
     * Calls File.lastModified through reflection, so the value equals file.lastModified(). Any
     * reflection failure gives 0, which getFileTime formats as the epoch's HH:mm in the local time
     * zone.
     */
    private static long getFileCreationTime(File file) {
        try {
            // 通过反射调用 lastModified
            Method getUnionFileAttributes = file.getClass().getMethod("lastModified");
            return (Long) getUnionFileAttributes.invoke(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
