// Stand-in for the CC document SDK's file reader (com.bokecc.doc.docsdk.report.FileReader2).
package com.bokecc.doc.docsdk.report;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileReader2 {

    public static String readText(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
