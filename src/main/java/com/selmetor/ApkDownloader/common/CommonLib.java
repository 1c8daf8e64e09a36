/*
 * Lists launchable apps and copies their installed APK files to the download directory. getAppList
 * asks PackageManager for launcher activities and builds an AppItem per match, counting successes
 * in count. apkSaveThread makes sure the directory exists, then on a new thread with its own
 * Looper runs apkSave and posts the outcome to a Handler on that same thread, which shows a
 * success dialog or a failure toast.
 */
package com.selmetor.ApkDownloader.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.selmetor.ApkDownloader.AppItem;
import com.selmetor.ApkDownloader.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class CommonLib {

	private final String tag = getClass().getSimpleName();
	/**
	 * Counts items added by getAppList on this instance; it is never reset, so a second call adds
	 * to the first total.
	 */
	public int count;

	public CommonLib() {
		count = 0;
	}

	public ArrayList<AppItem> getAppList(Activity activity) {
		Context context = activity.getApplicationContext();
		ArrayList<AppItem> list = new ArrayList<AppItem>();

		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Matches are launcher activities, not packages, so a package with two launcher activities
		// yields two items.
		List<ResolveInfo> matches = packageManager.queryIntentActivities(intent,PackageManager.GET_ACTIVITIES);
		for (ResolveInfo resolveInfo : matches) {
			PackageInfo pkgInfo;
			try {
				pkgInfo = packageManager.getPackageInfo(resolveInfo.activityInfo.packageName, PackageManager.GET_ACTIVITIES);
				String versionName = pkgInfo.versionName;
				String apkSourcePath = pkgInfo.applicationInfo.publicSourceDir;

				AppItem appItem = new AppItem();
				appItem.icon = resolveInfo.loadIcon(context.getPackageManager());
				appItem.label = resolveInfo.loadLabel(context.getPackageManager()).toString();
				appItem.packageName = resolveInfo.activityInfo.packageName;
				appItem.className = resolveInfo.activityInfo.name;
				appItem.version = versionName;
				appItem.apkSourcePath = apkSourcePath;
				list.add(appItem);
				// Incremented only after the item is added, so a skipped entry is not counted.
				count++;
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			} catch (Exception e) {
				continue;
			}
		}

		return list;
	}

	public void apkSaveThread(final Context context, final AppItem appItem) {
		final Dialog mDialog = new Dialog(context);

		// Created on the calling thread before the copy starts; mkdirs also creates missing
		// parents such as download.
		File destDir = new File(Common.APK_DOWNLOAD_DIRECTORY);
		if (!destDir.exists())
			destDir.mkdirs();

		new Thread() {
			public static final int APK_SAVE_SUCCESS = 100;
			public static final int APK_SAVE_FAIL = 101;
			public Handler apkSaveHandler;

			@Override
			public void run() {
				// Prepares a Looper for this worker so the Handler below can be built here; its
				// messages, and so the dialog and toast, run on this thread.
				Looper.prepare();

				apkSaveHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch(msg.what) {
						case APK_SAVE_SUCCESS :
							mDialog.successDialog(appItem.getApkFileName(), Common.APK_DOWNLOAD_DIRECTORY);
							break;
						case APK_SAVE_FAIL :
							Toast.makeText(context, R.string.apk_save_fail, Toast.LENGTH_SHORT).show();
							break;
						default :
							break;
						}
						super.handleMessage(msg);
					}
				};

				// Any exception from apkSave, such as a missing source or unwritable target,
				// becomes an APK_SAVE_FAIL message.
				try {
					apkSave(appItem);
					Message message = apkSaveHandler.obtainMessage(APK_SAVE_SUCCESS);
					apkSaveHandler.sendMessage(message);
				} catch (Exception e) {
					Message message = apkSaveHandler.obtainMessage(APK_SAVE_FAIL);
					apkSaveHandler.sendMessage(message);
				}
				// Blocks this thread and delivers the queued success or failure message.
				Looper.loop();
			}
		}.start();
	}

	/**
	 * Copies the installed APK byte for byte to the download directory under getApkFileName(). A
	 * file with the same name is overwritten. Errors are logged only when DEBUG is set, then passed
	 * on to the caller.
	 */
	public void apkSave(AppItem appItem) throws Exception {
		/*** 소스 하나하나 APK로 저장하기 ***/
		try (FileInputStream fis = new FileInputStream(appItem.apkSourcePath);
				FileOutputStream fos = new FileOutputStream(Common.APK_DOWNLOAD_DIRECTORY + appItem.getApkFileName())) {

			FileChannel fcin = fis.getChannel();
			FileChannel fcout = fos.getChannel();

			fcin.transferTo(0, fcin.size(), fcout);
			fcout.close();
			fcin.close();
			fos.close();
			fis.close();
		} catch (Exception e) {
			if(Common.DEBUG)Log.e(tag, e.getMessage());
			throw e;
		}
	}
}
