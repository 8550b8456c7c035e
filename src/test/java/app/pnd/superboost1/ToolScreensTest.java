/*
 * Robolectric tests that open each tool screen the way the main menu does, then check the screen's
 * rows and the intents it sends. setUp installs two fake packages and creates NewMainMenu.
 * openTile clicks a tile and builds the screen from the intent the menu started. rows and tap read
 * and click list rows by their exact text.
 */
package app.pnd.superboost1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adpt.apps.sd.MainActivityAppsToSDAppsToSD;
import app.pnd.ip.NetSpeed;
import backup.share.BackupShareTest;
import unistall.app.MainActivityUninstall;

@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
	NewMainMenu menu;

	@Before
	public void setUp() throws Exception {
		// The third argument is listed as the APK size: 2*1048576 bytes shows as 2048 KB and 1024
		// as 1 KB. The flag marks com.sd as on external storage.
		BackupShareTest.install("com.alpha", "Alpha", 2 * 1048576, 0);
		BackupShareTest.install("com.sd", "On Card", 1024, ApplicationInfo.FLAG_EXTERNAL_STORAGE);
		menu = Robolectric.buildActivity(NewMainMenu.class).create().get();
	}

	<T extends Activity> ActivityController<T> openTile(int tile, Class<T> screen) {
		menu.findViewById(tile).performClick();
		return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup();
	}

	static List<String> rows(ListActivity screen) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = screen.getListAdapter();
		for (int i = 0; i < adapter.getCount(); i++) rows.add((String) adapter.getItem(i));
		return rows;
	}

	static Intent tap(ListActivity screen, String row) {
		// The row text must match exactly, newline included.
		int position = rows(screen).indexOf(row);
		ListView list = screen.getListView();
		// The click reaches the ListActivity's onListItemClick, whose started activity is read
		// back below.
		list.performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void appsToSdShowsWhereEachAppIsAndOpensItsDetails() {
		MainActivityAppsToSDAppsToSD screen = openTile(R.id.F_appstosd, MainActivityAppsToSDAppsToSD.class).get();
		List<String> rows = rows(screen);
		assertEquals(true, rows.contains("Alpha\nOn internal storage") && rows.contains("On Card\nOn SD card"));
		Intent details = tap(screen, "On Card\nOn SD card");
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.sd", details.getDataString());
	}

	@Test
	public void uninstallAsksAndroidAndReloadsOnReturn() {
		ActivityController<MainActivityUninstall> controller = openTile(R.id.F_storage, MainActivityUninstall.class);
		MainActivityUninstall screen = controller.get();
		Intent delete = tap(screen, "Alpha\nSize: 2048 KB");
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.alpha", delete.getDataString());

		// Removing the package and then pausing and resuming mimics returning from the uninstall
		// dialog. onResume's rebuild must drop Alpha and keep On Card.
		shadowOf(screen.getPackageManager()).removePackage("com.alpha");
		controller.pause().resume();
		assertEquals(-1, rows(screen).indexOf("Alpha\nSize: 2048 KB"));
		assertEquals(true, rows(screen).contains("On Card\nSize: 1 KB"));
	}

	@Test
	public void speedFollowsTrafficEverySecondUntilPaused() {
		// Counters set before the screen opens become the baseline that onResume reads.
		ShadowTrafficStats.setTotalRxBytes(1000000);
		ShadowTrafficStats.setTotalTxBytes(500000);
		ActivityController<NetSpeed> controller = openTile(R.id.F_checkspeed, NetSpeed.class);
		TextView speed = (TextView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		ShadowTrafficStats.setTotalRxBytes(1000000 + 200 * 1024);
		ShadowTrafficStats.setTotalTxBytes(500000 + 50 * 1024);
		// One second of looper time runs one tick: 200*1024 and 50*1024 more bytes give 200 and 50
		// KB/s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Download: 200 KB/s\nUpload: 50 KB/s", speed.getText().toString());

		// After the pause no tick runs, so a large counter jump and three more seconds leave the
		// text unchanged.
		controller.pause();
		ShadowTrafficStats.setTotalRxBytes(9000000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("Download: 200 KB/s\nUpload: 50 KB/s", speed.getText().toString());
	}
}
