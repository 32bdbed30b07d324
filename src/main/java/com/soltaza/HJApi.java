/*
 * Drives the SDK's startup dialogs and in-game web pages on the UI thread. A Handler passes
 * integer message codes into handleMsg, which shows or hides a spinner and prompts for updates,
 * notices and activation codes. It also tracks download progress and launches the installer.
 * Network work runs on thread classes that are handed the same Handler. Two update flows coexist:
 * one from app-init data uses int flags, mDownloadDialog and an HJDownloadApkThread instance; the
 * other from notice Bundles uses boolean flags, progressDialog and DownloadApkThread. All dialog
 * state is held in static fields, and the forum, customer-service and feedback methods open signed
 * query strings in GaeaGameBBSActivity.
 */
package com.soltaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.soltaza.thread.ActiveThread;
import com.soltaza.thread.CheckActiveThread;
import com.soltaza.thread.CheckBBSOpenThread;
import com.soltaza.thread.CheckUpdateThread;
import com.soltaza.thread.DownloadApkThread;
import com.soltaza.thread.Get37WanUserIdThread;
import com.soltaza.thread.HJDownloadApkThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.GaeaGameBBSActivity;
import com.soltaza.wrapper.util.HJDeviceUtil;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.MD5Util;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class HJApi {
    /**
     * Message code whose Bundle carries an int "progress"; handleMsg forwards that value to both
     * download dialogs.
     */
    public static final int REFRESH_DOWNLOAD_PROGRESS = 1009;//刷新下载进度

    /**
     * SHOW_LOADING and HIDE_LOADING toggle the single shared loadingDialog through showLoading and
     * hideLoading.
     */
    public static final int SHOW_LOADING = 101; //显示LoadingDialog
    public static final int HIDE_LOADING = 102; //隐藏LoadingDialog

    /****** 启动flow机制-start ******/
    public static final int APP_INIT_SUCCESS = 103; //获取app信息的请求成功（包括是否需要激活码页面，是否需要更新页面等）
    public static final int APP_INIT_FAILED = 104; //该请求失败
    /****** 启动flow机制-end ******/

    public static final int CHECK_UPDATE_DONE = 1001; //检查更新完成
    public static final int CHECK_ACTIVE_CODE_SUCCESS = 1003; //检查激活码请求成功
    public static final int CHECK_ACTIVE_CODE_FAILED = 1004; //检查激活码请求失败
    public static final int GET_USER_ID_FAILED = 1005; //用户ID请求失败
    public static final int NEED_ACTIVE_CODE = 1006; //需要激活码
    public static final int INVALID_ACTIVE_CODE = 1007; //输入了无效的激活码
    public static final int UPDATE_DOWNLOAD_FINISH = 1008;
    public static final int GET_37WAN_USER_ID_SUCCESS = 1010;
    public static final int GET_37WAN_USER_ID_FAILED = 1011;
    public static final int NEED_NOTICE = 1012;//需要显示公告
    public static final int UPDATE_DOWNLOAD_ERROR = 1013;//下载出错
    public static final int CHECK_ACTIVE_CODE_ALERT_MESSAGE = 1014;//弹出不需要激活码登录时提示信息
    public static final int CHECK_BBS_DONE = 1015;//检查论坛进入状态结果

    private static String TAG = HJApi.class.getName();

    /**
     * Single shared spinner; null means no spinner is tracked, which IsLoading relies on.
     */
    protected static ProgressDialog loadingDialog = null;

    /**
     * Keeps the activation-code dialog so hideActive can close it from outside showActive.
     */
    protected static AlertDialog alertDialog = null;

    /**
     * Progress dialog of the Bundle-driven update flow; refreshProgress and installApk touch it
     * only while it is showing.
     */
    protected static ProgressDialog progressDialog = null;
    /**
     * Progress dialog of the app-init update flow, paired with mHjDownloadApkThread below.
     */
    static ProgressDialog mDownloadDialog;


    /**
     * Held so the download dialog's cancel button can stop the download it started.
     */
    static HJDownloadApkThread mHjDownloadApkThread;        //apk下载线程
    /**
     * Set to true when the Bundle-driven download is started in showDownloadDialog.
     */
    public static boolean isDownloadApk = false;

    /**
     * 用于管理各种信息提示、loading提示、激活码、公告、更新apk下载等。
     *
     * @param flag    消息类型
     * @param data    消息附带的数据
     * @param context 上下文
     * @param mInfo   后台配置的信息
     * @param sid     渠道标识
     * @param handler 消息处理器
     */
    public static void handleMsg(int flag, Bundle data, Context context,
                                 HJInitInfo mInfo, String sid, Handler handler) {

        // Codes without a case here, including CHECK_UPDATE_DONE and the failure codes, fall to
        // default and are ignored by this method.
        switch (flag) {

            case SHOW_LOADING://显示LoadingDialog
                HJApi.showLoading(context);
                break;

            case HIDE_LOADING://隐藏LoadingDialog
                HJApi.hideLoading();
                break;

            case APP_INIT_SUCCESS: {
                // data is read without a null check, so an APP_INIT_SUCCESS message must carry a
                // Bundle.
                handleAppInitData(context, handler, data);
            }
            break;

            case REFRESH_DOWNLOAD_PROGRESS: {
                int progress = 0;
                if (data != null) {
                    progress = data.getInt("progress");
                }
                // A missing Bundle or a progress of 0 updates nothing; both refreshers are called
                // because either update flow may own the visible dialog, and each one skips a
                // dialog that is not showing.
                if (progress > 0) {
                    refreshProgress(progress);
                    refreshDownloadDialog(data);
                }
            }
            break;

            case GET_37WAN_USER_ID_SUCCESS://联运分发渠道获取uid成功
                // Once the uid step succeeds, the flow moves on to the activation-code check.
                HJApi.checkActive(mInfo, sid, handler);
                break;
            case CHECK_ACTIVE_CODE_ALERT_MESSAGE:
                HJApi.showCheckActiveCodeAlertMessage(context, data, handler);
                break;

            case NEED_ACTIVE_CODE:
                HJApi.showActive(context, mInfo, sid, handler);
                break;

            case INVALID_ACTIVE_CODE:
                Toast.makeText(context, "您输入的激活码无效", Toast.LENGTH_LONG).show();
                break;

            case NEED_NOTICE: {
                // Starts a chain: the notice dialog if there is one, then the update prompt from
                // the same Bundle, then CHECK_UPDATE_DONE when no update is shown.
                showNotice(context, mInfo, sid, handler, data);
            }
            break;
            case UPDATE_DOWNLOAD_FINISH: {
                //安装apk
                HJApi.installApk(context, mInfo, sid);
            }
            break;

            case UPDATE_DOWNLOAD_ERROR://重新下载更新包
                // Uses the five-argument overload, which reopens the Bundle-driven update prompt
                // with a failure title.
                HJApi.showRedownload(context, mInfo, sid, handler, data);
                break;

            default:
                break;
        }
    }


    /**
     * 处理app初始化返回的数据，需要更新时弹出更新提示
     *
     * @param context
     * @param mHandler
     * @param data
     */
    private static void handleAppInitData(Context context, Handler mHandler, Bundle data) {
        data.getString("preid");
        data.getInt("isCheckActive");
        data.getInt("getUserInfo");
        data.getInt("isOpenForum");
        // Missing int keys read as 0, so an absent needUpdate means no prompt, and only an
        // isForceUpdate of 1 makes declining exit the app.
        int needUpdate = data.getInt("needUpdate");
        int forceUpdate = data.getInt("isForceUpdate");
        String updateURL = data.getString("updateURL");

        if (needUpdate == 1 && !TextUtils.isEmpty(updateURL)) {
            showUpdate(context, mHandler, forceUpdate, updateURL, "游戏有更新，请重新下载安装包？");
        }
    }


    /**
     * Non-cancelable, so the user must pick a button: OK starts the in-app download, the neutral
     * button opens updateURL in a browser, and cancel either exits when forceUpdate is 1 or sends
     * CHECK_UPDATE_DONE so startup continues.
     */
    private static void showUpdate(Context context, Handler mHandler, int forceUpdate, String updateURL, String title) {
        new AlertDialog.Builder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showDownloadDialog(context, mHandler, forceUpdate, updateURL);
            }
        })
                .setNeutralButton("在浏览器打开", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateURL)));
                // Ends the process right after handing the URL to the browser, so the game does
                // not keep running on the old build.
                System.exit(0);
            }
        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (forceUpdate == 1) {
                    System.exit(0);
                } else {
                    mHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                }
            }
        }).show();
    }


    /**
     * 更新游戏
     *
     * @param context
     * @param mHandler
     * @param forceUpdate
     * @param updateURL
     */
    protected static void showDownloadDialog(final Context context, final Handler mHandler, final int forceUpdate, final String updateURL) {

        // Replaces any earlier dialog reference; refreshDownloadDialog always targets the newest
        // one.
        mDownloadDialog = new ProgressDialog(context);
        mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDownloadDialog.setTitle("正在下载更新包，请稍候");
        mDownloadDialog.setIcon(android.R.drawable.ic_dialog_info);
        mDownloadDialog.setIndeterminate(false);
        // Not cancelable and with no positive button, so the cancel button below is the only way
        // for the user to close it.
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.setProgress(0);
        mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getText(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mHjDownloadApkThread != null) {
                            // Stops the download started below; the null check covers a click
                            // before the field is first assigned.
                            mHjDownloadApkThread.stop();
                        }
                        if (forceUpdate == 1) {
                            System.exit(0);
                        } else {
                            mHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                        }
                    }
                });

        mDownloadDialog.show();
        // The thread starts only after the dialog is showing, so progress messages find a visible
        // dialog to update.
        mHjDownloadApkThread = new HJDownloadApkThread(mHandler, updateURL, forceUpdate);
        new Thread(mHjDownloadApkThread).start();
    }

    /**
     * Ignores a progress of 0 and a dialog that was dismissed or never created.
     */
    private static void refreshDownloadDialog(Bundle data) {
        int progress = data.getInt("progress");
        if (progress > 0) {
            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                mDownloadDialog.setProgress(progress);
            }
        }
    }

    private static void showRedownload(Context context, Handler mHandler, Bundle data) {
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
            int forceUpdate = data.getInt("isForceUpdate");
            String updateURL = data.getString("updateURL");
            showUpdate(context, mHandler, forceUpdate, updateURL, "更新失败，请检查您的网络，是否重新下载？");
        }
    }

    /**
     * 检查更新，不需要检查时直接发送检查更新完成
     *
     * @param mInfo
     * @param sid
     * @param mHandler
     */
    public static void checkUpdate(HJInitInfo mInfo, String sid, Handler mHandler) {

        // A null mInfo counts as no update check, so the Handler still receives CHECK_UPDATE_DONE
        // and the flow does not stall.
        boolean isCheckUpdate = mInfo != null && mInfo.isCheckUpdate();
        if (isCheckUpdate) {
            new Thread(new CheckUpdateThread(mInfo, sid, mHandler)).start(); // 检查更新
        } else {
            mHandler.sendEmptyMessage(CHECK_UPDATE_DONE);//跳过 检查更新
        }
    }


    /**
     * Reads boolean needUpdate and isForceUpdate and the String url from data, and offers the same
     * three buttons as the int overload but starts the DownloadApkThread flow. Any path that shows
     * nothing, including an exception such as a null data, falls through to CHECK_UPDATE_DONE.
     */
    private static void showUpdate(final Context context, final HJInitInfo mInfo,
                                   final String sid, final Handler mHandler, final Bundle data, String title) {
        try {
            if (data.getBoolean("needUpdate")) {
                final String url = data.getString("url");
                if (url != null && url.length() > 0) {
                    new AlertDialog.Builder(context).setTitle(title)
                            .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            showDownloadDialog(context, mInfo, sid, mHandler,
                                    data.getBoolean("isForceUpdate"), url);
                        }
                    })
                            .setNeutralButton("在浏览器打开", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            System.exit(0);
                        }
                    })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // isForceUpdate is read from the captured Bundle at click time, not
                            // when the dialog is built.
                            if (data.getBoolean("isForceUpdate")) {
                                System.exit(0);
                            } else {
                                mHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                            }
                        }
                    }).show();
                    // Returning skips the CHECK_UPDATE_DONE below; the buttons decide what happens
                    // next.
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        mHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
    }

    private static void showNotice(final Context context, final HJInitInfo mInfo, final String sid,
                                   final Handler mHandler, final Bundle data) {

        try {
            if (data.getBoolean("hasNotice")) {
                final String notice = data.getString("notice");
                if (notice != null && notice.length() > 0) {
                    SpannableString builder = new SpannableString(notice);
                    // Scales the whole notice to 70% of the normal text size; the span runs from 0
                    // to the full length, so every character is covered.
                    builder.setSpan(new RelativeSizeSpan(0.7f), 0, notice.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                    new AlertDialog.Builder(context).setTitle("公告").setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                            .setMessage(builder).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // When closable is false, OK exits the app instead of continuing,
                            // which makes the notice blocking.
                            if (data.getBoolean("closable")) {
                                showUpdate(context, mInfo, sid, mHandler, data, "游戏有更新，请重新下载安装包？");
                            } else {
                                System.exit(0);
                            }
                        }
                    }).show();
                    return;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        // With no notice, or after a failure, the flow goes straight to the update prompt with the
        // same Bundle.
        showUpdate(context, mInfo, sid, mHandler, data, "游戏有更新，请重新下载安装包？");
    }

    private static void refreshProgress(int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }

    private static void showDownloadDialog(final Context context, final HJInitInfo mInfo,
                                           final String sid, final Handler mHandler,
                                           final boolean isForceUpdate, final String url) {

        // Replaces any earlier reference; refreshProgress always targets the newest dialog.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载更新包，请稍候");
        progressDialog.setIcon(android.R.drawable.ic_dialog_info);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                context.getText(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // stop() is called on the DownloadApkThread class itself, not on the
                        // instance created below.
                        DownloadApkThread.stop();
                        if (isForceUpdate) {
                            System.exit(0);
                        } else {
                            mHandler.sendEmptyMessage(CHECK_UPDATE_DONE);
                        }
                    }
                });
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgress(0);
        progressDialog.show();
        // Set before the thread starts.
        isDownloadApk = true;
        new Thread(new DownloadApkThread(mInfo, sid, mHandler, url, isForceUpdate)).start();
    }

    /**
     * Dismisses both the progress dialog and any spinner before reopening the prompt, so only the
     * retry dialog is on screen. The Bundle must carry the needUpdate, url and isForceUpdate keys
     * that showUpdate reads.
     */
    private static void showRedownload(final Context context, final HJInitInfo mInfo,
                                       final String sid, final Handler mHandler, final Bundle data) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            HJApi.hideLoading();
            showUpdate(context, mInfo, sid, mHandler, data, "更新失败，请检查您的网络，是否重新下载？");
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * The file name is sid, then app id, then the suffix: sid "s1" and app id "42" turn
     * "s142.apkpart" into "s142.apk" in the external download directory. If the .apkpart is
     * missing, nothing happens and the app keeps running.
     */
    public static void installApk(Context context, HJInitInfo mInfo, String sid) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String dir = Environment.getExternalStorageDirectory() + "/download";
        File pf = new File(dir, sid + mInfo.getAppId() + ".apkpart");

        if (pf.exists()) {
            File file = new File(dir, sid + mInfo.getAppId() + ".apk");
            // Removes an older complete apk so the rename has a free target name.
            if (file.exists()) {
                file.delete();
            }
            pf.renameTo(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = get24UriForFile(context, file);
                // Without a content URI the method returns before System.exit, leaving the renamed
                // apk in place and the app running.
                if (apkUri == null) {
                    HJLog.e("7.0获取apkUri失败");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets a non-Activity context start the installer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri,
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + file.toString()),
                        "application/vnd.android.package-archive");
                context.startActivity(intent);
            }
            // The process ends right after the installer is launched.
            System.exit(0);
        }
    }

    // 7.0 通过FileProvider获取apk的Uri
    private static Uri get24UriForFile(Context context, File file) {

        try {
            // FileProvider only resolves an authority declared in the manifest; here that
            // authority is the package name plus ".fileprovider".
            String pkgName = context.getPackageName();
            String authority = pkgName + ".fileprovider";
            // Loading by name avoids a compile-time dependency on the support library; if the
            // class is absent, the method returns null.
            Class<?> fileprovider = Class.forName("android.support.v4.content.FileProvider");
            Method getUriForFile = fileprovider.getDeclaredMethod("getUriForFile",
                    Context.class, String.class, File.class);
            // getUriForFile is static, so invoke ignores the Class object passed as its receiver.
            return (Uri) getUriForFile.invoke(fileprovider, context, authority, file);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Each reflection failure is printed and ends here with null, which makes installApk stop.
        return null;
    }

    /**
     * A null mInfo or no activation requirement reports CHECK_ACTIVE_CODE_SUCCESS at once;
     * otherwise CheckActiveThread gets the Handler to report on.
     */
    @Deprecated
    public static void checkActive(HJInitInfo mInfo, String sid, Handler mHandler) {

        boolean isNeedActiveCode = mInfo != null && mInfo.isNeedActiveCode();
        if (isNeedActiveCode) {
            new Thread(new CheckActiveThread(mInfo, sid, mHandler)).start();
        } else {
            mHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_SUCCESS);
        }
    }

    public static void showActive(final Context context, final HJInitInfo mInfo,
                                  final String sid, final Handler mHandler) {
        try {
            final EditText input = new EditText(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("请输入您的激活码").setIcon(android.R.drawable.ic_dialog_info).setView(input)
                    .setCancelable(false).setPositiveButton(android.R.string.ok, null);
            alertDialog = builder.show();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            try {
                                String code = input.getText().toString();
                                // Codes of three characters or fewer are rejected on the device:
                                // "abc" shows the toast, while "abcd" starts ActiveThread.
                                if (code != null && code.length() > 3) {
                                    new Thread(new ActiveThread(code, mInfo, sid, mHandler)).start();
                                } else {
                                    Toast.makeText(context, "您输入的激活码无效", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.toString(), e);
                                // Hides the spinner before reporting the failure, so it does not
                                // stay on screen.
                                mHandler.sendEmptyMessage(HIDE_LOADING);
                                mHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_FAILED);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            mHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_FAILED);
        }

    }

    /**
     * Closes the last dialog created by showActive; does nothing if showActive was never called.
     */
    public static void hideActive() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    public static void checkActive(Context context, HJInitInfo mInfo,
                                   String sid, Handler mHandler) {

        // A null mInfo, or no uid requirement, goes straight to the activation check.
        boolean isGet37WanUid = mInfo != null && mInfo.isGet37WanUid();
        if (isGet37WanUid) {
            SharedPreferences pref = context.getSharedPreferences("uid_37wan", Context.MODE_PRIVATE);
            String uid = null;
            if (pref != null) {
                // The cache key uses the current user id before it is replaced below, so user id
                // "1001" reads key "37uid_1001".
                uid = pref.getString("37uid_" + HJUserInfo.getInstance().getUserId(), null);
            }
            Log.d(TAG, "查缓存：37uid:" + uid);
            // With no cached uid, Get37WanUserIdThread fetches one; with a cached uid, the user id
            // is swapped for it and the activation check runs directly.
            if (uid == null || uid.length() <= 0) {
                new Thread(new Get37WanUserIdThread(context, mInfo, sid, mHandler)).start();
            } else {
                HJUserInfo.getInstance().setUserId(uid);
                HJApi.checkActive(mInfo, sid, mHandler);
            }
        } else {
            HJApi.checkActive(mInfo, sid, mHandler);
        }
    }

    public static synchronized void showLoading(Context context) {

        // Reuses the tracked dialog; hideLoading clears the field, so the next call builds a new
        // dialog on the given context.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("loading...");
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
        }

        if (loadingDialog != null)
            loadingDialog.show();

        // Each call restarts the timeout.
        timer();//计时，如果超过时间取消loading
    }

    private static Timer loadingTimer;

    /**
     * Cancels any pending timeout and schedules a new one, so the spinner closes 5000 ms after the
     * latest showLoading call.
     */
    public static synchronized void timer() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
        }
        Timer timer = loadingTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread; the timer is cancelled afterwards so that thread
                // ends.
                hideLoading();
                timer.cancel();
            }
        };
        timer.schedule(task, 5000);
    }

    /**
     * Clearing the field makes IsLoading return false and makes showLoading build a fresh dialog.
     */
    public static synchronized void hideLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reports whether a spinner is tracked, not whether it is currently visible.
     */
    public static Boolean IsLoading() {
        if (loadingDialog != null) {
            return true;
        } else {
            return false;
        }
    }

    public static void showMsgDilag(Context context) {
        // Fixed notice that payment is closed; OK only closes the dialog.
        new AlertDialog.Builder(context).setTitle("通知").setMessage("目前暂时关闭支付功能!")
                .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 调用该方法打开论坛
     *
     * @param context
     * @param userInfo
     * @param mInfo    后台配置的信息
     * @param roleId
     * @param roleName
     */
    public static void showBBS(final Context context, HJUserInfo userInfo, HJInitInfo mInfo,
                               final String roleId, final String roleName) {

        // All six entries are put unconditionally, so the isEmpty check below always passes.
        Map<String, String> params = new HashMap<>();
        params.put("gameId", mInfo.getGaeaBBSGameID());
        params.put("loginToken", HJUserInfo.getInstance().getToken());
        params.put("roleId", roleId);
        params.put("roleName", roleName);
        params.put("packageChannel", userInfo.getChannel());
        params.put("timestamps", System.currentTimeMillis() + "");
        String signStr = null;
        try {
            if (!params.isEmpty()) {
                Object[] keys = params.keySet().toArray();
                // Keys are sorted so the signed text does not depend on HashMap order: gameId=7
                // and roleId=3 with key K sign "gameId=7&roleId=3&key=K". Null or empty values are
                // left out of both the signature and the URL.
                Arrays.sort(keys);
                StringBuilder sb = new StringBuilder();
                for (Object key : keys) {
                    String val = params.get(key);
                    if (val != null && val.length() > 0) {
                        sb.append(key.toString() + "=");
                        sb.append(val);
                        sb.append("&");
                    }
                }
                sb.append("key=" + mInfo.getGaeaBBSGameKey());
                signStr = MD5Util.MD5(sb.toString());
                Log.i(TAG, signStr);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        // A failed signature aborts without opening the forum.
        if (signStr == null) {
            return;
        }
        params.put("sign", signStr.toLowerCase());
        StringBuilder sb = new StringBuilder();
        // The URL's parameter order follows HashMap iteration, not the sorted signing order, and
        // only values are URL-encoded.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(Uri.encode(entry.getValue()));
                sb.append("&");
            }
        }

        // timestamps is never empty, so at least one pair is present and cutting the last
        // character drops only the trailing "&".
        String url = "https://forum.sdkvendor.example/forum/game-in?" + sb.substring(0, sb.length() - 1);
        Intent intent = new Intent(context, GaeaGameBBSActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url_bbs", url);
        context.startActivity(intent);
    }

    /**
     * 弹出不需要激活码登录时的提示信息，确认后发送检查激活码失败
     *
     * @param context
     * @param data     可带alertMsg:提示性文字信息内容
     * @param mHandler
     */
    private static void showCheckActiveCodeAlertMessage(
            final Context context, Bundle data, final Handler mHandler) {
        HJLog.e("showCheckActiveCodeAlertMessage");
        String message = null;

        if (data != null) {
            message = data.getString("alertMsg");
        }
        // A missing or empty alertMsg falls back to the built-in text saying login is closed.
        if (TextUtils.isEmpty(message)) {
            message = "目前暂时关闭登录功能";
        }
        new AlertDialog.Builder(context).setTitle("通知").setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_info).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reports CHECK_ACTIVE_CODE_FAILED when the user acknowledges the dialog.
                mHandler.sendEmptyMessage(CHECK_ACTIVE_CODE_FAILED);
                dialog.dismiss();
            }
        }).show();
    }


    public static void checkBBS(HJInitInfo mInfo, String sid, Handler mHandler) {
        // Without init info or an app id, no thread starts and no message is sent.
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getAppId())) {
            new Thread(new CheckBBSOpenThread(mInfo, sid, mHandler)).start();
        } else {
            HJLog.e("checkBBS:mInitInfo为空");
        }
    }

    /**
     * 自定义客服功能
     * @param context
     * @param mInfo
     */
    public static void showCustomService(final Context context, HJInitInfo mInfo, String token,
                                         String userId, String serverId, String roleId, String role, String package_channel) {
        String timestamps = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("loginToken", token);
        params.put("user_id", userId);
        params.put("gameid", mInfo.getGaeaCustomID());
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        params.put("role", role);
        params.put("package_channel", package_channel);
        params.put("timestamps", timestamps);
        // Device details are signed along with the login and role values.
        params.put("game_version", HJDeviceUtil.getVersionCode(context)+"");
        params.put("system_version", HJDeviceUtil.getDeviceVersion());
        params.put("cpu", HJDeviceUtil.getNumCores() + "");
        params.put("memory_size", HJDeviceUtil.getTotalRAM(context) + "");
        // getBBSSign's result is the whole query placed after "?"; null aborts without opening a
        // page.
        String signStr = HJGameUtil.getBBSSign(params, mInfo.getGaeaCustomKey());
        if (signStr == null) {
            return;
        }

        String url = "https://gkf.sdkvendor.example/#/game-in?" + signStr;
        Intent intent = new Intent(context, GaeaGameBBSActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url_bbs", url);
        context.startActivity(intent);


    }

    public static void showFeedback(final Context context, HJInitInfo mInfo, String token,
                                    String userId, String package_channel) {

        String timestamps = System.currentTimeMillis() + "";
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_token", token);
        params.put("game_id", mInfo.getGaeaCustomID());
        params.put("package_channel", package_channel);
        params.put("user_id", userId);//登陆的用户id
        params.put("package_name", context.getPackageName());
        params.put("phone_model", HJDeviceUtil.getDeviceType());
        params.put("system_version", HJDeviceUtil.getDeviceVersion());
        // A fixed SDK version string is reported with each feedback request.
        params.put("sdk_version", "1.5.2");
        params.put("game_version", HJDeviceUtil.getVersionCode(context) + "");
        params.put("timestamps", timestamps);
        String signStr = HJGameUtil.getBBSSign(params, mInfo.getGaeaCustomKey());
        if (signStr == null) {
            return;
        }

        // The signed string follows "&" because this URL already carries its route parameter.
        String url = "https://kf.sdkvendor.example/index.php?r=ticket/before-game-ticket&" + signStr;
        Intent intent = new Intent(context, GaeaGameBBSActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url_bbs", url);
        context.startActivity(intent);
    }
}
