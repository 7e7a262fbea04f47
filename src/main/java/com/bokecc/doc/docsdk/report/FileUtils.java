/*
 * Static helpers for local files: copying one file, deleting a tree, creating files and folders,
 * and extracting a zip archive into a folder. extractZip walks the archive entries and skips names
 * that contain a parent-directory step. It can also keep only the names that contain a filter
 * string, and it hands each remaining entry to extractEntry, which relies on createFile(File) and
 * ensureDirectory to build the output paths. The String-based createFile and ensureFileExists
 * create nothing: they report whether a path exists or, on Android 10 and later, whether it opens
 * as a content URI through DocSDK's stored application context.
 */
package com.bokecc.doc.docsdk.report;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.doc.docsdk.DocSDK;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    /**
     * Chunk size for copying zip entries; copyFile uses its own 1 KB buffer instead.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Overwrites des if it exists, creating its missing parent folders first; a missing source is
     * reported with an unchecked RuntimeException rather than an IOException.
     */
    public static void copyFile(String src, String des) throws IOException {

        File s = new File(src);
        if (!s.exists()) {
            throw new RuntimeException("source patch does not exist :  " + src);
        }

        File d = new File(des);
        if (!d.getParentFile().exists()) {
            d.getParentFile().mkdirs();
        }


        InputStream in = new FileInputStream(s);
        try {


            OutputStream out = new FileOutputStream(d);


            try {

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // For a file, read blocks until at least one byte is read or returns -1 at end of
                // stream, so the loop ends only at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // The inner finally closes the output before the outer one closes the input, so
                // both are closed even when the copy throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * A null filter means every entry is extracted; returns the files and folders that extraction
     * produced.
     */
    public static List<File> unzip(String zipFile, String targetDir) throws IOException {

        return extractZip(new File(zipFile), new File(targetDir), null);
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory, so all children go
     * before the directory itself; failed deletions are ignored.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles gives null when the directory cannot be listed; then only the directory
            // itself is tried.
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * A missing file is not created here: the String overload of createFile returns true only for
     * a path that exists or for a readable content URI.
     */
    public static boolean ensureFileExists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists()
                ? true : createFile(file.getAbsolutePath());
    }

    /**
     * An existing path counts as success only when it is a regular file; otherwise parent folders
     * are made and an empty file is created, with an IOException turned into false.
     */
    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            return file.isFile();
        }

        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createFile(String path) {
        File file = toFile(path);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return true;
        }
        // Reached only for a path that is not present on disk; a content URI string succeeds if it
        // can be opened for reading.
        return canAccessContentUri(path);
    }

    /**
     * Checks readability by opening a read descriptor and closing it at once; always false below
     * Android 10 or while DocSDK's context is unset.
     */
    private static boolean canAccessContentUri(String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (DocSDK.mApplicationContext == null) {
                return false;
            }
            AssetFileDescriptor descriptor;
            try {
                Uri uri = Uri.parse(path);
                descriptor = DocSDK.mApplicationContext.getContentResolver().openAssetFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) {
                return false;
            }
            if (descriptor == null) {
                return false;
            }
            try {
                descriptor.close();
            } catch (IOException ignored) {

            }
            return true;
        }
        return false;
    }

    /**
     * Returns null when either file argument is null. The filter is a substring test, so a path of
     * img also matches a/img2/x.png.
     */
    public static List<File> extractZip(File zipFile, File targetDir, String path)
            throws IOException {

        if (zipFile == null || targetDir == null) {
            return null;
        }

        List<File> content = new ArrayList<>();
        // The archive is opened before the try block, so the finally that closes it covers only
        // the entry walk.
        ZipFile file = new ZipFile(zipFile);
        Enumeration<? extends ZipEntry> entries = file.entries();
        try {
            if (TextUtils.isEmpty(path)) {
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    // Backslashes become slashes first, so a name written with Windows separators
                    // still trips the ../ check and lands in a subfolder.
                    String entryName = entry.getName().replace("\\", "/");
                    if (entryName.contains("../")) {
                        Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                        continue;
                    }
                    // A false result stops the whole extraction; the returned list then ends with
                    // the target that could not be written.
                    if (!extractEntry(targetDir, content, file, entry, entryName))
                        break;
                }

            } else {
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName().replace("\\", "/");
                    if (entryName.contains("../")) {
                        Log.e("ZipUtils", "entryName: " + entryName + " is dangerous!");
                        continue;
                    }
                    if (entryName.contains(path)) {
                        if (!extractEntry(targetDir, content, file, entry, entryName))
                            break;
                    }
                }

            }
            return content;
        } finally {
            file.close();
        }
    }

    /**
     * The target is added to content before any check, so callers also receive entries whose
     * folder or file could not be made.
     */
    private static boolean extractEntry(File targetDir, List<File> content, ZipFile file, ZipEntry entry,
                                        String name) throws IOException {
        File target = new File(targetDir, name);
        content.add(target);
        if (entry.isDirectory()) {
            return ensureDirectory(target);
        }
        // createFile also builds the parent folders, so a file entry works even when its directory
        // entry comes later or is absent.
        if (!createFile(target)) {
            return false;
        }
        InputStream input = null;
        OutputStream output = null;
        try {
            input = new BufferedInputStream(file.getInputStream(entry));
            output = new BufferedOutputStream(new FileOutputStream(target));
            byte data[] = new byte[BUFFER_SIZE];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            return true;
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                // Closing the buffered output flushes its remaining bytes to the target file.
                output.close();
            }
        }
    }

    public static boolean ensureDirectory(File folder) {
        if (folder == null) {
            return false;
        }
        // A path that exists as a regular file yields false; mkdirs also creates any missing
        // parents.
        return folder.exists() ? folder.isDirectory() : folder.mkdirs();
    }

    /**
     * Null or empty input yields null, which the callers treat as failure.
     */
    public static File toFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        return new File(filePath);
    }
}
