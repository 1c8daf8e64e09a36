/*
 * Drives AppList on a Robolectric phone, both as helpers for the other tests and as a runnable
 * start that prints the screen. install registers a fake package with a launcher activity. launch
 * builds AppList and pumps the main looper until loading has filled the count line. tapSave clicks
 * a row's Save button and polls for the resulting dialog or toast. Every caller installs first and
 * then launches.
 */
package com.selmetor.ApkDownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric stands in for the phone. Installs the apps given as
 * -Dapps="label:package:version:apkPath,..." as launcher apps, launches AppList, prints the screen,
 * then taps the Save button of row -Dsave=N (1 when not given) and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListStart {

	/** Installs one launcher app, as the phone's package manager holds it. */
	static void install(String label, String packageName, String version, String apkPath) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// publicSourceDir is the path Save copies from: ApkSaveTest finds the saved bytes equal to
		// this file, and a path that does not exist ends in the not-saved toast.
		info.applicationInfo.publicSourceDir = apkPath;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		// The MAIN/LAUNCHER filter on packageName.Main makes the package resolve as a launcher
		// app, which is what gives it a row.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
	}

	/** Launches AppList and waits (bounded) until its loading task has set the count line. */
	static AppList launch() throws InterruptedException {
		AppList appList = Robolectric.buildActivity(AppList.class).setup().get();
		// Polls at most 200 times at 50 ms, about 10 s. Idling the main looper each round lets
		// work posted back from the loading task run and set tvTotalCount. On timeout it returns
		// anyway, with an empty count line.
		for (int i = 0; i < 200 && appList.tvTotalCount.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return appList;
	}

	/** A row as the screen shows it. */
	static View row(AppList appList, int position) {
		return appList.getListAdapter().getView(position, null, appList.getListView());
	}

	static String text(View row, int id) {
		return ((TextView)row.findViewById(id)).getText().toString();
	}

	/**
	 * Taps the Save button of the row at position and waits (bounded) for the save thread's dialog
	 * or toast. Returns the new dialog, or null when there is none.
	 */
	static AlertDialog tapSave(AppList appList, int position) throws InterruptedException {
		// The previous dialog is kept so that an older one is not taken as the result of this tap.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		row(appList, position).findViewById(R.id.item_save).performClick();
		// Same 10 s bound; it stops once the latest dialog differs from before or any toast text
		// is present.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before && ShadowToast.getTextOfLatestToast() == null; i++)
			Thread.sleep(50);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == before ? null : dialog;
	}

	@Test
	public void start() throws Exception {
		String apps = System.getProperty("apps", "");
		for (String app : apps.split(","))
			if (!app.isEmpty()) {
				// Limit 4 keeps colons inside the path: Notes:com.example.notes:1.2:/a:b.apk gives
				// the path /a:b.apk.
				String[] f = app.split(":", 4);
				install(f[0], f[1], f[2], f[3]);
			}
		AppList appList = launch();
		System.out.println(appList.tvTotalCount.getText());
		for (int i = 0; i < appList.getListAdapter().getCount(); i++) {
			View row = row(appList, i);
			System.out.println(text(row, R.id.item_number) + ". " + text(row, R.id.item_label) + " | " + text(row, R.id.item_version) + " | " + text(row, R.id.item_package_name));
		}

		int save = Integer.parseInt(System.getProperty("save", "1"));
		System.out.println("Save row " + save);
		// -Dsave counts rows from 1, so row 1 is adapter position 0.
		AlertDialog dialog = tapSave(appList, save - 1);
		if (dialog != null)
			System.out.println(shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		else
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
	}
}
