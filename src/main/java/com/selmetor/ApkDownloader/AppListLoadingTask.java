/*
 * Builds the app list off the UI thread and hands it to the adapter: doInBackground queries
 * CommonLib, publishProgress moves the list to the UI thread, and onPostExecute shows the count
 * and hides the spinner.
 */
package com.selmetor.ApkDownloader;

import android.content.Context;
import android.os.AsyncTask;

import com.selmetor.ApkDownloader.common.CommonLib;

import java.util.ArrayList;

public class AppListLoadingTask extends AsyncTask<String, Integer, Void> {
	private final String tag = getClass().getSimpleName();

	private AppList activity;
	private Context context;
	private AppListAdapter adapter;
	private ArrayList<AppItem> list;
	public CommonLib commonLib;

	public AppListLoadingTask(AppList activity, AppListAdapter adapter) {
		super();
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.adapter = adapter;
		commonLib = new CommonLib();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... params) {
		list = commonLib.getAppList(activity);
		// Published before returning, so onProgressUpdate adds the items before onPostExecute
		// runs.
		publishProgress();
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		adapter.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// commonLib.count equals the number of items getAppList returned.
		activity.tvTotalCount.setText(context.getString(R.string.apk_count, commonLib.count));
		activity.mDialog.hideWait();
	}
}
