/*
 * Provides one shared object with two blocking HTTP helpers. get appends form-encoded parameters
 * to the URL as a query string, and post sends them as a form body. Both return the whole response
 * body decoded as UTF-8 when the status is 200, and null otherwise. IOExceptions are logged
 * through HJLog and become a null return instead of being thrown.
 */
package com.soltaza.http;

import android.text.TextUtils;

import com.soltaza.wrapper.util.HJLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HJHttpManager {
	
	private static HJHttpManager instance = null;
	
	private HJHttpManager(){
	}
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static HJHttpManager getInstance() {
		if (instance == null) {
			synchronized(HJHttpManager.class) {
				instance = new HJHttpManager();
			}
		}
		
		return instance;
	}
	
	public String get(String url, Map<String, String> ht) {
		
		// With a null or empty map the URL is used unchanged.
		if (ht != null && ht.size() > 0) {
			StringBuffer sb = new StringBuffer(url);
			sb.append("?");
			for (Iterator<Entry<String, String>> it = ht.entrySet().iterator(); it.hasNext(); ) {
				Entry<String, String> en = it.next();
				sb.append(en.getKey());
				sb.append("=");
				try {
					// Values are URL-encoded as UTF-8 but keys are appended as given. If encoding
					// fails, the raw value is appended instead.
					sb.append(URLEncoder.encode(en.getValue(), "UTF-8"));
				} catch (Exception e) {
					HJLog.e(e);
					sb.append(en.getValue());
				}
				sb.append("&");
			}
			// Drops the trailing "&" left by the loop, so {a=1, b=2} gives "url?a=1&b=2".
			url = sb.substring(0, sb.length() - 1);
		}
		HJLog.d(url);
		
		try {
			HttpURLConnection httpUrlConnection = (HttpURLConnection) 
					new URL(url).openConnection();
			httpUrlConnection.setRequestMethod("GET");
			// Any status other than 200 falls through to disconnect and a null return, and the
			// body of that response is not read.
			if (HttpURLConnection.HTTP_OK == httpUrlConnection.getResponseCode()) {
				BufferedInputStream bis = new BufferedInputStream(httpUrlConnection.getInputStream());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int len = -1;
				// Copies the stream 1024 bytes at a time into memory, so the whole body is held
				// before it is decoded.
				while ((len = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					bos.flush();
				}

				bos.close();
				bis.close();

				return bos.toString("utf-8");
			}
			httpUrlConnection.disconnect();
		} catch (IOException e) {
			HJLog.e(e.toString());
		}
		
		return null;
	}
	
	public String post(String url, Map<String, String> ht) {
		
		StringBuffer sb = new StringBuffer();
    	
    	for (Iterator<Entry<String, String>> it = ht.entrySet().iterator(); it.hasNext(); ) {
			Entry<String, String> en = it.next();
			String key = en.getKey();
			String value = en.getValue();
			
			// Unlike get, entries whose value is null or empty are left out of the body entirely.
			// ht itself must not be null.
			if (!TextUtils.isEmpty(value)) {
				sb.append(key);
				sb.append("=");
				try {
					sb.append(URLEncoder.encode(value, "UTF-8"));
				} catch (Exception e) {
					HJLog.e(e);
					sb.append(en.getValue());
				}
				sb.append("&");
			}
		}
    	
    	// If every value was empty, the body sent is an empty string.
    	String urlParameters = sb.length() > 0 ? sb.substring(0, sb.length()-1) : "";
    	
    	HJLog.d(url);
    	HJLog.d(urlParameters);
		
		try {
			HttpURLConnection httpUrlConnection = (HttpURLConnection) 
					new URL(url).openConnection();

			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setConnectTimeout(20000);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setDoInput(true);

			httpUrlConnection.setUseCaches(false);
			httpUrlConnection.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			
			// The body must be written and the writer closed before getResponseCode, which sends
			// the request and reads the status.
			PrintWriter writer = new PrintWriter(httpUrlConnection.getOutputStream());
			writer.write(urlParameters);
			writer.flush();
			writer.close();
			HJLog.d("responseCode:" + httpUrlConnection.getResponseCode());
			HJLog.d("responseMessage:" + httpUrlConnection.getResponseMessage());
			
			if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedInputStream bis = new BufferedInputStream(httpUrlConnection.getInputStream());
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = bis.read(buffer)) != -1) {
					bos.write(buffer, 0, len);
					bos.flush();
				}

				bos.close();
				bis.close();

				String result = bos.toString("utf-8");
				HJLog.d("result:" + result);
				
				return result;
			}
			httpUrlConnection.disconnect();
		} catch (IOException e) {
			HJLog.e(e.toString());
		}
		
		return null;
	}

}
