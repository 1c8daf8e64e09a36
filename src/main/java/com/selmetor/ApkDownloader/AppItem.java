/*
 * Holds one launchable app's details and derives where its copied APK lives: the download
 * directory plus a label_version.apk name, which existApkFile checks for.
 */
package com.selmetor.ApkDownloader;

import android.graphics.drawable.Drawable;

import com.selmetor.ApkDownloader.common.Common;

import java.io.File;

public class AppItem {

	private final String tag = getClass().getSimpleName();

	public AppItem() {
	}

	public Drawable icon;
	public String packageName;
	public String version;
	public String label;
	public String className;
	public String apkSourcePath;

	/**
	 * True only for an existing file over 1024 bytes, so a 1024-byte file counts as absent.
	 */
	public boolean existApkFile() {
		File file = new File(this.getApkFilePath());
		if (file.exists() && file.length() > 1024)
			return true;

		return false;
	}

	public String getApkFilePath() {
		return Common.APK_DOWNLOAD_DIRECTORY + this.getApkFileName();
	}

	/**
	 * Label "Maps" and version "1.2" give "Maps_1.2.apk".
	 */
	public String getApkFileName() {
		return this.label + "_" + this.version + ".apk";
	}
}
