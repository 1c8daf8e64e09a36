/*
 * Wraps the app's dialogs around one context: showWait opens a spinner, hideWait closes it, and
 * successDialog reports a saved APK.
 */
package com.selmetor.ApkDownloader.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.selmetor.ApkDownloader.R;

public class Dialog {

	private Context mContext;
	private ProgressDialog progressDialog;

	public Dialog(Context context) {
		this.mContext = context;
	}

	/**
	 * Each call replaces the stored spinner, so hideWait closes only the most recent one.
	 */
	public void showWait() {
		progressDialog = new ProgressDialog(mContext);
		// Not cancelable, so only hideWait removes it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(mContext.getString(R.string.apk_loading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	public void hideWait() {
		// Does nothing when no spinner is showing, so extra calls are harmless; clearing the field
		// lets showWait start fresh.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * appName and directory fill the two placeholders of apk_save_success_contents in that
	 * order. The dialog closes only through OK.
	 */
	public void successDialog(String appName, String directory) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setCancelable(false);
		builder.setTitle(R.string.apk_save_success_title);
		builder.setMessage(mContext.getApplicationContext().getString(R.string.apk_save_success_contents, appName, directory));
		builder.setPositiveButton(android.R.string.ok, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
