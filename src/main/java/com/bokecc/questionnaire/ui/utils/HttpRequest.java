/*
 * Static HTTP helpers built on HttpURLConnection: they build query strings, run a GET that returns
 * the body as text, save a response body to a file, and POST a map as JSON. Every request gets its
 * connection from SSLClient.getUrlConnection, which first installs a TLS socket factory built from
 * the platform default trust store as the process-wide default, then attaches a hostname verifier
 * for https URLs. All requests send the same lazily built user-agent header. Failures are logged
 * through an optional Logger and reported as a null, false or empty-string return instead of being
 * thrown.
 */
package com.bokecc.questionnaire.ui.utils;

import android.os.Build;

import com.bokecc.ccrobust.utils.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

public final class HttpRequest {
    private static final String TAG = HttpRequest.class.getSimpleName();
    private static final String GZIP = "gzip";
    /**
     * Public and mutable, so callers can change it at any time. Only DETAIL is compared in this
     * class, where it adds response-code and response-content logging; error logging depends only
     * on whether a logger is passed.
     */
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    private static String userAgent;

    /**
     *  Http Log Level
     **/
    public enum HttpLogLevel {
        GENERAL, DETAIL, CLOSE
    }

    /**
     * Uses the skip-null mode, so entries with a null value are left out rather than written as
     * "key=".
     */
    public static String createQueryString(Map<String, String> params) {
        return createQueryString(params, false);
    }

    /**
     * 创建网络请求的参数列表
     *
     * @param params Map
     * @param encode boolean
     * @return String
     */
    public static String createQueryString(Map<String, String> params, boolean encode) {
        // A null map gives null rather than an empty string.
        if (params == null) {
            return null;
        }

        try {
            final StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys are trimmed but never URL-encoded, so a key holding '&' or '=' passes into
                // the string as is.
                String key = entry.getKey().trim();

                // Both modes URL-encode the trimmed value as UTF-8; the flag only decides whether
                // a null value yields "key=" (true) or drops the entry (false). For example, {"a":
                // " x y "} becomes "a=x+y&" before the trailing '&' is removed.
                if (encode) {
                    if (entry.getValue() == null) {
                        builder.append(String.format("%s=&", key));
                    } else {
                        builder.append(String.format("%s=%s&", key, URLEncoder.encode(entry.getValue().trim(), "utf-8")));
                    }
                } else {
                    if (entry.getValue() != null) {
                        builder.append(String.format("%s=%s&", key, URLEncoder.encode(entry.getValue().trim(), "utf-8")));
                    }
                }
            }

            // Cuts off the trailing '&'. An empty builder, from an empty map or from all values
            // being null in skip mode, makes substring(0, -1) throw
            // StringIndexOutOfBoundsException, which the catch turns into null.
            return builder.substring(0, builder.length() - 1);
        } catch (StringIndexOutOfBoundsException | UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * 获取内容
     *
     * @param logger    Logger
     * @param urlString String
     * @param timeout   int
     * @return String
     */
    public static String retrieve(Logger logger, String urlString, final int timeout) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlString);
            urlConnection = SSLClient.getUrlConnection(urlString, url);
            // The same timeout in milliseconds covers both connecting and each read; 0 means no
            // timeout under HttpURLConnection rules.
            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestProperty("user-agent", getUserAgent());
            urlConnection.setRequestProperty("accept", "*/*");

            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.i(TAG, "Response Code = " + responseCode);
            }
            // Only 200 counts as success; redirects that are not followed, 204 and every other
            // code return null after logging.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (logger != null) {
                    logger.e(TAG, urlString + ",Request error，Response code: " + responseCode);
                }
                return null;
            }

            // 判断是否需要进行Gzip解压
            String gzip = urlConnection.getContentEncoding();
            // This check is case-sensitive, unlike the one in doDownloadFile, so a header such as
            // "GZIP" is not decompressed here.
            if (gzip != null && gzip.contains("gzip")) {
                in = new GZIPInputStream(urlConnection.getInputStream());
            } else {
                in = urlConnection.getInputStream();
            }
            if (in == null) {
                if (logger != null) {
                    logger.e(TAG, "Request " + urlString + "Failed, NULL Entity Stream");
                }
                return null;
            }

            // Decodes with the platform default charset, not a charset from the response headers.
            reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder builder = new StringBuilder();
            String line;
            while((line = reader.readLine()) != null) {
                // readLine drops the original line endings and each line, including the last, gets
                // "\r\n", so a body "a\nb" comes back as "a\r\nb\r\n".
                builder.append(line).append("\r\n");
            }

            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.i(TAG, "Response content = " + builder);
            }
            return builder.toString();
        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Request:" + urlString + " Failed, Reason = " + e.getLocalizedMessage());
            }
            return null;
        } finally {
            // Runs after a return or an exception alike. It disconnects first and then closes the
            // streams, and a failure while closing is only logged, never thrown.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            try {
                if (in != null) {
                    in.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, "Request " + urlString + "Failed, Reason = " + e.getLocalizedMessage());
                }
            }
        }
    }

    public static class Response {
        public String result;
        public String date;

        public Response(String result, String date) {
            this.result = result;
            this.date = date;
        }
    }

    /**
     * 下载文件
     *
     * @param logger    Logger
     * @param urlString String
     * @param filePath  String
     * @return boolean
     */
    public static boolean doDownloadFile(Logger logger, String urlString, String filePath) {
        HttpURLConnection connection = null;
        InputStream in = null;
        BufferedInputStream bin = null;
        RandomAccessFile writer = null;
        try {
            URL url = new URL(urlString);
            connection = SSLClient.getUrlConnection(urlString, url);
            // Fixed 10-second connect and read timeouts, unlike retrieve, which takes them as a
            // parameter.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);

            connection.setRequestMethod("GET");
            connection.setRequestProperty("user-agent", getUserAgent());
            connection.setRequestProperty("accept", "*/*");

            connection.connect();

            int responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (logger != null) {
                    logger.e(TAG, urlString + " Response Code = " + responseCode + "," + responseMessage);
                }
                return false;
            }

            // getContentLength returns -1 when the length is unknown; the value is only logged and
            // never compared with the bytes actually written.
            final long downloadLength = connection.getContentLength();
            if (LOG_LEVEL == HttpLogLevel.DETAIL && logger != null) {
                logger.d(TAG, "Response Code = " + responseCode + "," + responseMessage + ",downloadLength = " + downloadLength);
            }

            in = connection.getInputStream();
            // 判断是否需要进行Gzip解压
            String gzip = connection.getContentEncoding();
            // Here the encoding check ignores case by lowercasing with Locale.ENGLISH before
            // matching "gzip".
            if (gzip != null && gzip.toLowerCase(Locale.ENGLISH).contains(GZIP)) {
                in = new GZIPInputStream(in);
            }
            bin = new BufferedInputStream(in);

            long totalLength = 0;
            File file = new File(filePath);

            // Failures while preparing the target file are logged as-is
            try {
                File parentFile = file.getParentFile();
                // Creates missing parent directories before the file itself, since createNewFile
                // fails when the parent does not exist.
                if (parentFile != null && !parentFile.isDirectory()) {
                    parentFile.mkdirs();
                }
                // An existing file is reused rather than recreated; false is returned only when
                // the file is missing and cannot be created.
                if (!file.exists() && !file.createNewFile()) {
                    if (logger != null) {
                        logger.e(TAG, "create mew file failed:" + filePath);
                    }
                    return false;
                }
                writer = new RandomAccessFile(file, "rw");
                // Truncating to zero drops leftover bytes when the new body is shorter than an
                // earlier file at the same path.
                writer.setLength(0);
                writer.seek(0);
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, e.toString());
                }
                return false;
            }

            // A 1 MiB buffer (1024 * 1024 = 1048576 bytes); each read may fill less than this, and
            // only len bytes are written.
            final int REQUEST_LENGTH = 1024 * 1024 * 1;
            byte[] mFlagBs = new byte[REQUEST_LENGTH];

            int len;
            // Copies until end of stream; totalLength tracks bytes written so far, and the seek
            // keeps the write position at that offset.
            while ((len = bin.read(mFlagBs, 0, REQUEST_LENGTH)) != -1) {
                writer.write(mFlagBs, 0, len);
                totalLength = totalLength + len;
                writer.seek(totalLength);
            }

            // True means the stream ended without an exception; a shortened body is not detected,
            // because downloadLength is never checked.
            return true;
        } catch (Exception e) {
            if (logger != null) {
                logger.e(TAG, "Request " + urlString + "Failed, Reason = " + e.getLocalizedMessage());
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (in != null) {
                    in.close();
                }
                if (bin != null) {
                    bin.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                if (logger != null) {
                    logger.e(TAG, "Request " + urlString + "Failed, Reason = " + e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Built once and cached in a static field, giving a string of the form "<vm name>/<vm version>
     * (Linux; Android <release>; <manufacturer> Build/<build id>)".
     */
    private static String getUserAgent() {
        if (userAgent == null) {
            userAgent = String.format("%s/%s (Linux; Android %s; %s Build/%s)",
                    System.getProperty("java.vm.name"),
                    System.getProperty("java.vm.version"),
                    Build.VERSION.RELEASE,
                    Build.MANUFACTURER,
                    Build.ID
            );
        }
        return userAgent;
    }

    public static class SSLClient {
        /**
         * Both branches defer to the platform default verifier. For host names containing either
         * of the two fixed substrings it also requires a non-empty host name.
         */
        static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (hostname.contains("csslcloud") || hostname.contains("bokecc")) {
                    HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                    return hv.verify(hostname, session) && !"".equals(hostname);
                }

                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };


        public static HttpURLConnection getUrlConnection(String urlString, URL url) throws IOException {
            // Called on every connection, so a new TLS context is built and set as the
            // process-wide default socket factory before each request.
            trustAllHosts();
            // Only a URL string beginning with "https" gets the custom hostname verifier; the cast
            // relies on the URL opening an HttpsURLConnection for that scheme.
            if (urlString.startsWith("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                https.setHostnameVerifier(HOSTNAME_VERIFIER);
                return https;
            } else {
                return (HttpURLConnection) url.openConnection();
            }
        }

        /**
         * Despite its name, it initialises the TrustManagerFactory with a null KeyStore, which
         * selects the platform default trusted certificates.
         */
        public static void trustAllHosts() {
            SSLContext sc;
            try {
                // Use the platform's default trust store for certificate checks
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();

                sc = SSLContext.getInstance("TLS");
                sc.init(null, trustManagers, null);
                // Changes the default for every HttpsURLConnection created afterwards in the
                // process, not only for this class. If any step throws, the stack trace is printed
                // and the previous default stays in place.
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取内容
     *
     * @param logger    Logger
     * @param urlString String
     * @param timeout   int
     * @param params   Map<String, Object>
     * @return String
     */
    public static String postRequest(Logger logger, String urlString, final int timeout, Map<String, Object> params) {
        // A null map is sent as the JSON body "{}" rather than rejected.
        if (params == null) {
            params = new HashMap<>();
        }
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            URL url = new URL(urlString);
            urlConnection = SSLClient.getUrlConnection(urlString, url);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setRequestProperty("user-agent", getUserAgent());
            urlConnection.setRequestProperty("accept", "*/*");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            // Try-with-resources closes the writer and its output stream once the body is written,
            // before getResponseCode reads the reply.
            try (PrintWriter writer = new PrintWriter(urlConnection.getOutputStream())) {
                writer.write(new JSONObject(params).toString());
                writer.flush();
            }
            // When the status is not 200 the body is not read, and the method returns an empty
            // string.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if (logger != null) {
                logger.e(TAG,"post exec failed");
            }
        }
        // Never returns null. Failures and non-200 replies both give "" (or whatever was read
        // before an exception), and lines are joined with no separators.
        return builder.toString();
    }


}
