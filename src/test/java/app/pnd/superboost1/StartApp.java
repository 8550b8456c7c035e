/*
 * Not an assertion test but a runner that prints what the first screen shows. It fakes RAM from
 * the host's real figures, looks up the launcher activity through the package manager, starts it
 * and follows the activity it starts. It then lets the main screen run for six seconds of real
 * time and prints the launcher's state, the tile texts, the boost button text and the RAM label.
 * Needs a host with /proc/meminfo; elsewhere reading it throws and the run fails.
 */
package app.pnd.superboost1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and prints what the first screen shows. Not a test: run it
 * with mvn test -Dtest=StartApp. The device's RAM figures are this machine's, from /proc/meminfo.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
			// A line such as "MemTotal:   8000 kB" matches and keeps only its digits, giving
			// 8000*1024 bytes. Lines that don't match give 0 but are never stored. The digits come
			// from the whole line, which works for the two names read here because neither name
			// contains a digit.
			long kb = line.matches("\\w+:\\s+\\d+ kB") ? Long.parseLong(line.replaceAll("\\D", "")) * 1024 : 0;
			if (line.startsWith("MemTotal:")) memory.totalMem = kb;
			if (line.startsWith("MemAvailable:")) memory.availMem = kb;
		}
		// If the host has no MemAvailable line, availMem stays 0.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Launcher: " + launch.getComponent().getClassName());
		Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("Launcher finished: " + launcher.isFinishing() + "; opens " + next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().visible().get();
		// The real sleep lets work on other threads progress; idle then runs whatever those
		// threads posted to the main looper.
		Thread.sleep(6000);
		Wait.idle();
		int[] tiles = {R.id.F_appstosd, R.id.F_appsbakup, R.id.F_checkspeed, R.id.F_systemapp, R.id.F_storage};
		List<CharSequence> words = new ArrayList<CharSequence>();
		// Each tile's first child is taken to be its TextView.
		for (int tile : tiles) words.add(((TextView) ((ViewGroup) screen.findViewById(tile)).getChildAt(0)).getText());
		System.out.println("Tiles: " + String.join(" | ", words));
		System.out.println("Button: " + ((TextView) screen.findViewById(R.id.boost)).getText());
		System.out.println("RAM label: [" + ((TextView) screen.findViewById(R.id.seekArcProgress)).getText() + "]");
	}
}
