/*
 * Drives an in-app update: it optionally asks the user, obtains write-storage permission,
 * downloads an APK from downloadUrl while showing a progress dialog, then launches the package
 * installer. checkUpdate goes straight to checkPermissionAndDownload when forced; otherwise it
 * shows a confirmation dialog whose positive button does so. downloadApk streams the file on a
 * worker thread and reports back through handler, sharing the progress and cancelled fields with
 * the UI side. The context is used for dialogs and installation, and the activity only for the
 * permission request.
 */
package com.calsalia.baseproject.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalia.baseproject.R;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.easydev.other.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {

	/**
	 * Resolved from external storage when the class loads; each download overwrites the same fixed
	 * file inside this directory.
	 */
	private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/autoupdate/";
	private static final String SEPARATOR = "/";
	private static final String DOWNLOAD_APK_PATH = DOWNLOAD_DIR + SEPARATOR + "boaoclassroom.apk";
	private static final int MSG_PROGRESS = 41;
	private static final int MSG_INSTALL = 49;
	/**
	 * Request code passed to requestPermissions; the activity receives it in its permission-result
	 * callback.
	 */
	public static final int REQUEST_WRITE_STORAGE = 123;

	private Context context;
	private String downloadUrl;
	private String updateMessage = "检测到本程序有新版本发布，建议您更新！";
	private Boolean forceUpdate = false;//强制升级

	//下载进度条
	private ProgressBar progressBar;
	private TextView progressText;
	private Dialog progressDialog;
	/**
	 * Written by the download thread and read by handler when MSG_PROGRESS arrives.
	 */
	private int progress;//进度
	/**
	 * Set by the dialog's cancel button on the UI thread and checked by the download loop after
	 * each read.
	 */
	private boolean cancelled;//取消下载

	private BaseActivity activity;
	public UpdateManager(Context context, String  downloadUrl, BaseActivity activity) {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.activity = activity;
	}


	public void setForceUpdate(){
		forceUpdate = true;
	}


	/**
	 * 检测更新
	 */
	public void checkUpdate() {
		AppLogger.error("checkUpdateInfo");
		if (forceUpdate) {
			checkPermissionAndDownload();
		} else {
			showUpdateDialog();
		}
	}

	private void checkPermissionAndDownload() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				// Only requests the permission and returns without downloading, so
				// checkPermissionAndDownload has to run again once the permission is granted.
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_WRITE_STORAGE);
			} else {
				showDownloadDialog();
			}
		} else{
			showDownloadDialog();
		}
	}

	/**
	 * 检测版本更新信息
	 * 
	 */
	private void showUpdateDialog() {
		new AlertDialog.Builder(context).setTitle("软件版本更新").setMessage(updateMessage)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						checkPermissionAndDownload();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}


	/**
	 * 显示软件下载对话框 自定义布局
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(context).inflate(R.layout.base_apk_download_progressbar, null);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		progressText = (TextView) v.findViewById(R.id.progressBar_txt);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelled = true;// 设置取消状态
			}
		});
		progressDialog = builder.create();
		// The back key cannot dismiss it; the dialog closes only through the cancel button or when
		// the download finishes or fails.
		progressDialog.setCancelable(false);//禁用返回键
		progressDialog.show();
		// 下载apk
		downloadApk();
	}


	/**
	 * 下载apk
	 */
	private void downloadApk() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection con = null;
				FileOutputStream fos = null;
				InputStream inputStream = null;
				try {
					URL url = new URL(downloadUrl);
					con = (HttpURLConnection) url.openConnection();// 开启连接
					con.connect();// 连接
					// This is -1 when the server sends no length; no progress is reported then,
					// and installation is triggered only after the stream ends.
					long contentLength = con.getContentLength();//获取文件长度
					inputStream = con.getInputStream();// 获取输入流
					File file = new File(DOWNLOAD_DIR);// 创建文件夹
					if (!file.exists()) {
						file.mkdir();
					}

					fos = new FileOutputStream(new File(DOWNLOAD_APK_PATH));// 创建输出流
					byte[] buff = new byte[1024];//创建缓冲区
					// 从数据流中read数据
					int len = 0;
					long readed = 0;
					// The read happens before cancelled is checked, so after cancellation one more
					// chunk is read and dropped without being written.
					while ((len = inputStream.read(buff)) != -1 && !cancelled) {
						fos.write(buff, 0, len);// 写数据
						readed += len;
						if (contentLength > 0) {
							// Float division avoids truncation to 0: 512 of 2048 bytes gives 0.25,
							// so progress is 25.
							progress = (int) (((float) readed / contentLength) * 100);//每次更新进度
							Log.e("tag","进度********"+progress);
							handler.sendEmptyMessage(MSG_PROGRESS);
						}
						if (contentLength > 0 && readed >= contentLength) {
							progressDialog.dismiss();// 取消对话框
							// 安装apk
							handler.sendEmptyMessage(MSG_INSTALL);
							break;// 任务完成，退出
						}
					}
					fos.flush();
					// Handles an unknown length: installation follows only if the loop ended
					// without cancellation.
					if (contentLength <= 0 && !cancelled) {
						progressDialog.dismiss();// 取消对话框
						// 安装apk
						handler.sendEmptyMessage(MSG_INSTALL);
					}
				} catch (Exception e) {
					e.printStackTrace();
					progressDialog.dismiss();
					// The toast is posted to handler's thread because showing it needs a Looper,
					// which this worker thread lacks.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (con != null) {
						con.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructed UpdateManager;
	 * that thread needs a Looper, and the progress updates and installation run on it.
	 */
	private final Handler handler = new 
		Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_PROGRESS:
					progressBar.setProgress(progress);
					progressText.setText(String.valueOf(progress)+" %");//进度显示
					break;

				case MSG_INSTALL:
					// 安装apk
					installApk();
					break;
				}
			}
		};

	/*安装下载完成的apk*/
  	private void installApk() {
		File file = new File(DOWNLOAD_APK_PATH);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Before Android N a file URI is passed with NEW_TASK; from N on, the file is exposed
			// through a FileProvider content URI with read permission granted to the installer.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri contentUri = FileProvider.getUriForFile(context,"com.zaldenex.boaoclassroom.fileProvider", file);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			}
			// Starts the installer only if some activity can handle the intent; otherwise nothing
			// happens, as is also the case when the file is missing.
			if(context.getPackageManager().queryIntentActivities(intent, 0).size() > 0){
				context.startActivity(intent);
			}
		}
	}
}
