/*
 * Robolectric tests of PasswordService and SettingPage, which work through the settings kept in
 * Utils. startService follows the real start path: creating NewMainMenu queues the service intent,
 * and the service is built from that intent and given one start command. The tests then watch
 * notification id 1, the ongoing one, and id 11, the battery alert, on the shadow notification
 * manager.
 */
package app.pnd.superboost1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.TimerTask;

import app.ads.Utils;
import com.app.datahub.SettingPage;

@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsTest {
	Application app = RuntimeEnvironment.getApplication();
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/** Starts the service with the intent the main screen sends. */
	PasswordService startService() {
		// Only create is run; the intent the screen queues there is what starts the service.
		Robolectric.buildActivity(NewMainMenu.class).create();
		Intent intent = shadowOf(app).getNextStartedService();
		return Robolectric.buildService(PasswordService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void serviceShowsOngoingNotificationWhileTheSettingIsOn() {
		PasswordService service = startService();
		Notification note = shadowOf(nm).getNotification(1);
		assertEquals("Phone Booster", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Service Activated", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AppLauncher.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());

		// The setting is saved first, and the broadcast then prompts the service. Once the looper
		// idles, notification 1 must be gone and the service out of the foreground.
		new Utils().set_notification(app, false);
		app.sendBroadcast(new Intent("ON_GOING_NOTIFICATION"));
		Wait.idle();
		assertNull(shadowOf(nm).getNotification(1));
		assertTrue(shadowOf(service).isForegroundStopped());
	}

	@Test
	public void timerTickCountsAndPast70RaisesTheAlertWhenOn() throws Exception {
		PasswordService service = startService();
		// The timer's task, the first anonymous class of PasswordService, run as one tick.
		java.lang.reflect.Constructor<?> tick = Class.forName("app.pnd.superboost1.PasswordService$1")
				.getDeclaredConstructor(PasswordService.class);
		// The tick is built with the service as its outer instance, so each run acts as one timer
		// firing without waiting on the timer.
		tick.setAccessible(true);

		// Traced through the three ticks: 5 becomes 6 with no alert. 71 resets to 1 and, with
		// lollipop off, raises no alert. 71 with lollipop on also resets to 1 and posts alert 11.
		Utils.set_servicecount(app, 5);
		((TimerTask) tick.newInstance(service)).run();
		assertEquals(6, Utils.get_servicecount(app));
		assertNull(shadowOf(nm).getNotification(11));

		new Utils().set_lollipop(app, false);
		Utils.set_servicecount(app, 71);
		((TimerTask) tick.newInstance(service)).run();
		assertEquals(1, Utils.get_servicecount(app));
		assertNull(shadowOf(nm).getNotification(11));

		new Utils().set_lollipop(app, true);
		Utils.set_servicecount(app, 71);
		((TimerTask) tick.newInstance(service)).run();
		assertEquals(1, Utils.get_servicecount(app));
		Notification alert = shadowOf(nm).getNotification(11);
		assertEquals("Battery draining fastly", alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The alert is not the service's ongoing notification, so it can be dismissed.
		assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
	}

	@Test
	public void destroyedServiceNoLongerListens() {
		// The service is built without an intent and destroyed right away; afterwards no receiver
		// may remain for the broadcast action.
		Robolectric.buildService(PasswordService.class).create().startCommand(0, 1).destroy();
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("ON_GOING_NOTIFICATION")).isEmpty());
	}

	@Test
	public void settingsShowSavedValuesAndSaveThem() {
		Utils utils = new Utils();
		// With notification off and reeboot on before the service starts, no ongoing notification
		// may appear.
		utils.set_notification(app, false);
		utils.set_reeboot(app, true);
		startService();
		assertNull(shadowOf(nm).getNotification(1));

		ActivityController<SettingPage> page = Robolectric.buildActivity(SettingPage.class).setup();
		CheckBox notification = (CheckBox) page.get().findViewById(R.id.ck_stealth);
		CheckBox alert = (CheckBox) page.get().findViewById(R.id.ck_lollipop);
		CheckBox reboot = (CheckBox) page.get().findViewById(R.id.ck_reeboot);
		// ck_stealth mirrors notification, ck_lollipop shows the never-saved default of true, and
		// ck_reeboot shows the saved true.
		assertFalse(notification.isChecked());
		assertTrue(alert.isChecked());
		assertTrue(reboot.isChecked());

		// This box saves on click, and the service puts notification 1 back once the looper idles.
		notification.performClick();
		assertTrue(utils.get_notification(app));
		Wait.idle();
		assertEquals("Service Activated", shadowOf(nm).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// These two boxes don't save on click: lollipop still reads true until the page has been
		// paused, stopped and destroyed, after which both settings read false.
		alert.performClick();
		reboot.performClick();
		assertTrue(utils.get_lollipop(app));
		page.pause().stop().destroy();
		assertFalse(utils.get_lollipop(app));
		assertFalse(utils.get_reeboot(app));

		// A fresh page loads the values saved by the one before it.
		SettingPage again = Robolectric.buildActivity(SettingPage.class).setup().get();
		assertFalse(((CheckBox) again.findViewById(R.id.ck_lollipop)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.ck_stealth)).isChecked());
	}
}
