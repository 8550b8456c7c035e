/*
 * Polls the platform's total traffic counters once a second and shows the difference from the
 * previous poll. onResume takes a fresh baseline and posts the first tick, update reposts itself
 * after each run, and onPause removes it. As a result only one tick is pending while the screen is
 * shown, and none after it is paused.
 */
package app.pnd.ip;

import android.app.Activity;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Download and upload speed in KB/s: the change of the device's received and sent byte counts
 * over each second. Updates run only while the screen is shown.
 */
public class NetSpeed extends Activity {
	TextView speed;
	Handler handler = new Handler();
	long lastRx, lastTx;

	Runnable update = new Runnable() {
		@Override
		public void run() {
			long rx = TrafficStats.getTotalRxBytes();
			long tx = TrafficStats.getTotalTxBytes();
			// Shown in whole KB per second, truncated: 200*1024 bytes in one tick shows 200, and
			// 1023 bytes shows 0.
			speed.setText("Download: " + (rx - lastRx) / 1024 + " KB/s\nUpload: " + (tx - lastTx) / 1024 + " KB/s");
			lastRx = rx;
			lastTx = tx;
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		speed = new TextView(this);
		speed.setTextSize(24);
		speed.setText("Measuring...");
		setContentView(speed);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the baseline here keeps traffic made while the screen was paused out of the
		// first reading.
		lastRx = TrafficStats.getTotalRxBytes();
		lastTx = TrafficStats.getTotalTxBytes();
		handler.postDelayed(update, 1000);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(update);
		super.onPause();
	}
}
