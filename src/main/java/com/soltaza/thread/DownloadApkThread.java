/*
 * Downloads an APK into a "download" folder on external storage. It resumes a partial file when
 * that file is under a day old and the server honours byte ranges. Progress, completion and errors
 * go to the handler as HJApi messages, and HIDE_LOADING is sent when run ends. The static
 * cancelUpdate flag is shared by all instances: each constructor clears it, and stop() sets it so
 * the running loop closes its streams and quits after the current chunk.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.soltaza.HJApi;
import com.soltaza.wrapper.bean.HJInitInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class DownloadApkThread implements Runnable {
	private static String TAG = DownloadApkThread.class.getName();
	private HJInitInfo initInfo = null;
	private String channel = null;
	private Handler handler = null;
	/**
	 * volatile, so a stop() called from another thread is seen by the download loop.
	 */
	private static volatile boolean cancelUpdate = false;
	private String url = null;
	private boolean isForceUpdate = false;

	public DownloadApkThread(HJInitInfo initInfo, String channel, Handler handler, String apkUrl, boolean isForceUpdate) {
		this.initInfo = initInfo;
		this.channel = channel;
		this.handler = handler;
		this.url = apkUrl;
		this.isForceUpdate = isForceUpdate;
		cancelUpdate = false;
	}
	
	public static void stop() {
		cancelUpdate = true;
	}

	@Override
	public void run() {
		try {
			String sdcard = Environment.getExternalStorageState();
			// With no mounted external storage, nothing is downloaded and no error is sent; only
			// HIDE_LOADING follows.
			if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
				String dirPath = Environment.getExternalStorageDirectory() + "/download";
				File file = new File(dirPath);
				if (!file.exists()) {
					file.mkdir();
				}
				
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				long begin = 0;
				File f = new File(dirPath, channel + initInfo.getAppId() + ".apkpart");
				if (f.exists()) {
					// resume a partial download only if it is less than a day old
					if (f.lastModified() + 86400000L > System.currentTimeMillis()) {
						// The HEAD request follows redirects first, so the Range request below
						// goes straight to the final URL.
						conn.setRequestMethod("HEAD");
						conn.setInstanceFollowRedirects(true);
						conn.setConnectTimeout(15000);
						conn.setReadTimeout(15000);
						int code = conn.getResponseCode();
						Log.i(TAG, "http code:" + code);
						if (code < 0) {
							sendErrorMsg();
							return;
						}
						url = conn.getURL().toString();
						Log.i(TAG, "redirect to:" + url);
						conn.disconnect();
						conn = (HttpURLConnection) new URL(url).openConnection();
						begin = f.length();
						Log.i(TAG, "apk part size:" + begin);
						// Asks only for the bytes after those already on disk; a 300000-byte part
						// asks for "bytes=300000-".
						conn.setRequestProperty("Range", "bytes=" + begin + "-");
					} else {
						Log.i(TAG, "apk part is too old:" + new Date(f.lastModified()).toString());
						begin = 0L;
						f.delete();
					}
				} else
					begin = 0L;

				conn.setInstanceFollowRedirects(true);
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				int code = conn.getResponseCode();
				Log.i(TAG, "http code:" + code);
				if (code < 0) {
					sendErrorMsg();
					return;
				}

				Log.i(TAG, "Content-Range:" + conn.getHeaderField("Content-Range"));
				// If a resumed request gets a reply with no Content-Range header, the part file is
				// deleted and an error is reported instead of appending the body.
				if ((begin > 0L) && (conn.getHeaderField("Content-Range") == null)) {
					Log.i(TAG, "not support Content-Range:" + url);
					f.delete();
					sendErrorMsg();
					return;
				}

				
				long apkSize = conn.getContentLength();
				Log.i(TAG, "apk size:" + apkSize);
				// getContentLength counts only the bytes still to come, so the part's size is
				// added to get the full size. An unknown length of -1 is kept as it is.
				if (apkSize >= 0) apkSize += begin;
				InputStream is = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(f, true);
				int lastProgress = 0;
				byte[] buf = new byte[65536];
				while (true) {
					int numread = is.read(buf);
					begin += (numread > 0 ? numread : 0);
					// Progress is a whole percentage of the full size, and a message is sent only
					// when it rises; 4.9 MB of 10 MB gives 49.
					int progress = (int) ((float) begin / apkSize * 100.0F);
					if (progress > lastProgress) {
						Bundle data = new Bundle();
						data.putInt("progress", progress);
						Message msg = new Message();
						msg.what = HJApi.REFRESH_DOWNLOAD_PROGRESS;
						msg.setData(data);
						handler.sendMessage(msg);
						lastProgress = progress;
					}

					if (numread <= 0) {
						out.close();
						is.close();
						Log.i(TAG, "download size:" + begin);
						// The size check is skipped when the length was unknown.
						if ((apkSize > 0L) && (begin != apkSize))
							sendErrorMsg();
						else {
							handler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_FINISH);
						}
						break;
					}
					out.write(buf, 0, numread);
					if (cancelUpdate) {
						out.close();
						is.close();
						break;
					}

				}

				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			sendErrorMsg();
		}
		handler.sendEmptyMessage(HJApi.HIDE_LOADING);
	}
	
	private void sendErrorMsg() {
		Bundle data = new Bundle();
		data.putBoolean("needUpdate", true);
		data.putString("url", url);
		data.putBoolean("isForceUpdate", isForceUpdate);
		Message msg = new Message();
		msg.what = HJApi.UPDATE_DOWNLOAD_ERROR;
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
