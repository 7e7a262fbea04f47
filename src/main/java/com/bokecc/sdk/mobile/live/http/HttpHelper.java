/*
 * Issues blocking HTTP(S) GET requests and turns the reply into text or into a file on disk. Every
 * request opens its connection through SslConnections.openConnection. That call first resets the
 * process-wide default HTTPS socket factory from the platform trust store, then attaches the
 * shared hostname check to https addresses. The request methods then set timeouts, headers and
 * gzip acceptance, connect, and read the body only on status 200 (downloads also accept 206).
 * Request failures are logged and become null or false rather than exceptions. Each static method,
 * and the verifier, first offers the call to PatchProxy under its own numeric id and returns that
 * result whenever isSupported is set.
 */
package com.bokecc.sdk.mobile.live.http;

import android.util.Log;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class HttpHelper {
    /**
     * Opens connections for every request method below and supplies the TLS setup they share.
     */
    public static class SslConnections {

        /**
         * Forwarded to each PatchProxy.proxy call made by the static methods of this class.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * One instance is shared by every https connection that openConnection returns, so a
         * change here affects all requests.
         */
        static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // A proxied result replaces the check entirely, including the empty-name test
                // below.
                PatchProxyResult result = PatchProxy.proxy(new Object[]{hostname, session}, this, changeQuickRedirect, false,
                        466, new Class[]{String.class, SSLSession.class}, boolean.class);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Every host is checked by the platform verifier
                return !hostname.equals("") && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        public SslConnections() {
        }

        /**
         * Expects urlStr to be the text of url. The string picks the branch and url is what
         * actually gets opened.
         */
        public static HttpURLConnection openConnection(String urlStr, URL url) throws IOException {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{urlStr, url}, null, changeQuickRedirect, true, 464,
                    new Class[]{String.class, URL.class}, HttpURLConnection.class);
            if (result.isSupported) {
                return (HttpURLConnection) result.result;
            }
            // Runs on every call, so each new connection picks up a freshly built default socket
            // factory.
            installDefaultTrustManagers();
            if (urlStr.startsWith("https")) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                conn.setHostnameVerifier(hostnameVerifier);
                return conn;
            }
            return (HttpURLConnection) url.openConnection();
        }

        /**
         * Builds a TLS context from the default trust managers and makes its socket factory the
         * default for HttpsURLConnection.
         */
        public static void installDefaultTrustManagers() {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 465, new Class[0], void.class).isSupported) {
                return;
            }
            try {
                // Trust managers backed by the platform's certificate store
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                TrustManager[] trustManagers = factory.getTrustManagers();
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, trustManagers, null);
                // This default is static, so it applies to every HttpsURLConnection created later
                // in the process, not only to this class's connections.
                HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            } catch (Exception e) {
                // A failure is only printed. The previous default factory stays in place, and
                // openConnection still opens the connection.
                e.printStackTrace();
            }
        }
    }

    /**
     * Pairs a response body with the server's Date header, as returned by fetchResponse.
     */
    public static class DatedResponse {
        public String content;
        /**
         * Raw Date header value, or null when the server sent none.
         */
        public String date;

        public DatedResponse(String content, String date) {
            this.content = content;
            this.date = date;
        }
    }

    private static final String TAG = "a";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the body of a 200 response as text. It returns null on any other status, on a
     * missing stream or on an exception.
     */
    public static String fetchText(String urlStr, int timeout) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlStr, new Integer(timeout)}, null, changeQuickRedirect, true,
                460, new Class[]{String.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String returnStr = null;
        HttpURLConnection conn = null;
        InputStream istream = null;
        BufferedReader reader = null;

        try {
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Request Url = " + urlStr);
            }

            URL url = new URL(urlStr);
            conn = SslConnections.openConnection(urlStr, url);
            // The same timeout in milliseconds applies to the connect and to each read. Zero means
            // wait without limit.
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response Code = " + responseCode);
            }

            // Any status other than 200, including other 2xx codes, yields null without reading
            // the body.
            if (responseCode != 200) {
                Log.e("CCLive_HttpUtil", urlStr + ",Request error，Response code: " + responseCode);
                return null;
            }

            String encoding = conn.getContentEncoding();
            // The gzip test is case-sensitive here, unlike in downloadFile, which lowercases the
            // header first.
            if (encoding == null || !encoding.contains("gzip")) {
                istream = conn.getInputStream();
            } else {
                istream = new GZIPInputStream(conn.getInputStream());
            }

            if (istream != null) {
                // Decodes the bytes with the platform default charset, not with any charset named
                // by the response.
                reader = new BufferedReader(new InputStreamReader(istream));
                StringBuilder respText = new StringBuilder();

                String line;
                // The loop appends "\r\n" after every line, including the last. A body "a\nb"
                // becomes "a\r\nb\r\n", and an empty body stays "".
                for (line = null; (line = reader.readLine()) != null; respText.append("\r\n")) {
                    respText.append(line);
                }

                if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                    Log.i("CCLive_HttpUtil", "Response content = " + respText);
                }

                returnStr = respText.toString();
            } else {
                Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, NULL Entity Stream");
            }
        } catch (Exception e) {
            ELog.e("CCLive_HttpUtil", "Request:" + urlStr + " Failed, Reason = " + e.getLocalizedMessage());
        } finally {
            // Runs after the return null above as well, so the connection is disconnected and the
            // streams closed on every path.
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (istream != null) {
                    istream.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                // A close failure is only logged. By this point returnStr already holds whatever
                // was read.
                ELog.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
            }

        }

        return returnStr;
    }

    /**
     * Like fetchTextWithCookie, but also returns the Date header, so callers can see the server's
     * time alongside the content.
     */
    public static DatedResponse fetchResponse(String urlStr, int timeout, String cookie) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlStr, new Integer(timeout), cookie}, null, changeQuickRedirect,
                true, 462, new Class[]{String.class, int.class, String.class}, DatedResponse.class);
        if (result.isSupported) {
            return (DatedResponse) result.result;
        }
        HttpURLConnection conn = null;
        InputStream istream = null;
        BufferedReader reader = null;

        try {
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Request Url = " + urlStr);
            }

            URL url = new URL(urlStr);
            conn = SslConnections.openConnection(urlStr, url);
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            // Sends the given cookie string unchanged as the Cookie header.
            conn.setRequestProperty("Cookie", cookie);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            // The status code is logged at GENERAL or DETAIL level, whereas fetchText logs it only
            // at DETAIL.
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.GENERAL || HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response Code = " + responseCode);
            }

            if (responseCode != 200) {
                Log.e("CCLive_HttpUtil", "Request error，Response code: " + responseCode);
                return null;
            }

            String encoding = conn.getContentEncoding();
            if (encoding == null || !encoding.contains("gzip")) {
                istream = conn.getInputStream();
            } else {
                istream = new GZIPInputStream(conn.getInputStream());
            }

            if (istream != null) {
                reader = new BufferedReader(new InputStreamReader(istream));
                String respText = "";
                String line;

                // Each line is followed by "\r\n". For example, "a\nb" collects "a\r\nb\r\n"
                // before the trim below.
                while ((line = reader.readLine()) != null) {
                    respText = respText + line + "\r\n";
                }

                // Drop the trailing line break
                if (!respText.equals("")) {
                    // Cuts at the last "\r\n", which is the one appended after the final line, so
                    // "a\r\nb\r\n" becomes "a\r\nb". An empty body skips this and stays "".
                    respText = respText.substring(0, respText.lastIndexOf("\r\n"));
                }

                if (HttpUtil.LOG_LEVEL != HttpUtil.HttpLogLevel.GENERAL) {
                    HttpUtil.HttpLogLevel level = HttpUtil.LOG_LEVEL;
                    HttpUtil.HttpLogLevel detailLevel = HttpUtil.HttpLogLevel.DETAIL;
                }

                // The Date header is read after the body has been consumed, while the connection
                // is still open.
                return new DatedResponse(respText, conn.getHeaderField("Date"));
            } else {
                Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, NULL Entity Stream");
            }
        } catch (Exception e) {
            // Exceptions here go to Log rather than ELog, unlike fetchText.
            Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (istream != null) {
                    istream.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Fetches text the same way as fetchResponse, without the date. A successful empty body
     * returns "", while every failure returns null.
     */
    public static String fetchTextWithCookie(String urlStr, int timeout, String cookie) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlStr, new Integer(timeout), cookie}, null, changeQuickRedirect,
                true, 461, new Class[]{String.class, int.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        HttpURLConnection conn = null;
        InputStream istream = null;
        BufferedReader reader = null;

        try {
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Request Url = " + urlStr);
            }

            URL url = new URL(urlStr);
            conn = SslConnections.openConnection(urlStr, url);
            conn.setReadTimeout(timeout);
            conn.setConnectTimeout(timeout);
            conn.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Cookie", cookie);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestMethod("GET");
            conn.connect();
            int responseCode = conn.getResponseCode();
            if (HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.GENERAL || HttpUtil.LOG_LEVEL == HttpUtil.HttpLogLevel.DETAIL) {
                Log.i("CCLive_HttpUtil", "Response Code = " + responseCode);
            }

            if (responseCode != 200) {
                Log.e("CCLive_HttpUtil", "Request error，Response code: " + responseCode);
                return null;
            }

            String encoding = conn.getContentEncoding();
            if (encoding == null || !encoding.contains("gzip")) {
                istream = conn.getInputStream();
            } else {
                istream = new GZIPInputStream(conn.getInputStream());
            }

            if (istream != null) {
                reader = new BufferedReader(new InputStreamReader(istream));
                String respText = "";
                String line;

                while ((line = reader.readLine()) != null) {
                    respText = respText + line + "\r\n";
                }

                // Drop the trailing line break
                if (!respText.equals("")) {
                    // Removes only the break after the final line. "x\r\n" becomes "x".
                    respText = respText.substring(0, respText.lastIndexOf("\r\n"));
                }

                if (HttpUtil.LOG_LEVEL != HttpUtil.HttpLogLevel.GENERAL) {
                    HttpUtil.HttpLogLevel level = HttpUtil.LOG_LEVEL;
                    HttpUtil.HttpLogLevel detailLevel = HttpUtil.HttpLogLevel.DETAIL;
                }

                return respText;
            } else {
                Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, NULL Entity Stream");
            }
        } catch (Exception e) {
            Log.e("CCLive_HttpUtil", "Request " + urlStr + "Failed, Reason = " + e.getLocalizedMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (istream != null) {
                    istream.close();
                }

                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }

    /**
     * Streams the response body into filePath and returns true only when the whole body was
     * copied. The byte array argument is not read here.
     */
    public static boolean downloadFile(String urlString, String filePath, byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{urlString, filePath, bytes}, null, changeQuickRedirect, true, 463,
                new Class[]{String.class, String.class, byte[].class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        URL url = null;
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        BufferedInputStream bis = null;
        InputStream inputStream = null;

        try {
            url = new URL(urlString);
            conn = SslConnections.openConnection(urlString, url);
            // Uses fixed 10-second connect and read timeouts instead of a caller-supplied value.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("user-agent", HttpUtil.getUserAgent());
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            // Status 206 is accepted along with 200. The body is written from offset 0 either way.
            if (responseCode != 200 && responseCode != 206) {
                ELog.e("CCLive_HttpUtil", urlString + " Response Code = " + responseCode + "," + responseMessage);
                return false;
            }

            int blockLength = 1048576;
            conn.getContentLength();
            inputStream = conn.getInputStream();
            String contentEncode = conn.getContentEncoding();
            // Lowercasing with Locale.ENGLISH lets "GZIP" or "Gzip" also switch on decompression.
            if (contentEncode != null && contentEncode.toLowerCase(Locale.ENGLISH).contains("gzip")) {
                inputStream = new GZIPInputStream(inputStream);
            }

            bis = new BufferedInputStream(inputStream);
            File outFile = new File(filePath);
            File outFilePath = outFile.getParentFile();
            // The result of mkdirs is not checked. If the directory cannot be made, createNewFile
            // or RandomAccessFile throws, and the catch below returns false.
            if (outFilePath != null && !outFilePath.isDirectory()) {
                outFilePath.mkdirs();
            }

            if (!outFile.exists()) {
                outFile.createNewFile();
            }

            // Mode "rw" does not truncate the file, so after the copy the length is cut to the
            // number of bytes written.
            out = new RandomAccessFile(outFile, "rw");
            // Writing always starts at the beginning, so an existing file is overwritten rather
            // than appended to.
            out.seek(0L);
            // Allocates a 1 MiB (1048576-byte) buffer. Each read fills at most that many bytes,
            // possibly fewer.
            byte[] headBuffer = new byte[blockLength];
            int left = 0;
            long rePosition = 0L;
            // Only write when more than one block of storage is free
            if (Tools.getSdcardFreeSize(Tools.getRootPath()) > blockLength) {
                // rePosition counts the bytes written so far. After reads of 1048576 and then 500
                // bytes, it holds 1049076, and that value becomes the final file length.
                while ((left = bis.read(headBuffer, 0, blockLength)) != -1) {
                    out.write(headBuffer, 0, left);
                    rePosition += left;
                    out.seek(rePosition);
                }
                out.setLength(rePosition);
                return true;
            }

            // The parent directories and the file were already created above, so this false return
            // can leave an empty or older file behind.
            ELog.e("CCLive_HttpUtil", "SDCARD IS FULL");
            return false;
        } catch (Exception e) {
            ELog.e("CCLive_HttpUtil", "Request " + urlString + "Failed, Reason = " + e.getLocalizedMessage());
            return false;
        } finally {
            // Cleanup runs on every return, including the early false for a bad status.
            if (conn != null) {
                conn.disconnect();
            }

            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (bis != null) {
                    bis.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                // A close failure is only logged and does not change the boolean already chosen by
                // the try or catch.
                ELog.e("CCLive_HttpUtil", "Request " + urlString + "Failed, Reason = " + e.getLocalizedMessage());
            }
        }
    }
}
