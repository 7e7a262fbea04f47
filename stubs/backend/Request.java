package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One call of the app as the backend stand-in sees it: the path without host and leading
 * slashes, and every parameter the app sent, wherever ServerNetUtil put it (query string,
 * url-encoded or multipart form body, JSON body). Uploaded files are kept by part name.
 */
final class Request {

    private static final Pattern INDEXED = Pattern.compile("^(\\w+)\\[(\\d+)\\]$");

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    /** The JSON body, when the app sent one (ServerNetUtil.requestNet), else null. */
    JsonObject json;
    /** The signed-in user for the token sent, else null. Set by the server. */
    JsonObject user;

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    Request(String method, String rawPath, String rawQuery, String contentType, byte[] body) {
        this.method = method;
        String p = rawPath == null ? "" : rawPath;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        this.path = p;
        readForm(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (body.length == 0) {
            // nothing beyond the query string
        } else if (type.startsWith("multipart/")) {
            readMultipart(contentType, body);
        } else if (type.startsWith("application/json")) {
            readJson(new String(body, StandardCharsets.UTF_8));
        } else {
            readForm(new String(body, StandardCharsets.UTF_8));
        }
        gatherIndexed();
    }

    /** Parameters sent as name[0], name[1]… are also given as one JSON list under name. */
    private void gatherIndexed() {
        Map<String, TreeMap<Integer, String>> lists = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            Matcher m = INDEXED.matcher(e.getKey());
            if (m.matches()) {
                lists.computeIfAbsent(m.group(1), k -> new TreeMap<>())
                        .put(Integer.parseInt(m.group(2)), e.getValue());
            }
        }
        for (Map.Entry<String, TreeMap<Integer, String>> e : lists.entrySet()) {
            if (!params.containsKey(e.getKey())) {
                JsonArray list = new JsonArray();
                e.getValue().values().forEach(list::add);
                params.put(e.getKey(), list.toString());
            }
        }
    }

    /** The parameter, or null when it is missing, empty or the text "null". */
    String param(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty() || "null".equals(v)) {
            return null;
        }
        return v;
    }

    private void readForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void readJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return;
            }
            json = e.getAsJsonObject();
            for (Map.Entry<String, JsonElement> f : json.entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonNull()) {
                    continue;
                }
                params.put(f.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // a body that is not JSON carries no parameters
        }
    }

    /**
     * Splits a multipart/form-data body at its boundary. Text parts become parameters, parts
     * with a file name become uploads.
     */
    private void readMultipart(String contentType, byte[] body) {
        int b = contentType.toLowerCase().indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            readPart(body, start, next);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headersEnd = indexOf(body, blank, start);
        if (headersEnd < 0 || headersEnd > end) {
            return;
        }
        String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
        int from = headersEnd + blank.length;
        int to = end - 2; // the CRLF before the next delimiter
        if (to < from) {
            to = from;
        }
        String name = attribute(headers, "name");
        if (name == null) {
            return;
        }
        String fileName = attribute(headers, "filename");
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        content.write(body, from, to - from);
        if (fileName != null) {
            files.put(name, new Upload(fileName, content.toByteArray()));
        } else {
            params.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            i = headers.indexOf(";" + marker);
            if (i < 0) {
                return null;
            }
            i += 1;
        } else {
            i += 2;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
