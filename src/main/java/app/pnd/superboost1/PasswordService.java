/*
 * Runs as a sticky background service that keeps an optional foreground notification and a
 * periodic reminder. Each onStartCommand builds the database handler, refreshes the ongoing
 * notification and restarts the timer. Each timer tick raises a counter kept through Utils, and
 * once the counter passes 70 the tick posts a boost notification. An "ON_GOING_NOTIFICATION"
 * broadcast re-checks the ongoing notification, and onDestroy cancels the timer and unregisters
 * that receiver. ctx, set in onCreate, is the context that both the timer and the notification
 * code read.
 */
package app.pnd.superboost1;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;

import app.ads.Ads;
import app.ads.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PasswordService extends Service {

	public static PasswordService instance;
	public static String running_package_class, running_package;
	static Context ctx;

	/**
	 * Creates the static instance with new on the first call and returns that same object on later
	 * calls.
	 */
	public static PasswordService data() {
		if (instance == null) {
			instance = new PasswordService();
			return instance;
		} else {
			return instance;
		}
	}

	Timer timer;
	public static boolean fulladsenable = false;
	Ads ads;

	public static boolean screen_is_on = true;
	public static ArrayList<String> pacArrayList = new ArrayList<String>();
	public String current_package = "abpk";
	DataBaseHandler dataBaseHandler;
	public static boolean password_enable = true;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	SharedPreferences app_list;

	@Override
	public void onCreate() {
		// Set before onStartCommand, which uses ctx for the database handler, the notifications
		// and the timer.
		ctx = this.getApplicationContext();

		registerOnGoingNotificationBroadcastReceiver();
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		dataBaseHandler = new DataBaseHandler(ctx);
		createOngoingNotification(ctx);
		start_Service();
		// START_STICKY lets the system recreate the service after it is killed, which runs
		// onStartCommand again and restarts the timer.
		return START_STICKY;

	}

	public void start_Service() {
		// Cancelling first keeps repeated starts from stacking timers.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// The first tick comes after 600000 ms (10 minutes) and then every 5 minutes at a fixed
		// rate, on the Timer's own thread. After a reset to 1, 70 ticks bring the count to 71, and
		// the 71st tick posts the notification, about 355 minutes apart.
		timer = new Timer();
		// Counts ticks and raises the boost notification once the count passes 70
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				int count = Utils.get_servicecount(ctx);
				System.out.println("Count ==== " + count);
				if (count > 70) {
					System.out.println("Count ====222");
					createBoostNotification(ctx, true);
					System.out.println("Called nowww ");
					Utils.set_servicecount(ctx, 1);
				} else {
					count = count + 1;
					Utils.set_servicecount(ctx, count);
				}

			}
		}, 600000, 5 * 60 * 1000);
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		// Removes the receiver that onCreate registered on the same base context.
		getBaseContext().unregisterReceiver(onGoingNotification);
		super.onDestroy();
	}

	public void createBoostNotification(Context ct, boolean status) {
		System.out.println("Count ==== enableee >>>>>>>>>>>>>>>>>>>>>>>>>>>checkk");
		// The alert is posted only when Utils.get_lollipop(ctx) returns true; the check uses ctx
		// while the manager comes from ct.
		if (new Utils().get_lollipop(ctx)) {
			System.out.println("Count ==== enableee >>>>>>>>>>>>>>>>>>>>>>> checkk Foundddddd");
			NotificationManager nm = (NotificationManager) ct
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification note = new Notification(R.drawable.a40, "Alert",
					System.currentTimeMillis());

			Intent i = new Intent(ct, AppLauncher.class);

			// The PendingIntent to launch our activity if the user selects this
			// notification
			PendingIntent contentIntent = PendingIntent.getActivity(ct, 0, i, 0);

			// Set the info for the views that show in the notification panel.
			note.flags = Notification.FLAG_AUTO_CANCEL;
			note.setLatestEventInfo(ct, "Battery draining fastly",
					"Tap to Boost your device", contentIntent);

			// Posted with id 11, separate from the ongoing id 1 used by
			// createOngoingNotification, so it can be dismissed.
			nm.notify(11, note);
		}

	}

	public void createOngoingNotification(Context ct) {
		// When Utils.get_notification returns false, stopForeground(true) leaves the foreground
		// state and removes the notification.
		if (new Utils().get_notification(ctx)) {
			NotificationManager nm = (NotificationManager) ct
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification note = new Notification(R.drawable.ic_launcher, "",
					System.currentTimeMillis());
			Intent i = new Intent(ct, AppLauncher.class);

			// The PendingIntent to launch our activity if the user selects this
			// notification
			PendingIntent contentIntent = PendingIntent.getActivity(ct, 0, i, 0);

			// Set the info for the views that show in the notification panel.
			note.setLatestEventInfo(ct, getResources().getString(R.string.app_name),
					"Service Activated", contentIntent);

			// Id 1 binds this notification to the foreground state, and each later call replaces
			// it.
			startForeground(1, note);
		} else {
			stopForeground(true);
		}

	}

	BroadcastReceiver onGoingNotification = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equalsIgnoreCase("ON_GOING_NOTIFICATION")) {
				createOngoingNotification(context);
			}
		}
	};

	/**
	 * Registered once from onCreate and removed in onDestroy.
	 */
	private void registerOnGoingNotificationBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				"ON_GOING_NOTIFICATION");
		getBaseContext().registerReceiver(onGoingNotification, intentFilter);
	}
}
