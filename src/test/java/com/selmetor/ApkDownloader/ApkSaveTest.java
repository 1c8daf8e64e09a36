/*
 * Checks the Save action end to end under Robolectric. Each test installs a fake launcher app
 * through AppListStart, launches AppList and taps Save on that app's row. It then inspects the
 * file written under Common.APK_DOWNLOAD_DIRECTORY, along with the dialog or toast. The saved file
 * is named label_version.apk, for example Notes_1.2.apk, and AppItem.existApkFile only counts it
 * once it is over 1024 bytes.
 */
package com.selmetor.ApkDownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.selmetor.ApkDownloader.common.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ApkSaveTest {

	/** Launches AppList and taps Save on the row of packageName. */
	private AlertDialog save(String packageName) throws Exception {
		// Row positions depend on load order, so the row is found by package name, and a missing
		// row fails the test instead of tapping a wrong one.
		AppList appList = AppListStart.launch();
		for (int i = 0; i < appList.getListAdapter().getCount(); i++)
			if (((AppItem)appList.getListAdapter().getItem(i)).packageName.equals(packageName))
				return AppListStart.tapSave(appList, i);
		throw new AssertionError("no row for " + packageName);
	}

	@Test
	public void savesTheInstalledApk() throws Exception {
		byte[] apk = new byte[3000];
		// A fixed seed gives the same 3000 bytes each run, well over the 1024-byte floor that the
		// last test asserts.
		new Random(7).nextBytes(apk);
		File source = File.createTempFile("notes", ".apk");
		Files.write(source.toPath(), apk);
		AppListStart.install("Notes", "com.example.notes", "1.2", source.getPath());

		AlertDialog dialog = save("com.example.notes");

		assertArrayEquals(apk, Files.readAllBytes(new File(Common.APK_DOWNLOAD_DIRECTORY + "Notes_1.2.apk").toPath()));
		assertEquals("Notes_1.2.apk was saved in " + Common.APK_DOWNLOAD_DIRECTORY, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void aMissingApkFileIsReportedAsNotSaved() throws Exception {
		AppListStart.install("Clock", "com.example.clock", "2.0", "/no/such/clock.apk");

		// null means no new dialog appeared, so the failure must show up only as the toast.
		assertNull(save("com.example.clock"));
		assertEquals("The APK could not be saved.", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Common.APK_DOWNLOAD_DIRECTORY + "Clock_2.0.apk").exists());
	}

	@Test
	public void existApkFileNeedsMoreThan1024Bytes() throws Exception {
		AppItem item = new AppItem();
		item.label = "Maps";
		item.version = "3.1";
		// The download directory may not exist yet in a fresh run, and Files.write would throw
		// without it.
		new File(Common.APK_DOWNLOAD_DIRECTORY).mkdirs();
		Files.write(new File(item.getApkFilePath()).toPath(), new byte[1024]);
		assertFalse(item.existApkFile());
		Files.write(new File(item.getApkFilePath()).toPath(), new byte[1025]);
		assertTrue(item.existApkFile());
	}
}
