/*
 * Wraps the app's outward intents (its store page, the publisher search, sharing and feedback
 * mail) and its saved settings. Every launch goes through start, which adds the new-task flag.
 * Every setting reads or writes one key of the private "settings" preferences file with commit, so
 * the value is written before the setter returns. Getters fall back to defaults when a key was
 * never saved: servicecount 1, lollipop and notification true, reeboot false.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import app.pnd.superboost1.R;

/**
 * Store, share and feedback actions, and the app's settings kept in SharedPreferences.
 */
public class Utils {
	/** Devices flagged here get no options menu, no rate button and a Setting feature tile. */
	public static boolean is_samsung = false;

	static final String STORE = "https://play.google.com/store/apps/details?id=";
	static final String PUBLISHER_APPS = "https://play.google.com/store/search?q=app.pnd&c=apps";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	// Callers pass the application context too, so every intent starts a new task.
	private static void start(Context context, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private static Intent shareText(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_TEXT, "Try this app: " + STORE + context.getPackageName());
		return intent;
	}

	public void shareUrl(Context context) {
		// Wrapped in a chooser so the user can pick any app that accepts plain text; the chooser
		// intent itself carries no data URI.
		start(context, Intent.createChooser(shareText(context), "Share Via.."));
	}

	public void rateUs(Context context) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + context.getPackageName())));
	}

	public void shareOnWhatsApp(Context context) {
		Intent intent = shareText(context);
		// setPackage limits the send to that one package. When it isn't installed, startActivity
		// throws ActivityNotFoundException, which is turned into a toast instead of a crash.
		intent.setPackage("com.whatsapp");
		try {
			start(context, intent);
		} catch (ActivityNotFoundException e) {
			showToast(context, "WhatsApp is not installed");
		}
	}

	public void moreApps(Context context) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(PUBLISHER_APPS)));
	}

	public void sendFeedback(Context context) {
		// ACTION_SENDTO with a bare mailto: URI narrows the targets to mail apps; no recipient is
		// set, only the subject.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");
		start(context, Intent.createChooser(intent, "Send Feedback"));
	}

	public void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static int get_servicecount(Context context) {
		// Stored as an int with default 1, so a fresh install reads 1 rather than 0.
		return prefs(context).getInt("servicecount", 1);
	}

	public static void set_servicecount(Context context, int count) {
		prefs(context).edit().putInt("servicecount", count).commit();
	}

	public boolean get_lollipop(Context context) {
		return prefs(context).getBoolean("lollipop", true);
	}

	public void set_lollipop(Context context, boolean value) {
		prefs(context).edit().putBoolean("lollipop", value).commit();
	}

	public boolean get_notification(Context context) {
		return prefs(context).getBoolean("notification", true);
	}

	public void set_notification(Context context, boolean value) {
		prefs(context).edit().putBoolean("notification", value).commit();
	}

	public boolean get_reeboot(Context context) {
		return prefs(context).getBoolean("reeboot", false);
	}

	public void set_reeboot(Context context, boolean value) {
		prefs(context).edit().putBoolean("reeboot", value).commit();
	}
}
