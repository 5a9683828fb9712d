/*
 * Sends a GET or POST request over HttpURLConnection and returns the response's Date header
 * together with the body, read as UTF-8. Callers pass a prefixed method string to dispatch, or
 * call get or post directly, and all of these end in execute. execute sets up each connection
 * through openConnection, which applies the shared timeouts and the cookie. When the final URL
 * after redirects is an isauth ticket address, execute repeats the request once.
 */
package com.telvovex.sdk.common.http;

import com.telvovex.sdk.common.model.HttpResult;
import com.telvovex.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {
	static {
		// Turns off persistent connections for the whole JVM as soon as the class loads, so every
		// request opens a fresh socket.
		System.setProperty("http.keepAlive", "false");
	}

	public static HttpResult send(String method, String data) throws Exception {
		return dispatch(method, data, null);
	}

	/**
	 * The prefix picks the method and is then cut off. "GET:" is 4 characters and "POST:" is 5, so
	 * "POST:u" posts to "u". Any other prefix returns null without opening a connection.
	 */
	public static HttpResult dispatch(String method, String data, String cookie) throws Exception {
		if (method.startsWith("GET:")) {
			return get(method.substring(4), data, cookie);
		}
		if (method.startsWith("POST:")) {
			return post(method.substring(5), data, cookie);
		}
		return null;
	}

	private static HttpURLConnection openConnection(URL url, String cookie) throws Exception {
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
		// Both timeouts are 10000 ms, ten seconds each, for connecting and for each read.
		urlConn.setConnectTimeout(10000);
		urlConn.setReadTimeout(10000);
		urlConn.setUseCaches(false);
		urlConn.setInstanceFollowRedirects(true);
		if ((cookie != null) && (cookie.length() > 0)) {
			Logger.debug("NoxHttpClient", "SET: Cookie");
			urlConn.setRequestProperty("Cookie", cookie);
		}
		return urlConn;
	}

	public static HttpResult post(String url, String data, String cookie) throws Exception {
		return execute("POST", url, data, cookie);
	}

	public static HttpResult get(String url, String data, String cookie) throws Exception {
		return execute("GET", url, data, cookie);
	}

	public static HttpResult execute(String method, String url, String data, String cookie) throws Exception {
		InputStream is = null;
		URL href = null;
		HttpURLConnection urlConn = null;
		BufferedReader rd = null;
		try {
			// With null or empty data there is no query string and no body; the request goes to
			// the bare URL.
			if ((data != null) && (!"".equals(data))) {
				if ("GET".equals(method)) {
					// Data is appended without encoding, so url "u" with data "a=1" requests
					// "u?a=1".
					urlConn = openConnection(new URL(url + "?" + data), cookie);
					urlConn.setRequestMethod(method);
					urlConn.setDoInput(true);
				} else if ("POST".equals(method)) {
					href = new URL(url);
					urlConn = openConnection(href, cookie);
					urlConn.setRequestMethod(method);
					// The body goes out as text/plain through a PrintWriter, which encodes it with
					// the platform default charset.
					urlConn.setRequestProperty("content-type", "text/plain");
					urlConn.setDoOutput(true);
					urlConn.setDoInput(true);
					PrintWriter out = new PrintWriter(urlConn.getOutputStream());
					out.write(data);
					out.flush();
				}
			} else {
				urlConn = openConnection(new URL(url), cookie);
				urlConn.setRequestMethod(method);
				urlConn.setDoInput(true);
				urlConn.connect();
			}
			is = urlConn.getInputStream();
			// The Date header in milliseconds since the epoch, or 0 when the response has none.
			long date = urlConn.getDate();
			Logger.info("NoxHttpClient", "post date:" + date);
			href = urlConn.getURL();
			// 被重定向到 isauth 地址时重新请求一次
			if (href.toString().indexOf("isauth?nox_ticket") > 0) {
				is.close();
				urlConn = openConnection(href, cookie);
				urlConn.setRequestMethod(method);
				urlConn.setDoInput(true);
				urlConn.connect();
				is = urlConn.getInputStream();
			}
			rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuffer temp = new StringBuffer();
			// Lines are joined with no separator, so a body of "a\nb" becomes "ab".
			String line = rd.readLine();
			while (line != null) {
				temp.append(line);
				line = rd.readLine();
			}
			String result = temp.toString();
			return new HttpResult(date, result);
		} catch (Exception e) {
			throw e;
		} finally {
			try {
				is.close();
				rd.close();
			} catch (Exception e) {
			}
		}
	}
}
