/*
 * Downloads an update APK on a worker thread into the download folder of external storage, and
 * resumes a recent partial file. The file is named from the MD5 of the URL, so runs for the same
 * URL share one .apkpart file. Progress, completion and errors reach the Handler as messages.
 * stop() may be called from another thread to end the read loop between chunks.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.soltaza.HJApi;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class HJDownloadApkThread implements Runnable {
	private Handler mHandler;
	private String updateURL;
	private int isForceUpdate;
	/**
	 * It is volatile because stop() is called from another thread; a cancel leaves the part file
	 * in place so a later run can resume it.
	 */
	private volatile boolean cancelUpdate = false;
	
	// 1秒
	private static final long SEC = 1000;
	// 1分钟
	private static final long MIN = 60 * SEC;
	// 1小时
	private static final long HOUR = 60 * MIN;
	// 1天
	private static final long DAY = 24 * HOUR;
	
	public HJDownloadApkThread(Handler handler,String updateUrl,int isForceUpdate){
		this.mHandler = handler;
		this.updateURL = updateUrl;
		this.isForceUpdate = isForceUpdate;
	}
	
	public void stop() {
		this.cancelUpdate = true;
	}
	
	@Override
	public void run() {
		try{
			String sdStatus = Environment.getExternalStorageState();
			if (sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用 
				String dirPath = Environment.getExternalStorageDirectory() + "/download";
				File dir = new File(dirPath);
				
				// 目录不存在创建目录
				if (!dir.exists()) {
					dir.mkdir();
				}
				
				// 联网
				URL url = new URL(updateURL);
				HttpURLConnection req = (HttpURLConnection) url.openConnection();
				
				long startPos = 0;
				long fileSize = 0;
				// 计算续传下载的startPosition
				String fileName = MD5Util.MD5(updateURL) + ".apkpart";
				// A part is resumed only if it was written within DAY (86,400,000 ms); a part last
				// written 23 hours ago resumes, while one from 25 hours ago is deleted and fetched
				// again.
				File parFile = new File(dirPath, fileName);
				HJLog.d(parFile.getPath());
				// 部分存在
				if (parFile.exists()) {
					// 一天内更新过
					if (parFile.lastModified() + DAY > System.currentTimeMillis()) {
						// 先用HEAD请求获取重定向后的地址
						req.setRequestMethod("HEAD");
						req.setInstanceFollowRedirects(true);
						req.setConnectTimeout(15 * 1000); // 15秒连接超时
						req.setReadTimeout(15 * 1000); // 15秒读取超时
						int code = req.getResponseCode();
						HJLog.d("http code:" + code);
						if (code < 0) {
							// ERROR code
							sendErrorMsg();
							return;
						}

						// 处理重定向
						updateURL = req.getURL().toString();
						HJLog.d("redirect to:" + updateURL);
						// After the HEAD, getURL() gives the address reached through redirects;
						// the field keeps it, so the ranged request and sendErrorMsg both use that
						// address.
						req.disconnect();
						url = new URL(updateURL);
						req = (HttpURLConnection) url.openConnection();

						// For example, a 3,000,000-byte part sends Range: bytes=3000000-.
						startPos = parFile.length();
						HJLog.d("apk part size:" + startPos);

						// 支持续传
						req.setRequestProperty("Range", "bytes=" + startPos + "-");
					} else {
						// 过期则重新下载
						HJLog.d("apk part is too old:" + new Date(parFile.lastModified()).toString());
						parFile.delete();
					}
				}

				req.setInstanceFollowRedirects(true);
				req.setConnectTimeout(15 * 1000); // 15秒连接超时
				req.setReadTimeout(15 * 1000); // 15秒读取超时
				int code = req.getResponseCode();
				HJLog.d("http code:" + code);
				if (code < 0) {
					// ERROR code
					sendErrorMsg();
					return;
				}

				// 解析bytes
				String contentRange = req.getHeaderField("Content-Range");
				HJLog.d("Content-Range:" + contentRange);
				// A missing Content-Range means the server ignored the range and sent the whole
				// file, which would corrupt the part if appended, so the part is discarded.
				if (startPos > 0 && contentRange == null) {
					HJLog.d("not support Content-Range:" + updateURL);
					parFile.delete();
					sendErrorMsg();
					return;
				}

				// 获取文件大小
				fileSize = req.getContentLength();
				HJLog.d("apk size:" + fileSize);

				// getContentLength returns -1 when the length is unknown; a known length is
				// shifted by startPos, e.g. 7,000,000 + 3,000,000 = 10,000,000.
				if (fileSize >= 0) {
					fileSize += startPos;
				}

				InputStream is = req.getInputStream();
				FileOutputStream fileOutputStream = new FileOutputStream(parFile, true);
				byte buf[] = new byte[64 * 1024]; // 64K buffer
				// 已下载的总字节数，含续传前已有的部分
				long count = startPos;
				// 写入到文件中
				int progress = 0;
				do {
					int numread = is.read(buf);
					count += numread > 0 ? numread : 0;
					// The percentage includes resumed bytes, e.g. 5,000,000 of 10,000,000 gives
					// 50. A message goes out only when the value rises, and a size of -1 keeps it
					// negative, so no message is sent.
					int i = (int)(((float)count / fileSize) * 100);
					if(i > progress){
						progress = i;
						Bundle b = new Bundle();
						b.putInt("progress", progress);
						Message msg = new Message();
						msg.what = HJApi.REFRESH_DOWNLOAD_PROGRESS;
						msg.setData(b);
						mHandler.sendMessage(msg);
					}
					// read returns -1 at end of stream; the size is checked only when it is known,
					// so a download of unknown length always reports finish.
					if (numread <= 0) {
						// 下载完成
						fileOutputStream.close();
						is.close();
						HJLog.d("download size:" + count);
						// 校验文件完整性
						if ((fileSize > 0) && (count != fileSize)) {
							// 失败
							sendErrorMsg();
						} else {
							// 成功
							mHandler.sendEmptyMessage(HJApi.UPDATE_DOWNLOAD_FINISH);
						}
						break;
					}
					// 写入文件
					fileOutputStream.write(buf, 0, numread);
				} while (!cancelUpdate);// 点击取消就停止下载.
				fileOutputStream.close();
				is.close();
				req.disconnect();
			}
		}catch(Exception e){
			HJLog.e(e.toString(), e);
			sendErrorMsg();
		}
		
		// This line is reached after finish, cancel, unmounted storage or an exception; the early
		// returns above skip it.
		mHandler.sendEmptyMessage(HJApi.HIDE_LOADING);
	}

	private void sendErrorMsg() {
		Bundle bundle = new Bundle();
		bundle.putInt("isForceUpdate", isForceUpdate);
		bundle.putString("updateURL", updateURL);
		Message msg = new Message();
		msg.what = HJApi.UPDATE_DOWNLOAD_ERROR;
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

}
