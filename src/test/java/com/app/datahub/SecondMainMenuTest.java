/*
 * Tests the MainMenu home screen and the AppDatas figures it shows. figures fakes the memory info
 * behind the RAM circle and the data partition's block counts behind the storage circle. setUp
 * starts every test at 40% RAM and 75% storage. tap sends a touch pair, and animate moves the
 * looper clock forward. tearDown resets the static Utils.is_samsung flag, which one test turns on
 * and which would otherwise carry into later tests.
 */
package com.app.datahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import adpt.apps.sd.MainActivityAppsToSDAppsToSD;
import app.ads.Utils;
import app.pnd.superboost1.MoreFragment;
import app.pnd.superboost1.R;
import app.pnd.superboost1.Wait;
import backup.share.MainActivityBackupShare;
import unistall.app.MainActivityUninstall;

@RunWith(RobolectricTestRunner.class)
public class SecondMainMenuTest {
	Application app = RuntimeEnvironment.getApplication();
	ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

	void figures(int ramPercent, int usedBlocks) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = 1000;
		// Total memory is 1000, so the used share equals ramPercent: for 40, availMem is 600 and
		// (1000 − 600) / 1000 = 40%.
		info.availMem = 1000 - ramPercent * 10;
		shadowOf(am).setMemoryInfo(info);
		// 200 blocks, with 200 − usedBlocks free and available. For 150 used, 50 are free, and 150
		// / 200 gives 75%.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 200, 200 - usedBlocks, 200 - usedBlocks);
	}

	@Before
	public void setUp() {
		figures(40, 150);
	}

	@After
	public void tearDown() {
		Utils.is_samsung = false;
	}

	String next() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
	}

	void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same spot with no move between count as a tap. It reaches the
		// click listener through the view's own touch handling.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	static void animate() {
		// Moves the main looper clock 3 s forward, so value animations that fit in that time reach
		// their end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void storagePercentIsTheUsedShareOfInternalStorage() {
		assertEquals(200L * ShadowStatFs.BLOCK_SIZE, AppDatas.getTotalMemory());
		assertEquals(50L * ShadowStatFs.BLOCK_SIZE, AppDatas.getFreeMemory());
		assertEquals(75, new AppDatas().getMemoryPercent());
		assertEquals(40, AppDatas.getRamPercent(app));
	}

	@Test
	public void leavingWhileRamIsReleasedClosesTheDialogAndDropsTheResult() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup().visible();
		tap(controller.get().findViewById(R.id.circleDisplay));
		AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
		// The activity goes away before the RAM release result arrives. The wait dialog must then
		// be closed, and no toast may appear even after the looper runs.
		controller.pause().stop().destroy();
		assertFalse(wait.isShowing());
		Wait.idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void circlesFeaturesMenusAndPrompts() {
		ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class).setup().visible();
		MainMenu menu = controller.get();
		View ram = menu.findViewById(R.id.circleDisplay), storage = menu.findViewById(R.id.circleDisplay2);
		animate();
		// CircleDisplay sets its drawn text as its content description, here with one decimal and
		// a percent sign.
		assertEquals("40.0%", ram.getContentDescription());
		assertEquals("75.0%", storage.getContentDescription());

		shadowOf(am).setProcesses(Arrays.asList(new ActivityManager.RunningAppProcessInfo("com.game", 1, null),
				new ActivityManager.RunningAppProcessInfo("app.pnd.superboost1", 2, null)));
		figures(60, 100);
		tap(ram);
		assertEquals("Please wait for a moment...", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Wait.until(() -> "RAM released sucessfully".equals(ShadowToast.getTextOfLatestToast()));
		// The last package killed must be com.game, so the app's own listed process is not killed
		// after it.
		assertEquals("com.game", shadowOf(am).getBackgroundPackage());
		animate();
		assertEquals("60.0%", ram.getContentDescription());
		// figures(60, 100) would now give 100 / 200 = 50% storage, yet the circle still shows 75%,
		// so a RAM release updates only the RAM circle.
		assertEquals("75.0%", storage.getContentDescription());

		tap(storage);
		assertEquals(MainActivityUninstall.class.getName(), next());
		int[] features = {R.id.feature1, R.id.feature2, R.id.feature3};
		Class<?>[] screens = {MainActivityCache.class, MainActivityAppsToSDAppsToSD.class, MainActivityBackupShare.class};
		for (int i = 0; i < 3; i++) {
			menu.findViewById(features[i]).performClick();
			assertEquals(screens[i].getName(), next());
		}
		TextView promoted = (TextView) menu.findViewById(R.id.feature4);
		// The promoted tile must show one of MoreFragment's app names with an icon on top. The
		// same index in app_packs gives the store page it opens.
		int index = Arrays.asList(MoreFragment.app_names).indexOf(promoted.getText().toString());
		assertTrue(index >= 0 && promoted.getCompoundDrawables()[1] != null);
		promoted.performClick();
		assertEquals("https://play.google.com/store/apps/details?id=" + MoreFragment.app_packs[index], next());
		menu.findViewById(R.id.buttonFloat).performClick();
		assertEquals("https://play.google.com/store/search?q=app.pnd&c=apps", next());

		shadowOf(menu).clickMenuItem(R.id.action_contact);
		assertEquals(SettingPage.class.getName(), next());
		shadowOf(menu).clickMenuItem(R.id.action_removeads);
		assertEquals("https://play.google.com/store/apps/details?id=app.pnd.boost.pro", next());

		menu.showPrompt2("Try again");
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Note", shadowOf(note).getTitle());
		assertEquals("Accept", note.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", note.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		Utils.is_samsung = true;
		// Pausing and resuming with the flag set must turn the promoted tile into a Setting
		// shortcut.
		controller.pause().resume();
		assertEquals("Setting", promoted.getText().toString());
		promoted.performClick();
		assertEquals(SettingPage.class.getName(), next());

		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back brings up a dialog whose negative button must end with the activity finishing; the
		// wait allows that to come through the looper.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.until(menu::isFinishing);
	}
}
