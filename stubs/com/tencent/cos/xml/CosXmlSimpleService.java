package com.tencent.cos.xml;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Tencent Cloud COS XML SDK's object service (not on Maven Central). Objects are
 * kept in a local folder, files/cos/BUCKET/KEY, in place of the cloud bucket; the temporary keys
 * are recorded but not checked.
 */
public class CosXmlSimpleService {

    private final File root;

    public CosXmlSimpleService(Context context, String region, String secretId, String secretKey, String sessionToken) {
        this.root = new File(context.getFilesDir(), "cos");
    }

    /**
     * Stores the local file srcPath as bucket/cosPath and returns its size; throws when the file
     * cannot be read or written.
     */
    public long putObject(String bucket, String cosPath, String srcPath) throws IOException {
        File target = new File(new File(root, bucket), cosPath);
        target.getParentFile().mkdirs();
        long size = 0;
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                size += len;
            }
        }
        return size;
    }
}
