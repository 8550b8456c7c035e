/*
 * Drives the backup-and-share screen the way a user reaches it. Before each test, openFromTile
 * installs two apps in the shadow package manager, each backed by a real temporary APK file. It
 * then opens the screen through the intent the main menu tile starts, and waits until the loading
 * spinner is gone. Tests find list rows by their shown label and act through each row's popup
 * menu, where item 0 backs up, item 1 shares and item 2 opens app details. They then check the
 * dialogs, toasts, copied files and intents that result.
 */
package backup.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.app.ApplicationPackageManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.pnd.superboost1.NewMainMenu;
import app.pnd.superboost1.R;
import app.pnd.superboost1.Wait;

@RunWith(RobolectricTestRunner.class)
public class BackupShareTest {
	Application app = RuntimeEnvironment.getApplication();
	MainActivityBackupShare screen;
	ListView list;
	/**
	 * The temporary APK behind Alpha, kept so a test can compare the backup with it or delete it
	 * to make the read fail.
	 */
	File alphaApk;

	/** Installs an app whose APK is a file of the given size, and returns that file. */
	public static File install(String pkg, String label, int bytes, int flags) throws Exception {
		File apk = File.createTempFile(pkg, ".apk");
		byte[] data = new byte[bytes];
		// The bytes depend on position and on package-name length, so the two APKs differ and a
		// truncated or blank copy fails a byte-for-byte compare.
		for (int i = 0; i < bytes; i++) data[i] = (byte) (i * 31 + pkg.length());
		Files.write(apk.toPath(), data);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		// Both source paths point at the temporary file, so the screen finds the APK whichever one
		// it reads.
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return apk;
	}

	@Before
	public void openFromTile() throws Exception {
		// 2 × 1048576 = 2,097,152 bytes, exactly 2 MB, is shown as "Size: 2.0MB". Beta's 3000
		// bytes is about 0.003 MB, shown as "Size: 0.00MB".
		alphaApk = install("com.alpha", "Alpha", 2 * 1048576, 0);
		install("com.beta", "Beta", 3000, 0);
		// Only create() is needed to click the tile; the captured intent then launches the screen,
		// so the test uses the intent the menu builds.
		NewMainMenu menu = Robolectric.buildActivity(NewMainMenu.class).create().get();
		menu.findViewById(R.id.F_appsbakup).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		screen = Robolectric.buildActivity(MainActivityBackupShare.class, intent).setup().visible().get();
		// The spinner being found and gone marks the end of loading; the null check covers the
		// time before the view can be found.
		Wait.until(() -> screen.findViewById(R.id.progressBarCircularIndetermininate) != null
				&& screen.findViewById(R.id.progressBarCircularIndetermininate).getVisibility() == View.GONE);
		list = (ListView) screen.findViewById(R.id.listView1);
		// Drains what the finished load left on the main looper, so the rows are in place before
		// tests read them.
		Wait.idle();
	}

	/**
	 * Searches only rows laid out as list children, not the whole adapter, and matches the leading
	 * space the list shows before each label. It fails the test if no row matches.
	 */
	View row(String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(" " + label)) return row;
		}
		throw new AssertionError("no row " + label);
	}

	/**
	 * Clicks the row's menu button, then calls the opened popup's click listener directly with the
	 * item at the given index.
	 */
	void chooseFromRowMenu(String label, int item) {
		row(label).findViewById(R.id.menuitem).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
	}

	@Test
	public void listsInstalledAppsWithIconLabelAndSize() {
		View alpha = row("Alpha");
		assertEquals("Size: 2.0MB", ((TextView) alpha.findViewById(R.id.text2)).getText().toString());
		assertNotNull(((ImageView) alpha.findViewById(R.id.image)).getDrawable());
		assertEquals("Size: 0.00MB", ((TextView) row("Beta").findViewById(R.id.text2)).getText().toString());
	}

	@Test
	public void backupCopiesTheApkAndSaysSo() throws Exception {
		chooseFromRowMenu("Alpha", 0);
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Backup Completed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(done).getMessage().toString().startsWith("Alpha Application Backup"));
		File copy = new File(Environment.getExternalStorageDirectory(), "Share My App/Alpha.apk");
		assertArrayEquals(Files.readAllBytes(alphaApk.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void backupOfAnUnreadableApkSaysItFailed() {
		alphaApk.delete();
		chooseFromRowMenu("Alpha", 0);
		Wait.until(() -> "Backup failed".equals(ShadowToast.getTextOfLatestToast()));
		// The latest alert dialog must exist, since a null here fails the test, and it must be
		// closed once the failure is reported.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Answers the installed-applications query in another order than the installed-packages one. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class ApplicationsInOtherOrder extends ShadowApplicationPackageManager {
		@Implementation
		protected List<ApplicationInfo> getInstalledApplications(int flags) {
			List<ApplicationInfo> apps = super.getInstalledApplications(flags);
			// With two apps, rotating by one swaps them, so Alpha comes second here but first
			// among installed packages; a size matched by position would land on the wrong app.
			Collections.rotate(apps, 1);
			return apps;
		}
	}

	@Test
	@Config(shadows = ApplicationsInOtherOrder.class)
	public void eachAppKeepsItsOwnSizeWhenTheQueriesDisagree() {
		listsInstalledAppsWithIconLabelAndSize();
	}

	@Test
	public void anAppUninstalledAfterLoadingShowsItsPackageName() {
		// The package is removed only after the list has loaded, so the adapter still holds an
		// entry for com.alpha.
		shadowOf(app.getPackageManager()).deletePackage("com.alpha");
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds every adapter row anew, so the labels reflect
			// the package manager after the deletion, where Alpha's is expected to be its package
			// name.
			labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString());
		}
		assertTrue(labels.toString(), labels.contains(" com.alpha") && labels.contains(" Beta"));
	}

	@Test
	public void shareSendsTheApkByMail() {
		chooseFromRowMenu("Beta", 1);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Beta apk file.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".apk"));
	}

	@Test
	public void appInfoOpensTheDetailsScreen() {
		chooseFromRowMenu("Alpha", 2);
		Intent details = shadowOf(app).getNextStartedActivity();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.alpha", details.getDataString());
	}

	@Test
	public void secondPageListsPromotedAppsAndOpensTheirStorePage() {
		((ViewPager) screen.findViewById(R.id.pager)).setCurrentItem(1);
		// Lets the pager create and lay out the second page before its list is read.
		Wait.idle();
		ListView more = (ListView) screen.findViewById(R.id.applistview);
		assertEquals(11, more.getAdapter().getCount());
		View first = more.getChildAt(0);
		assertEquals("Cache Cleaner", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
		assertNotNull(((ImageView) first.findViewById(android.R.id.icon)).getDrawable());
		first.performClick();
		assertEquals("https://play.google.com/store/apps/details?id=app.pnd.cache",
				shadowOf(app).getNextStartedActivity().getDataString());
	}
}
