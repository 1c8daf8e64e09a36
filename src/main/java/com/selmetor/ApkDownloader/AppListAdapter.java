/*
 * Binds AppItem rows to the applist_item layout, caching each row's child views in a ViewHolder
 * stored as the view tag so recycled rows skip findViewById. Each row's save button starts a copy
 * of that app's APK through CommonLib.apkSaveThread.
 */
package com.selmetor.ApkDownloader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetor.ApkDownloader.common.CommonLib;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppItem> {

	private LayoutInflater layoutInflater;
	private int viewResourceId;
	public Context mContext;

	public AppListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		// The context must be an Activity or this cast throws ClassCastException.
		layoutInflater = ((Activity)context).getLayoutInflater();
		viewResourceId = textViewResourceId;
		mContext = context;
	}

	public class ViewHolder {
		TextView number;
		ImageView icon;
		TextView label;
		TextView packageName;
		TextView version;
		Button save;
	}

	/**
	 * Being more specific than ArrayAdapter.addAll(Collection), this overload is picked for
	 * ArrayList arguments; it adds items last to first, so [A, B, C] is shown as C, B, A.
	 */
	public void addAll(ArrayList<AppItem> datas){
		for (int i = datas.size() - 1; i >= 0; i--)
			add(datas.get(i));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(viewResourceId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.number = convertView.findViewById(R.id.item_number);
			viewHolder.icon = convertView.findViewById(R.id.item_icon);
			viewHolder.label = convertView.findViewById(R.id.item_label);
			viewHolder.version = convertView.findViewById(R.id.item_version);
			viewHolder.packageName = convertView.findViewById(R.id.item_package_name);
			viewHolder.save = convertView.findViewById(R.id.item_save);

			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder)convertView.getTag();
		}

		final AppItem appItem = getItem(position);

		// Rows are numbered from 1, so position 0 shows "1".
		viewHolder.number.setText(String.valueOf(position + 1));
		viewHolder.icon.setImageDrawable(appItem.icon);
		viewHolder.label.setText(appItem.label);
		viewHolder.version.setText(mContext.getString(R.string.apk_version) + " : " + appItem.version);
		viewHolder.packageName.setText(appItem.packageName);

		// The listener is reset on every bind because a recycled row would otherwise still save
		// the app it showed before.
		viewHolder.save.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				new CommonLib().apkSaveThread(mContext, appItem);
			}
		});
		return convertView;
	}
}
