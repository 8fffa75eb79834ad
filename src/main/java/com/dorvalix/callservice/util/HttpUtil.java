/*
 * Sends JSON requests over HTTP with the Apache client and returns the raw reply. requestJson adds
 * a common head object to the caller's JSON, logs a copy with the token masked, and posts it
 * through request, which picks POST or GET. Each request builds a fresh client, routes through a
 * proxy on port 80 when the constructor detected a wap APN, and reads the body of a 200 reply
 * through readStream. The proxy host is static, so every instance shares the value last detected.
 */
package com.dorvalix.callservice.util;

import android.content.Context;
import android.util.Log;

import com.dorvalix.callservice.UIApplication;
import com.dorvalix.callservice.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Fallback proxy address, kept until NetworkUtil.getProxyHost supplies one.
	 */
	private static String proxyHost = "10.0.0.200";
	private boolean useProxy = true;

	/**
	 * The network type is checked once here, so a later switch between wifi and a wap APN needs a
	 * new instance.
	 */
	public HttpUtil() {
		super();
		useProxy = NetworkUtil.updateNetworkType();
		if (useProxy) {
			proxyHost = NetworkUtil.getProxyHost();
		}
	}

	/**
	 * Returns the reply body as a string. When the request failed or the status was not 200 it
	 * returns an empty string, so callers that parse it get a JSONException.
	 */
	public String requestJson(JSONObject jsonDataSend, String url) {
		JSONObject jsonObjectHead = new JSONObject();
		JSONObject jsonResponse = null;
		try {
			jsonObjectHead.put("APP_ID", "yi_CallService");
			jsonObjectHead.put("VERSION", UIApplication.getInstance()
					.getAppVersion());
			jsonObjectHead.put("PLATFORM", "android");
			jsonObjectHead.put("SIZE", UIApplication.getInstance()
					.updateScreenSize());
			jsonObjectHead.put("SOURCE_CHANNEL", "0");
			jsonObjectHead.put("TOKEN_TYPE", "2");
			jsonObjectHead.put("UA", "android"
					+ UIApplication.getInstance().getAndroidVersion());
			jsonObjectHead.put("DEVICE_TOKEN", UIApplication.getInstance()
					.getDeviceToken());
			jsonObjectHead.put("OAUTH_TOKEN", UIApplication.getInstance()
					.getOauthToken());
			jsonObjectHead.put(
					"LANG",
					Locale.getDefault().getLanguage() + "-"
							+ Locale.getDefault().getCountry());
			// The head is stored on the caller's object, so the passed JSONObject is changed and a
			// repeated call replaces its head.
			jsonDataSend.put("head", jsonObjectHead);
			// the OAuth token is masked in the log output
			JSONObject logHead = new JSONObject(jsonObjectHead.toString());
			logHead.put("OAUTH_TOKEN", "***");
			System.out.println("json-->>"
					+ new JSONObject(jsonDataSend.toString()).put("head",
							logHead).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null referer and a limit of -1 read the whole reply. The body always holds at least
		// the head, so this always posts.
		byte[] result = request(url, jsonDataSend.toString(), null, -1);
		if (result == null) {
			return "";
		} else {
			try {
				// The parsed object serves only logging. The return value is decoded again from
				// the raw bytes, so masking does not reach the caller.
				jsonResponse = new JSONObject(
						CommonUtil.bytesToString(result));
				// the OAuth token is masked in the log output
				JSONObject logData = jsonResponse.optJSONObject("data");
				if (logData != null && logData.has("oauthToken")) {
					logData.put("oauthToken", "***");
				}
				Log.v("jsonData",
						"jsonObject1-->>data---->>"
								+ jsonResponse.toString());
				// Appends each reply to a debug file, which FileUtil writes only while logging is
				// enabled.
				FileUtil.writeText(
						jsonResponse.toString().trim() + "\n\n\n\n\n",
						"debuge.java", Context.MODE_APPEND);

			} catch (JSONException e1) {
			}
			return CommonUtil.bytesToString(result);
		}
	}

	/**
	 * A non-empty body selects POST, otherwise GET. timeOut is passed to readStream as a byte
	 * limit, with -1 meaning no limit.
	 */
	public byte[] request(String url, String postData, String referer,
			long timeOut) {
		if (postData != null && postData.length() > 0) {
			return postRequest(url, postData, referer, timeOut);
		} else {
			return getRequest(url, referer, timeOut);
		}
	}

	private byte[] postRequest(String url, String postData, String referer,
			long timeOut) {
		byte[] result = null;
		HttpResponse response = null;
		HttpClient httpClient = null;
		try {

			HttpPost httpRequest = null;
			HttpHost target = null;
			HttpHost proxy = null;
			httpClient = createHttpClient();
			if (httpClient == null)
				return null;

			// Through a proxy the request line carries only the path, and the target host is
			// passed to execute separately.
			if (this.useProxy) { // 使用代理上网模式
				String targetUrl = extractHost(url); // 目标服务器
				String path = "";
				target = new HttpHost(targetUrl.substring(7), 80, "http"); // 目标服务器
				path += url.equals(targetUrl) ? "/"
						: url.substring(targetUrl.length());

				proxy = new HttpHost(proxyHost, /* proxyport */80, "http"); // 代理服务器
				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);
				httpRequest = new HttpPost(path);

			} else { // 直连模式

				httpRequest = new HttpPost(url);
			}
			// 1.填入默认请求头
			Map<String, String> headers = getDefaultHeaders();
			for (String key : headers.keySet()) {
				httpRequest.setHeader(key, headers.get(key));
			}
			if (referer != null) {
				httpRequest.setHeader("Referer", referer);
			}

			// 设置发送信息的信息传递方法.
			httpRequest.setHeader("Content-Type", "application/octet-stream");
			// 封装请求实体
			StringEntity reqEntity = new StringEntity(postData, "UTF-8");
			httpRequest.setEntity(reqEntity);
			if (this.useProxy) {
				response = httpClient.execute(target, httpRequest);
			} else { // 直连模式
				response = httpClient.execute(httpRequest);
			}
			HttpProtocolParams.setUseExpectContinue(httpClient.getParams(),
					false);
			// Only a 200 reply is read; any other status, or any exception, leaves null.
			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				result = readStream(response.getEntity().getContent(), timeOut);
			}

		} catch (Exception e) {
			try {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} finally {
			// The client is shut down after each call, so connections are never reused across
			// requests.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	private final String extractHost(String url) {
		String retUrl = null;
		if (url.startsWith("http://")) { // http协议
			retUrl = url;
			int index = url.substring(7).indexOf("/");
			if (index != -1) {
				retUrl = url.substring(0, index + 7);
			}
		}
		return retUrl;
	}

	/**
	 * Connection setup waits up to 60 seconds, and reads wait AppConfig.timeoutMillis.
	 */
	private final HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();

		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 60000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		// Set the socket timeout in milliseconds.
		int timeoutSocket = AppConfig.timeoutMillis;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);
		return new DefaultHttpClient(params);
	}

	private Map<String, String> getDefaultHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept-Charset", "utf-8, gb2312");
		headers.put(
				"Accept",
				"image/jpeg, text/vnd.wap.wml, text/vnd.sun.j2me.app-descriptor, application/java-archive, application/java, text/plain, image/png, text/html, application/octet-stream, *.*");
		headers.put("Connection", "Keep-Alive");
		return headers;
	}

	/**
	 * Mirrors postRequest without a body or content type, using the same proxy routing, headers,
	 * 200-only reading and shutdown.
	 */
	private byte[] getRequest(String url, String referer, long timeOut) {
		byte[] result = null;
		HttpResponse response = null;
		HttpClient httpClient = null;

		HttpGet httpRequest = null;
		HttpHost target = null;
		HttpHost proxy = null;

		try {
			httpClient = createHttpClient();

			if (useProxy) {
				String targetUrl = extractHost(url); // 目标服务器

				String path = "";
				target = new HttpHost(targetUrl.substring(7), 80, "http"); // 目标服务器
				path += url.equals(targetUrl) ? "/"
						: url.substring(targetUrl.length());

				proxy = new HttpHost(proxyHost, /* proxyport */80, "http"); // 代理服务器

				httpClient.getParams().setParameter(
						ConnRoutePNames.DEFAULT_PROXY, proxy);

				httpRequest = new HttpGet(path);
			} else {
				httpRequest = new HttpGet(url);

			}
			// 1.填入默认请求头
			Map<String, String> headers = getDefaultHeaders();
			if (headers != null) {
				for (String key : headers.keySet()) {
					httpRequest.setHeader(key, headers.get(key));
				}
			}
			if (referer != null) {
				httpRequest.setHeader("Referer", referer);
			}

			// 2.执行取得CGI返回的结果。
			if (this.useProxy) {
				response = httpClient.execute(target, httpRequest);
			} else { // 直连模式
				response = httpClient.execute(httpRequest);
			}

			if (response != null
					&& response.getStatusLine().getStatusCode() == 200) {
				result = readStream(response.getEntity().getContent(), timeOut);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Copies the stream in 100-byte chunks, with maxLen capping the total. A cap of -1 reads to
	 * end of stream; otherwise reading stops once that many bytes are taken. Any exception gives
	 * null.
	 */
	private final byte[] readStream(InputStream in, long timeOut) {
		int limit = 100;
		byte[] result = null;
		try {
			byte[] temp = new byte[limit];
			ByteArrayOutputStream boas = new ByteArrayOutputStream();
			int len = -1;
			long maxLen = timeOut;
			while (true) {
				// When fewer than 100 bytes remain, the read asks for only that many so the cap is
				// not overrun.
				if (maxLen < limit && maxLen != -1) {
					len = in.read(temp, 0, (int) maxLen);
				} else {
					len = in.read(temp);
				}
				if (len == -1) {
					in.close();
					break;
				}
				boas.write(temp, 0, len);
				if (maxLen == -1)
					continue;
				// With a cap of 250, reads take 100, 100, then 50, after which maxLen is 0 and the
				// loop ends. The stream is closed only when end of stream is reached.
				maxLen -= len;
				if (maxLen == 0)
					break;
			}
			result = boas.toByteArray();
			boas.close();
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

}
