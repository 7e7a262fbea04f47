// Stand-in for the CC live SDK's text reader (com.bokecc.sdk.mobile.live.common.util.json.JsonTextReader).
package com.bokecc.sdk.mobile.live.common.util.json;

import java.io.IOException;
import java.io.Reader;

public class JsonTextReader {

    private final Reader reader;

    public JsonTextReader(Reader reader) {
        this.reader = reader;
    }

    public String readText() throws IOException {
        return readAll();
    }

    public String readAll() throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        try (Reader r = reader) {
            while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
        }
        return sb.toString();
    }
}
