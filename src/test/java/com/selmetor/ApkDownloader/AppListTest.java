/*
 * Checks that AppList lists exactly the installed launcher apps: a launcher entry whose package
 * has no PackageInfo gets no row. Rows are compared with CommonLib.getAppList, whose result the
 * screen shows in reverse order, numbered from 1.
 */
package com.selmetor.ApkDownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.selmetor.ApkDownloader.common.CommonLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

	@Test
	public void opensAndListsTheLauncherApps() throws Exception {
		AppListStart.install("Notes", "com.example.notes", "1.2", "/notes.apk");
		AppListStart.install("Clock", "com.example.clock", "2.0", "/clock.apk");
		// A launcher entry whose package is not installed: no row, not counted.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Only a ResolveInfo is added, without installPackage, so the launcher activity resolves
		// but the package itself is unknown.
		ResolveInfo gone = new ResolveInfo();
		gone.activityInfo = new ActivityInfo();
		gone.activityInfo.packageName = "com.example.gone";
		gone.activityInfo.name = "com.example.gone.Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, gone);

		AppList appList = AppListStart.launch();

		ArrayList<AppItem> found = new CommonLib().getAppList(appList);
		assertEquals(3, found.size()); // the two apps and this app itself
		int count = appList.getListAdapter().getCount();
		assertEquals(found.size(), count);
		for (int i = 0; i < count; i++) {
			// Reverse order: with count 3, row 0 shows found[2] and row 2 shows found[0].
			AppItem expected = found.get(count - 1 - i);
			View row = AppListStart.row(appList, i);
			assertEquals(String.valueOf(i + 1), AppListStart.text(row, R.id.item_number));
			assertEquals(expected.label, AppListStart.text(row, R.id.item_label));
			assertEquals("Version : " + expected.version, AppListStart.text(row, R.id.item_version));
			assertEquals(expected.packageName, AppListStart.text(row, R.id.item_package_name));
		}
		assertEquals("Apps: 3", appList.tvTotalCount.getText().toString());
		// Some dialog must have been created during launch, or getLatestAlertDialog returns null
		// and this throws; by the time the count line is set it must no longer be showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
