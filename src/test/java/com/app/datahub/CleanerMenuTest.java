/*
 * Tests the cache cleaner screen against a package-manager shadow that plays the system's cache
 * clearing. install gives each app a PackageStats object and also keeps that object in the static
 * stats list, because the shadow instance has no other way to reach it. When the screen asks to
 * free storage, the shadow zeroes those objects. The tests read views by their position in the
 * root layout: 0 is the total, 1 the clean button, 2 the slide-out menu button and 3 the list.
 */
package com.app.datahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.pnd.superboost1.MenuActivity;
import app.pnd.superboost1.NewMainMenu;
import app.pnd.superboost1.R;
import app.pnd.superboost1.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanerMenuTest.SystemFreesCaches.class)
public class CleanerMenuTest {
	/**
	 * Lives across tests; only listsCacheSizesAndCleanFreesThem clears it before installing.
	 */
	static List<PackageStats> stats = new ArrayList<PackageStats>();
	Application app = RuntimeEnvironment.getApplication();

	/** Plays the system: it empties every app's cache, then answers. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SystemFreesCaches extends ShadowApplicationPackageManager {
		@Implementation
		protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
			// Caches are cleared before the callback, so anything the screen reads after it sees
			// zero sizes.
			for (PackageStats packageStats : stats) packageStats.cacheSize = 0;
			try {
				observer.onRemoveCompleted(null, true);
			} catch (RemoteException e) {
				throw new AssertionError(e);
			}
		}
	}

	void install(String pkg, String label, long cache) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		PackageStats packageStats = new PackageStats(pkg);
		packageStats.cacheSize = cache;
		stats.add(packageStats);
		// The same object goes to the shadow and to stats, so zeroing it in the shadow changes
		// what the package manager reports.
		shadowOf(app.getPackageManager()).addPackage(info, packageStats);
	}

	MainActivityCache openFromTile() {
		NewMainMenu menu = Robolectric.buildActivity(NewMainMenu.class).create().get();
		menu.findViewById(R.id.F_systemapp).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		MainActivityCache cleaner = Robolectric.buildActivity(MainActivityCache.class, intent).setup().get();
		// Runs what the screen queued on the main looper while starting, so the total and rows are
		// filled in before they are read.
		Wait.idle();
		return cleaner;
	}

	@Test
	public void listsCacheSizesAndCleanFreesThem() {
		stats.clear();
		// 10 × 1024 and 20 × 1024 bytes show as 10 KB and 20 KB, and the total as 30720 / 1024 =
		// 30 KB.
		install("com.alpha", "Alpha", 10 * 1024);
		install("com.beta", "Beta", 20 * 1024);
		MainActivityCache cleaner = openFromTile();
		ViewGroup layout = (ViewGroup) ((ViewGroup) cleaner.findViewById(android.R.id.content)).getChildAt(0);
		TextView total = (TextView) layout.getChildAt(0);
		ListView list = (ListView) layout.getChildAt(3);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add((String) list.getAdapter().getItem(i));
		assertEquals("Total cache: 30 KB", total.getText().toString());
		assertTrue(rows.toString(), rows.contains("Alpha\nCache: 10 KB") && rows.contains("Beta\nCache: 20 KB"));

		layout.getChildAt(1).performClick();
		Wait.idle();
		assertEquals("Cache cleaned", ShadowToast.getTextOfLatestToast());
		assertEquals("Total cache: 0 KB", total.getText().toString());
		// Cleaning must leave the number of rows unchanged.
		assertEquals(rows.size(), list.getAdapter().getCount());
	}

	@Test
	public void slideOutMenuRowsRunTheirActionThenClose() {
		ViewGroup layout = (ViewGroup) ((ViewGroup) openFromTile().findViewById(android.R.id.content)).getChildAt(0);
		// The intent this starts is reused to build a fresh MenuActivity for each row, because
		// every row click finishes the activity.
		layout.getChildAt(2).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), open.getComponent().getClassName());
		// Rows 0 to 4 in order. A chooser carries no data, hence "null", and row 2 is checked by
		// its target package instead of its data.
		String[] expected = {Intent.ACTION_CHOOSER + " null", Intent.ACTION_VIEW + " https://play.google.com/store/apps/details?id=app.pnd.superboost1",
				Intent.ACTION_SEND + " com.whatsapp", Intent.ACTION_VIEW + " https://play.google.com/store/search?q=app.pnd&c=apps",
				Intent.ACTION_CHOOSER + " null"};
		for (int i = 0; i < 5; i++) {
			MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, open).setup().get();
			Wait.idle();
			ListView list = (ListView) menu.findViewById(android.R.id.list);
			list.performItemClick(list.getChildAt(i), i, i);
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(expected[i], started.getAction() + " " + (i == 2 ? started.getPackage() : started.getDataString()));
			assertTrue(menu.isFinishing());
			// Each row must close the menu with the R.anim.out exit animation.
			assertEquals(R.anim.out, shadowOf(menu).getPendingTransitionExitAnimationResourceId());
		}
	}
}
