/*
 * Screen that lists launchable apps: onCreate builds a spinner dialog and calls loadList, which
 * installs an empty adapter, shows the spinner and starts AppListLoadingTask; that task fills the
 * adapter, writes the total into tvTotalCount and hides the spinner through the public mDialog.
 */
package com.selmetor.ApkDownloader;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetor.ApkDownloader.common.Dialog;

public class AppList extends ListActivity {

	private AppListAdapter appListAdapter;
	private AppListLoadingTask appListLoadingTask;

	public Dialog mDialog;
	public TextView tvTotalCount;

	public AppList() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applist);

		tvTotalCount = findViewById(R.id.list_textview_total_count);
		mDialog = new Dialog(AppList.this);
		loadList();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	private void loadList() {
		// Reloads only when no adapter exists or it is empty, so a filled list is not queried
		// again.
		if (appListAdapter == null || appListAdapter.getCount() == 0) {
			appListAdapter = new AppListAdapter(AppList.this, R.layout.applist_item);
			setListAdapter(appListAdapter);

			mDialog.showWait();
			appListLoadingTask = new AppListLoadingTask(AppList.this, appListAdapter);
			appListLoadingTask.execute();
		}
	}
}
