/*
 * Performs blocking HTTP GET requests with HttpURLConnection and either returns the body as text
 * or streams it into a file. Every request goes through ConnectionFactory.openConnection, which
 * first replaces the process-wide default TLS socket factory and, for https URLs, attaches a
 * hostname verifier that defers to the platform default. The text methods ask for gzip, decompress
 * when the response says so, join lines with CRLF, and signal failure with null after logging
 * through Logger2. downloadFile instead reports code, message and success in a
 * DownLoadResponseBean. The shared static HttpConfig.mode decides how much of each request is
 * logged.
 */
package com.bokecc.doc.docsdk.core.http;

import com.bokecc.common.utils.Tools;
import com.bokecc.doc.docsdk.bean.DownLoadResponseBean;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class HttpUtil2 {

    /**
     * Every request method below gets its connection here, so TLS setup and hostname checking are
     * decided in one place.
     */
    public static class ConnectionFactory{

        /**
         * Looks up the default verifier on each check rather than caching it, so a later change to
         * HttpsURLConnection's default also applies to connections made here.
         */
        static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                HostnameVerifier hv = HttpsURLConnection
                        .getDefaultHostnameVerifier();
                return hv.verify(hostname,session);
            }
        };

        public static HttpURLConnection openConnection(String strURL,URL url) throws IOException{
            HttpURLConnection connection;
            // Runs before every connection and sets a newly built factory as the default for all
            // HttpsURLConnection instances created afterwards in the process, not just this one.
            initSslSocketFactory();
            // The scheme is chosen by a case-sensitive prefix test on the string, while the cast
            // depends on url really being HTTPS; every caller here passes the same address as both
            // arguments.
            if (strURL.startsWith("https")){
                HttpsURLConnection https = (HttpsURLConnection)url.openConnection();
                https.setHostnameVerifier(hostnameVerifier);
                connection = https;
            }else {
                connection = (HttpURLConnection) url.openConnection();
            }
            return connection;
        }

        // Installs a TLS socket factory backed by the platform's default trust managers.
        public static void initSslSocketFactory() {
            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null key managers, trust managers and random source make SSLContext fall back to
                // its defaults, so no client certificate is configured.
                sc.init(null, null, null);
                HttpsURLConnection.setDefaultSSLSocketFactory(sc
                        .getSocketFactory());
            } catch (Exception e) {
                // A failure here is only printed; openConnection then carries on with whatever
                // default factory was already set.
                e.printStackTrace();
            }
        }

    }


	private static final String LOG_TAG = "DWHttpRequest";
	
	/**
	 * 结果数据类
	 * 
	 */
	public static class HttpResult {

		/**
		 * 获取回来的数据
		 */
		public String content;

		/**
		 * 获取返回的文档日期
		 */
		public String date;

		/**
		 * date holds the raw Date header string, or null when the server sent none.
		 */
		public HttpResult(String content, String date) {
			this.content = content;
			this.date = date;
		}
	}

	/**
	 * Returns the decoded body with every line, the last included, followed by CRLF, or null on a
	 * non-200 status or any exception; a body "a\nb" comes back as "a\r\nb\r\n". timeout is
	 * applied in milliseconds to both connecting and each read.
	 */
	public static String requestString(String URL, int timeout) {
		String responseContent = null;
		HttpURLConnection connection = null;
		InputStream entity = null;
		BufferedReader reader = null;
		try {
			if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
				com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Request Url = " + URL);
			}

			URL url = new URL(URL);
			connection = ConnectionFactory.openConnection(URL,url);
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.setRequestProperty("user-agent", com.bokecc.doc.docsdk.report.HttpConfig.userAgent());
			connection.setRequestProperty("accept", "*/*");
			// Because gzip is requested explicitly, the stream is unwrapped by hand below when
			// Content-Encoding contains gzip; otherwise it is read as is.
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestMethod("GET");
			connection.connect();
			int response = connection.getResponseCode();
			if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
				com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Response Code = " + response);
			}
			// Any status other than 200, including other 2xx codes such as 204, ends the call with
			// null.
			if (response != HttpURLConnection.HTTP_OK) {
				com.bokecc.doc.docsdk.report.Logger2
						.logError("CCLive_HttpUtil", URL + ",Request error，Response code: " + response);
				return null;
			}
			String contentEncoding = connection.getContentEncoding();
			if (contentEncoding != null && contentEncoding.contains("gzip")) {
				entity = new GZIPInputStream(connection.getInputStream());
			} else {
				entity = connection.getInputStream();
			}
			if (entity == null) {
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, NULL Entity Stream");
				return null;
			}

			// InputStreamReader without a charset decodes with the platform default, and readLine
			// drops the original line endings, so CR, LF and CRLF all come back as CRLF.
			reader = new BufferedReader(new InputStreamReader(entity));
			StringBuilder content = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				content.append(line).append("\r\n");
			}
			// In DETAIL mode the whole body goes to the log, however large.
			if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
				com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Response content = " + content);
			}

			responseContent = content.toString();

		} catch (Exception e) {
			// Malformed URLs, timeouts and I/O errors all end here with null, so callers cannot
			// tell them apart from a bad status.
			com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request:" + URL + " Failed, Reason = " + e.getLocalizedMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (entity != null) {
					entity.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, Reason = " + e.getLocalizedMessage());
			}
		}
		return responseContent;
	}

	/**
	 * Same GET as requestString but sends cookie as the Cookie header and returns an HttpResult
	 * pairing the body with the server's Date header; null on a non-200 status or any exception.
	 */
	public static HttpResult requestResponseWithCookie(String URL, int timeout, String cookie) {
        String responseContent = "";
        BufferedReader reader = null;
        InputStream entity = null;
        HttpURLConnection connection = null;
        try {

            if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
                com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Request Url = " + URL);
            }

            URL url = new URL(URL);
            connection = ConnectionFactory.openConnection(URL,url);
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestProperty("user-agent", com.bokecc.doc.docsdk.report.HttpConfig.userAgent());
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("Cookie", cookie);
            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setRequestMethod("GET");
            connection.connect();
            int response = connection.getResponseCode();
            // Unlike the cookie-less requestString, the status is also logged in GENERAL mode.
            if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.GENERAL
                    || com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
                com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Response Code = " + response);
            }
            if (response != HttpURLConnection.HTTP_OK) {
                com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request error，Response code: " + response);
                return null;
            }
            String contentEncoding = connection.getContentEncoding();
            if (contentEncoding != null && contentEncoding.contains("gzip")) {
                entity = new GZIPInputStream(connection.getInputStream());
            } else {
                entity = connection.getInputStream();
            }
            if (entity == null) {
                com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, NULL Entity Stream");
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(entity));
            String line = "";
            while ((line = reader.readLine()) != null) {
                responseContent += line + "\r\n";
            }
            // Strips only the final CRLF, so "a\nb" gives "a\r\nb"; an empty body stays "", and a
            // body of one empty line also becomes "" because "\r\n" is cut at index 0.
            if (!responseContent.equals("")) {
                responseContent = responseContent.substring(0, responseContent.lastIndexOf("\r\n"));
            }
            // The Date header is read from the still-open connection, before the finally block
            // disconnects it.
            return new HttpResult(responseContent, connection.getHeaderField("Date"));

        } catch (Exception e) {
            com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, Reason = " + e.getLocalizedMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (entity != null) {
                    entity.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

	/**
	 * Cookie-sending variant that returns only the body text; its trimming and its null results
	 * match requestResponseWithCookie.
	 */
	public static String requestString(String URL, int timeout, String cookie) {
		String responseContent = "";
		HttpURLConnection connection = null;
		InputStream entity = null;
		BufferedReader reader = null;
		try {
			if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
				com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Request Url = " + URL);
			}

			URL url = new URL(URL);
			connection = ConnectionFactory.openConnection(URL,url);
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			connection.setRequestProperty("user-agent", com.bokecc.doc.docsdk.report.HttpConfig.userAgent());
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("Cookie", cookie);
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestMethod("GET");
			connection.connect();
			int response = connection.getResponseCode();
			if (com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.GENERAL
					|| com.bokecc.doc.docsdk.report.HttpConfig.mode == com.bokecc.doc.docsdk.report.HttpConfig.Mode.DETAIL) {
				com.bokecc.doc.docsdk.report.Logger2.logDebug("CCLive_HttpUtil", "Response Code = " + response);
			}
			if (response != HttpURLConnection.HTTP_OK) {
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request error，Response code: " + response);
				return null;
			}
			String contentEncoding = connection.getContentEncoding();
			if (contentEncoding != null && contentEncoding.contains("gzip")) {
				entity = new GZIPInputStream(connection.getInputStream());
			} else {
				entity = connection.getInputStream();
			}
			if (entity == null) {
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, NULL Entity Stream");
				return null;
			}

			reader = new BufferedReader(new InputStreamReader(entity));
			String line = "";
			while ((line = reader.readLine()) != null) {
				responseContent += line + "\r\n";
			}
			if (!responseContent.equals("")) {
				responseContent = responseContent.substring(0, responseContent.lastIndexOf("\r\n"));
			}
			return  responseContent ;

		} catch (Exception e) {
			com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, Reason = " + e.getLocalizedMessage());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (entity != null) {
					entity.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	// Downloads URL into filePath; the data argument is not sent.
	public static DownLoadResponseBean downloadFile(String URL, String filePath, byte[] data) {
		// result ends up with the HTTP code and message on a status failure, -2 when free space is
		// short, and -3 with the exception message on any exception.
		DownLoadResponseBean result = new DownLoadResponseBean();
		HttpURLConnection connection = null;
		InputStream entity = null;
		BufferedInputStream input = null;
		RandomAccessFile output = null;
		try {
			URL url = new URL(URL);
			connection = ConnectionFactory.openConnection(URL,url);
			// Unlike the text requests, the timeouts are fixed at 10 seconds for both connecting
			// and each read.
			connection.setReadTimeout(10000);
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("user-agent", com.bokecc.doc.docsdk.report.HttpConfig.userAgent());
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("Connection", "keep-alive");
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.connect();
			int response = connection.getResponseCode();
			String message = connection.getResponseMessage();
			result.setCode(response);
			result.setMsg(message);
			// 206 is accepted alongside 200, and its body is written from offset 0 like a full
			// response, since no Range is requested here.
			if (response != 200 && response != 206) {
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", URL + " Response Code = " + response + "," + message);
				result.setSuccess(false);
				return result;
			}
			connection.getContentLength();
			entity = connection.getInputStream();
			String contentEncoding = connection.getContentEncoding();
			// Content-Encoding is lowercased with a fixed locale before matching, so "GZIP" in any
			// case is unwrapped.
			if (contentEncoding != null && contentEncoding.toLowerCase(Locale.ENGLISH).contains("gzip")) {
				entity = new GZIPInputStream(entity);
			}
			input = new BufferedInputStream(entity);

			File file = new File(filePath);
			File parent = file.getParentFile();
			// Missing parent directories are created first; if that fails, createNewFile throws
			// and the call ends in the -3 branch.
			if (parent != null && !parent.isDirectory()) {
				parent.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// "rw" keeps existing bytes past the new length, so once the copy ends the file is
			// cut to the bytes written, dropping any old tail of a longer file.
			output = new RandomAccessFile(file, "rw");
			output.seek(0L);
			byte[] buffer = new byte[1048576];
			// Free space is checked once, before copying, against the same 1048576 figure as the
			// buffer size; the body's length plays no part, so a larger body can still fail
			// mid-write and end in the -3 branch.
			if (Tools.getSdcardFreeSize(Tools.getRootPath()) > 1048576) {
				long position = 0L;
				int read;
				// position counts the bytes written so far, whatever chunk sizes read returns; a
				// 2,500,000-byte body leaves position at 2,500,000, which setLength then keeps as
				// the file size.
				while ((read = input.read(buffer, 0, 1048576)) != -1) {
					output.write(buffer, 0, read);
					position += read;
					output.seek(position);
				}
				output.setLength(position);
				result.setSuccess(true);
			} else {
				// Nothing is written on this branch, so a file that already existed keeps its old
				// content and a newly created one stays empty.
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "SDCARD IS FULL");
				result.setSuccess(false);
				result.setCode(-2);
				result.setMsg("sdcard is full");
			}
			return result;

		} catch (Exception e) {
			com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, Reason = " + e.getLocalizedMessage());
			result.setCode(-3);
			try {
				result.setMsg(e.getLocalizedMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			result.setSuccess(false);
			return result;
		} finally {
			// Cleanup runs on every return path, the early status failure included; close errors
			// are logged but do not change result.
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (entity != null) {
					entity.close();
				}
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				com.bokecc.doc.docsdk.report.Logger2.logError("CCLive_HttpUtil", "Request " + URL + "Failed, Reason = " + e.getLocalizedMessage());
			}
		}
	}
}
