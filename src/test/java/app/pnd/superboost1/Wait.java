/*
 * idle runs the tasks queued on Robolectric's main looper. until repeats that and checks the
 * condition after each pass, so work that other threads posted to the looper is counted. It tries
 * every 20 ms and fails with "timed out" after 10 seconds.
 */
package app.pnd.superboost1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, while timers and AsyncTasks work on their threads. */
public class Wait {
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
