// Stand-in for the small-class SDK log-file writer (com.bokecc.sskt.base.common.util.CollectCrashToFile):
// appends a line of text to a file under the SDK's root path.
package com.bokecc.sskt.base.common.util;

import com.bokecc.common.utils.Tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class CollectCrashToFile {

    private static CollectCrashToFile instance;

    public static synchronized CollectCrashToFile getInstance() {
        if (instance == null) {
            instance = new CollectCrashToFile();
        }
        return instance;
    }

    public synchronized void writeTxtToFile(String fileName, String text) {
        File file = new File(Tools.getRootPath(), fileName);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
