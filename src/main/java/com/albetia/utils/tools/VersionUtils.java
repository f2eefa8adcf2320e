/*
 * Checks a server for a newer app version, offers it in a window overlay, and downloads the
 * package while showing progress in a status-bar notification. Subclasses supply
 * getNewVersionInfo; getNewVersion runs it on a new thread and posts its result to handler as
 * GET_NEW_VERSION. The handler compares the reported edition number with the installed version
 * code and shows the overlay when it is higher; confirming calls showNotification, which posts the
 * notification and starts the download thread. getNewApk streams the file to savePath and reports
 * through handler messages, so notification updates run on the handler's thread while versionModel
 * and notification are shared across threads.
 */
package com.albetia.utils.tools;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.albetia.utils.model.VersionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 功能描述：版本更新工具类
 */
public abstract class VersionUtils {
    /**
     * Message codes for handler: GET_NEW_VERSION carries a VersionModel or null, APP_DOWNLOAD_ING
     * carries an Integer percent, the other two carry nothing.
     */
    public static final int GET_NEW_VERSION = 2000; /* 获取版本号 */
    private static final int APP_DOWNLOAD_FAILED = 2003; /* 下载失败 */
    public static final int APP_DOWNLOAD_COMPLETE = 2001; /* 下载完成 */
    public static final int APP_DOWNLOAD_ING = 2002; /* 下载中 */

    /**
     * Every notify and cancel uses this one id, so progress, completion and failure all replace
     * the same notification.
     */
    public static final int NOTIFY_ID = 10000; /* 通知id */

    private Context context;
    private NotificationManager manager;
    private String savePath;
    private Notification notification;
    /**
     * View ids inside the notification layout, looked up by name once in the constructor and
     * reused for each progress update.
     */
    private int processTextID, processBarID;
    /**
     * Set by the handler on GET_NEW_VERSION and read later by downLoadApk and getNewApk, so a
     * download relies on a version check having arrived first.
     */
    private VersionModel versionModel;
    /**
     * Set true when getNewApk starts and checked before each chunk; once false the loop stops
     * writing and no completion message is sent.
     */
    private boolean flag = false;/* 是否继续下载 */
    /**
     * When false the check runs silently: no progress dialog and no toasts for network error,
     * empty version or already-latest, though a newer version still shows the overlay.
     */
    private boolean isShow;

    public static final String tag = VersionUtils.class.getName();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_NEW_VERSION:/* 获取新版本信号 */
                    // Closes the progress dialog that getNewVersion shows when isShow is true.
                    TipUtils.dismissProgressDialog();
                    // A null object means getNewVersionInfo returned nothing, reported as a
                    // network error.
                    if (msg.obj == null) {
                        if (isShow) {
                            int errorID = SystemUtils.getResourceID(context, "net_error", "string");
                            TipUtils.showToast(context, errorID);
                        }
                    } else {
                        versionModel = (VersionModel) msg.obj;
                        String code = versionModel.getEditionNum();
                        Log.i(tag, "get new vertion.version code is===" + code);
                        if (TextUtils.isEmpty(code)) {
                            if (isShow) {
                                int versionNullID = SystemUtils.getResourceID(context, "version_null", "string");
                                TipUtils.showToast(context, versionNullID);
                            }
                        } else {
                            int oldCode = AppUtils.getVerCode(context, null);
                            // The edition number must be a decimal integer string; any other text
                            // throws NumberFormatException here.
                            int newCode = Integer.valueOf(versionModel.getEditionNum());
                            Log.i(tag, "old vertion code is " + oldCode + "===new code==" + newCode);
                            // For example installed code 5 and server "6" shows the overlay;
                            // server "5" only shows the already-latest toast when isShow is true.
                            if (newCode > oldCode) {/* 如果新版本大于旧版本，就显示浮窗 */
                                getVersionUpdateDialog(versionModel);
                            } else if (isShow) {
                                int newVersionID = SystemUtils.getResourceID(context, "new_last_version", "string");
                                TipUtils.showToast(context, newVersionID);
                            }
                        }
                    }
                    break;
                case APP_DOWNLOAD_COMPLETE:// 下载完成
                    int downFinishID = SystemUtils.getResourceID(context, "down_finish", "string");
                    int clickID = SystemUtils.getResourceID(context, "click_install", "string");
                    // Reuses the notification built by showNotification, which is posted before
                    // the download thread starts.
                    RemoteViews viewsComplete = notification.contentView;
                    viewsComplete.setTextViewText(processTextID, context.getString(downFinishID));
                    viewsComplete.setProgressBar(processBarID, 100, 100, false);
                    // Replaces the ongoing and no-clear flags so the finished notification can be
                    // dismissed and disappears when tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Tapping opens the file at savePath with the Android package MIME type, which
                    // hands it to the installer.
                    intent.setDataAndType(Uri.parse("file://" + savePath), "application/vnd.android.package-archive");
                    PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.setLatestEventInfo(context.getApplicationContext(), context.getString(downFinishID),
                            context.getString(clickID), pendingIntent);
                    manager.notify(NOTIFY_ID, notification);
                    break;
                case APP_DOWNLOAD_ING:// 下载中
                    RemoteViews viewsIng = notification.contentView;
                    // msg.obj is the Integer percent sent by getNewApk.
                    viewsIng.setTextViewText(processTextID, getProgressString((Integer) msg.obj));
                    viewsIng.setProgressBar(processBarID, 100, (Integer) msg.obj, false);
                    manager.notify(NOTIFY_ID, notification);
                    break;
                case APP_DOWNLOAD_FAILED:// 下载失败
                    // Failure removes the notification outright; no error text is shown.
                    manager.cancel(NOTIFY_ID);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The progress text and bar ids are resolved once here by resource name for all later
     * notification updates.
     */
    public VersionUtils(Context context, String savePath, boolean isShow) {
        this.context = context;
        this.isShow = isShow;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        processTextID = SystemUtils.getResourceID(context, "tv_progress", "id");
        processBarID = SystemUtils.getResourceID(context, "pb_version_count", "id");
        this.savePath = savePath;
    }

    /**
     * 功能描述：显示版本更新浮窗
     *
     * @param model 版本更新对象
     */
    private void getVersionUpdateDialog(VersionModel model) {
        int viewID = SystemUtils.getResourceID(context, "dialog_version_update", "layout");
        int cancelID = SystemUtils.getResourceID(context, "tv_update_cancel", "id");
        int contentID = SystemUtils.getResourceID(context, "tv_update_content", "id");
        int sureID = SystemUtils.getResourceID(context, "tv_update_sure", "id");

        // The overlay is added straight to the WindowManager rather than shown as a Dialog, so
        // each button has to remove the view itself.
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Log.i(tag, "开始显示VersionUpdateDialog==========");
        final View view = View.inflate(context, viewID, null);
        TextView cancelTextView = (TextView) view.findViewById(cancelID);
        TextView sureTextView = (TextView) view.findViewById(sureID);
        TextView contentTextView = (TextView) view.findViewById(contentID);
        String content = model.getUpdateContent();
        // The update text is passed through DecodeUtils.decode before it is shown.
        contentTextView.setText(DecodeUtils.decode(content));
        cancelTextView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the overlay; nothing is downloaded.
                windowManager.removeView(view);
            }
        });
        sureTextView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The overlay is removed before the notification and download start.
                windowManager.removeView(view);
                showNotification();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Width is the screen width less a 40dp margin converted to pixels; height is half the
        // screen height.
        params.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
        params.height = ScreenUtils.getScreenHeight(context) / 2;
        // FLAG_DIM_BEHIND with dimAmount 0.5 darkens what lies behind the overlay by half.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        windowManager.addView(view, params);
    }

    /**
     * 功能描述：如果要升级，就显示这个
     */
    protected void showNotification() {
        int downID = SystemUtils.getResourceID(context, "downloading", "string");
        int remoteViewID = SystemUtils.getResourceID(context, "dialog_version_notify", "layout");
        int imageID = SystemUtils.getResourceID(context, "img_app_icon", "id");
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        notification = new Notification(applicationInfo.icon, context.getString(downID), System.currentTimeMillis());
        // Ongoing and no-clear flags keep the user from swiping the notification away while the
        // download runs.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), remoteViewID);
        remoteViews.setTextViewText(processTextID, getProgressString(0));// 下载中
        remoteViews.setProgressBar(processBarID, 100, 0, false);
        remoteViews.setImageViewResource(imageID, applicationInfo.icon);
        Intent intent = new Intent("xxx");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = remoteViews;
        notification.contentIntent = pendingIntent;
        // Posted at 0 percent before downLoadApk, so the handler's progress messages always find
        // notification set.
        manager.notify(NOTIFY_ID, notification);
        downLoadApk();
    }

    /**
     * 功能描述：下载最新版本
     */
    private void downLoadApk() {
        // With no download address the just-posted notification is cancelled and nothing is
        // fetched.
        if (TextUtils.isEmpty(versionModel.getAddress())) {
            manager.cancel(NOTIFY_ID);
        } else {
            // Network I/O runs on its own thread; progress returns through handler.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    getNewApk();
                }
            }).start();
        }

    }

    /**
     * 功能描述：从服务器获取新的apk，并显示下载进度。
     */
    private void getNewApk() {
        try {
            flag = true;
            URL url = new URL(versionModel.getAddress());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(6 * 1000);
            conn.setRequestMethod("GET");
            Log.i(tag, "启动下载111----------");
            // getContentLength returns -1 when the server sends no length; progress then stays at
            // 0 and any byte count is taken as complete.
            int fileLength = conn.getContentLength();
            Log.i(tag, "启动下载----------file：" + fileLength);
            InputStream inputStream = conn.getInputStream();
            File file = new File(savePath);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len = 0;
            int down = 0;
            while ((len = inputStream.read(buf)) != -1) {
                if (flag) {
                    // 按long计算，超过约21M的安装包也不溢出；没有长度时不计算进度
                    int pass = fileLength > 0 ? (int) (down * 100L / fileLength) : 0;
                    // pass is the percent before this chunk and now the percent after it, both
                    // computed in long arithmetic.
                    down += len;
                    int now = fileLength > 0 ? (int) (down * 100L / fileLength) : 0;
                    Log.i(tag, "下载进度==" + now);
                    // A message goes out only when the percent changed in this chunk and the new
                    // value is even: 3 to 4 posts 4, 4 to 5 posts nothing, and 3 to 5 posts
                    // nothing, which caps updates at about fifty.
                    if (now % 2 == 0 && pass != now) {
                        Message msg = handler.obtainMessage();
                        msg.what = APP_DOWNLOAD_ING;
                        msg.obj = now;
                        handler.sendMessage(msg);
                    }
                    outputStream.write(buf, 0, len);
                } else {
                    break;
                }
            }
            // Completion is signalled only when the loop was not stopped by flag and the bytes
            // received equal the announced length or the length was unknown; a shorter stream
            // sends neither completion nor failure.
            if (flag && (down == fileLength || fileLength < 0)) {
                handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
            }
            inputStream.close();
            outputStream.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.i(tag, "下载文件异常===" + e.getMessage() + "==" + e.getClass());
            // Any exception, such as a malformed address or an I/O error, cancels the notification
            // through APP_DOWNLOAD_FAILED.
            handler.sendEmptyMessage(APP_DOWNLOAD_FAILED);
            e.printStackTrace();
        }
    }


    /**
     * 功能描述：获取进度字符串
     *
     * @param progress 进度
     * @return 字符串
     */
    private String getProgressString(int progress) {
        int downCountID = SystemUtils.getResourceID(context, "version_down_count", "string");
        // The resource string must be a format accepting one integer; "%" is appended afterwards,
        // so 42 gives the formatted text followed by "%".
        String now = String.format(context.getString(downCountID), progress);
        return now + "%";
    }

    /**
     * 功能描述：获取服务器上最新版本的信息
     */
    public void getNewVersion() {
        if (isShow) {
            int tipID = SystemUtils.getResourceID(context, "check_version_update", "string");
            TipUtils.showProgressDialog(context, tipID);
        }
        // getNewVersionInfo runs on a worker thread, so implementations may block on network
        // calls; whatever it returns, null included, reaches handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = GET_NEW_VERSION;
                msg.obj = getNewVersionInfo();
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 功能描述：获取新的版本信息。
     *
     * @return 新版本信息
     */
    public abstract VersionModel getNewVersionInfo();
}
