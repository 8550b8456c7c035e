/*
 * Robolectric tests of the main menu NewMainMenu: the launcher hand-off, the RAM arc and the
 * boost, the five tool tiles, the options and popup menus, the back-key prompt, and the is_samsung
 * variant. Every test opens the screen through open, which keeps its controller for tearDown to
 * pause. Started activities are read back through next. RAM is faked through the shadow activity
 * manager and set to 40% used before each test.
 */
package app.pnd.superboost1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupMenu;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import adpt.apps.sd.MainActivityAppsToSDAppsToSD;
import app.ads.Utils;
import app.pnd.ip.NetSpeed;
import backup.share.MainActivityBackupShare;
import com.app.datahub.MainActivityCache;
import com.app.datahub.SettingPage;
import unistall.app.MainActivityUninstall;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	ActivityManager am;

	@Before
	public void setUp() {
		am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// usedRam(40) sets totalMem to 1000 and availMem to 600, which the arc reads as 40%.
		usedRam(40);
	}

	ActivityController<NewMainMenu> controller;

	/**
	 * Every test must open its screen through here, since tearDown pauses controller and would
	 * throw on a null one.
	 */
	NewMainMenu open(ActivityController<NewMainMenu> started) {
		controller = started;
		return started.get();
	}

	/** Pausing stops the arc's timer, which would post into the next test. */
	@After
	public void tearDown() {
		// is_samsung is static, so without this reset a test that sets it would change every test
		// that runs after it.
		Utils.is_samsung = false;
		controller.pause();
	}

	void usedRam(int percent) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		info.totalMem = 1000;
		info.availMem = 1000 - percent * 10;
		shadowOf(am).setMemoryInfo(info);
	}

	/**
	 * Pops the application's next started activity. An explicit intent gives its class name; any
	 * other gives its action, a space and its data string, which reads null for a chooser. Throws
	 * a NullPointerException when nothing was started.
	 */
	static String next() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void launcherFinishesAndOpensMainMenu() {
		// setup runs create, start and resume; by then the launcher must already be finishing and
		// must have queued NewMainMenu.
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		assertTrue(launcher.isFinishing());
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(NewMainMenu.class.getName(), intent.getComponent().getClassName());
		NewMainMenu menu = open(Robolectric.buildActivity(NewMainMenu.class, intent).setup());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void arcClimbsToMeasuredRamAndBoostRestartsOtherProcesses() throws Exception {
		NewMainMenu menu = open(Robolectric.buildActivity(NewMainMenu.class).setup());
		final TextView label = (TextView) menu.findViewById(R.id.seekArcProgress);
		Wait.until(() -> label.getText().toString().equals("  40%\n RAM"));
		// The short sleep and the idle after it show that the arc stops at 40% instead of climbing
		// past it.
		Thread.sleep(300);
		Wait.idle();
		assertEquals("  40%\n RAM", label.getText().toString());

		shadowOf(am).setProcesses(Arrays.asList(process("com.game"), process("system"),
				process("com.android.phone"), process("app.pnd.superboost1")));
		// Lowering used RAM to 25% before the click gives the boost a new figure to show once it
		// reads memory again.
		usedRam(25);
		menu.findViewById(R.id.boost).performClick();
		Wait.until(() -> "RAM released sucessfully".equals(ShadowToast.getTextOfLatestToast()));
		// Processes after com.game would have replaced it had they been restarted.
		assertEquals("com.game", shadowOf(am).getBackgroundPackage());
		// The arc must then settle on the new 25% reading.
		Wait.until(() -> label.getText().toString().equals("  25%\n RAM"));
	}

	static ActivityManager.RunningAppProcessInfo process(String name) {
		// Every fake process gets pid 1 and a package list holding just its own name.
		return new ActivityManager.RunningAppProcessInfo(name, 1, new String[] {name});
	}

	@Test
	public void tilesOpenTheirScreensAndEveryThirdShowsTheAd() {
		NewMainMenu menu = open(Robolectric.buildActivity(NewMainMenu.class).setup());
		// tiles and screens are paired by index, and each click is checked at once, so a tile that
		// starts the wrong screen fails at that tile.
		int[] tiles = {R.id.F_appstosd, R.id.F_appsbakup, R.id.F_checkspeed, R.id.F_systemapp, R.id.F_storage};
		Class<?>[] screens = {MainActivityAppsToSDAppsToSD.class, MainActivityBackupShare.class, NetSpeed.class,
				MainActivityCache.class, MainActivityUninstall.class};
		for (int i = 0; i < tiles.length; i++) {
			menu.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(), next());
		}
		// After the five tile clicks, current_counter must read 2.
		assertEquals(2, menu.current_counter);
	}

	@Test
	public void menusOpenSettingsAndThePopupRunsItsActions() {
		NewMainMenu menu = open(Robolectric.buildActivity(NewMainMenu.class).setup().visible());
		Wait.idle();
		shadowOf(menu).clickMenuItem(R.id.action_contact);
		assertEquals(SettingPage.class.getName(), next());

		shadowOf(menu).clickMenuItem(R.id.action_removeads);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(5, popup.getMenu().size());
		String[] expected = {"android.intent.action.VIEW https://play.google.com/store/search?q=app.pnd&c=apps",
				"android.intent.action.VIEW https://play.google.com/store/apps/details?id=app.pnd.superboost1",
				"android.intent.action.CHOOSER null", "android.intent.action.CHOOSER null", SettingPage.class.getName()};
		// Each item's listener is called directly with its item, in menu order. Each must start
		// the matching entry of expected: the publisher search, the app's own store page, two
		// choosers, then SettingPage.
		for (int i = 0; i < 5; i++) {
			shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
			assertEquals(expected[i], next());
		}
	}

	@Test
	public void backKeyPromptsNoYesAndRate() {
		NewMainMenu menu = open(Robolectric.buildActivity(NewMainMenu.class).setup());
		// Back, sent as a down and then an up event, must show the prompt without finishing the
		// screen.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertFalse(menu.isFinishing());
		// The positive button only closes the prompt; the screen stays open.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> !prompt.isShowing());
		assertFalse(menu.isFinishing());

		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button opens the app's store page, and the negative button then finishes the
		// screen.
		again.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Wait.idle();
		assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/details?id=app.pnd.superboost1", next());
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.until(menu::isFinishing);
	}

	@Test
	public void samsungDevicesGetNoMenuAndNoRateButton() {
		Utils.is_samsung = true;
		NewMainMenu menu = open(Robolectric.buildActivity(NewMainMenu.class).setup().visible());
		// With is_samsung set, no options menu is created, and the back prompt's neutral button
		// must report visibility 8.
		assertNull(shadowOf(menu).getOptionsMenu());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(8, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
	}
}
