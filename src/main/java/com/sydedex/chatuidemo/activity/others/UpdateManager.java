/*
 * Offers a software update and, if accepted, downloads the package and opens the system installer.
 * checkUpdateInfo stores flag and shows a non-cancellable prompt; declining calls goOn, which for
 * flag 0 resumes the IsFristCome launch flow. Accepting shows a progress dialog and runs download
 * on a new thread. That thread posts progress and the final result back through handler, so the
 * dialogs are touched only on the main thread. A failed download also ends in goOn.
 */
package com.sydedex.chatuidemo.activity.others;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sydedex.chatuidemo.activity.account.IsFristCome;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件更新：提示有新版本，下载安装包并交给系统安装。
 * flag 0 来自启动页（以后再说则继续进入应用），1 来自设置页。
 */
public class UpdateManager {

	private final Context mContext;
	private final String apkUrl;
	/**
	 * Bound to the main looper, so the worker thread can post UI updates whichever thread built
	 * this object.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;
	/**
	 * Written by checkUpdateInfo and read later by goOn, so both the decline path and the
	 * failed-download path follow the flag of the latest call.
	 */
	private int flag;

	public UpdateManager(Context context, String apkUrl) {
		this.mContext = context;
		this.apkUrl = apkUrl;
	}

	public void checkUpdateInfo(int flag) {
		this.flag = flag;
		// For flag 0, the launch screen's static message is shown when present; otherwise a fixed
		// prompt is used.
		String message = flag == 0 && IsFristCome.message != null ? IsFristCome.message : "有最新的软件包，快下载吧！";
		new AlertDialog.Builder(mContext)
				.setTitle("软件版本更新")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				})
				.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goOn();
					}
				})
				.show();
	}

	private void goOn() {
		// The instanceof check turns a flag-0 call from any other context into a no-op.
		if (flag == 0 && mContext instanceof IsFristCome) {
			((IsFristCome) mContext).into();
		}
	}

	private void showDownloadDialog() {
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("软件版本更新");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Not cancellable, so the dialog stays up until the download thread posts its result.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File apk = download();
				// The dismissal and the installer start must run on the main thread, so they are
				// posted.
				handler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						if (apk != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// NEW_TASK is required because mContext may not be an Activity.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						} else {
							goOn();
						}
					}
				});
			}
		}).start();
	}

	/** 下载安装包到缓存目录，失败时返回 null */
	private File download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			// getContentLength returns -1 when the server sends no length; in that case the bar is
			// never updated.
			final int length = conn.getContentLength();
			// Uses the external cache when available and falls back to the internal cache. The
			// fixed file name overwrites any earlier download.
			File apk = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(), "update.apk");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buf = new byte[8192];
				int n;
				int count = 0;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					count += n;
					if (length > 0) {
						// count is widened to long before multiplying, so count * 100 cannot
						// overflow int on large files; 3,000,000 of 6,000,000 bytes gives 50.
						final int progress = (int) (count * 100L / length);
						// Each chunk posts a new Runnable that captures its own final progress
						// value, because the worker thread may not touch the dialog.
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.setProgress(progress);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			return apk;
		} catch (Exception e) {
			e.printStackTrace();
			// Any network or file error ends here, and the posted result then falls back to goOn.
			return null;
		}
	}
}
