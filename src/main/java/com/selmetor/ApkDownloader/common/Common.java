/*
 * Shared constants, with the download path fixed when the class loads.
 */
package com.selmetor.ApkDownloader.common;

import android.os.Environment;

import com.selmetor.ApkDownloader.BuildConfig;

import java.io.File;

public class Common {

	public static final boolean DEBUG = BuildConfig.DEBUG;
	public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();
	/**
	 * Ends in a slash so a file name can be appended directly.
	 */
	public static final String APK_DOWNLOAD_DIRECTORY = Common.EXTERNAL_STORAGE_DIRECTORY + "/download/apk/";

	public Common() {
	}
}
