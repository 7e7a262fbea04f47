/*
 * Extracts every file entry of a zip archive into a folder and reports the outcome as a boolean
 * instead of throwing.
 */
package com.aldatra.xinling.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip 文件。
 */
public class ZipUtils {

    /**
     * 把 zipFilePath 解压到 folderPath 目录下，失败时记录日志并返回 false。
     */
    public static boolean upZipFile(String zipFilePath, String folderPath) {
        File folder = new File(folderPath);
        try (ZipFile zipFile = new ZipFile(zipFilePath)) {
            // The trailing separator makes the prefix check exact. Without it, a sibling folder
            // named "out2" would pass as lying inside "out".
            String rootPath = folder.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // 不解压到目标目录之外
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    // Such entries, for example names containing "../", are skipped silently and
                    // do not count as a failure.
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An archive may list a file without its directory entry, so the file's folder
                // cannot be assumed to exist yet.
                FileUtil.createPathForFile(target);
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            // Any IOException, whether from opening the archive or from a single entry, ends the
            // whole extraction with false. Files already written stay on disk.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
