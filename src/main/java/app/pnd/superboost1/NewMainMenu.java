/*
 * Drives the main dashboard. Tiles open feature activities, and the boost button kills background
 * processes on a worker thread and then animates a RAM arc to the new usage percent. Most
 * navigation also counts toward showing an interstitial ad. The arc animation runs on a Timer that
 * posts advanceArc to the UI Handler every 50 ms; onResume and KillTask's onPostExecute both
 * restart it through updateCircle, and onPause cancels it. onCreate also starts PasswordService,
 * and the back key asks for confirmation before finishing.
 */
package app.pnd.superboost1;

import adpt.apps.sd.MainActivityAppsToSDAppsToSD;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ads.Ads;
import app.ads.Utils;
import app.pnd.ip.NetSpeed;

import backup.share.MainActivityBackupShare;

import com.app.datahub.AppDatas;
import com.app.datahub.MainActivityCache;
import com.app.datahub.SettingPage;
import com.gc.materialdesign.views.ButtonFloat;
import com.triggertrap.seekarc.SeekArc;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unistall.app.MainActivityUninstall;

public class NewMainMenu extends Activity {
	LinearLayout adslayout1;
	RelativeLayout f_appstosd, f_appsbackup, f_checkspeed, f_systemcleaner,
			f_storage;
	Ads ads;
	Context context;
	AppDatas appDatas;
	/**
	 * Counts non-forced and forced calls to showFullAds; only a non-forced call that shows an ad
	 * resets it to 0.
	 */
	public int current_counter = 0;
	ButtonFloat boost;
	/**
	 * Created on the UI thread, so runnables posted to it from the Timer thread run where the
	 * SeekArc may be touched.
	 */
	Handler hand = new Handler();
	float newram;
	ActivityManager am;
	long old;
	int rand;
	// Advances the RAM arc by one step per tick until it passes the target value
	Runnable advanceArc = new Runnable() {

		// Each call raises current by one and sets it as the arc progress while current is below
		// current_ram; with current_ram 45, the arc reaches 45 after 45 ticks, about 2.25 s at the
		// 50 ms period. Once current equals current_ram, neither branch runs and the arc stays
		// there.
		public void run() {

			if (current > current_ram) {
				System.out.println("Booster Timer Stop  " + current);
				current = 0;
				timer.cancel();
			}

			if (current < current_ram) {
				current++;
				System.out.println("Booster Timer sertting  " + current);
				mSeekArc.setProgress(current);
				mSeekArc.invalidate();
			}

		}
	};
	Timer timer;
	MyTimerTask mtt;
	private SeekArc mSeekArc;
	private TextView mSeekArcProgress;
	private CheckBox mTouchInside;
	private SeekBar mArcWidth;
	private SeekBar mProgressWidth;
	private SeekBar mRotation;
	private SeekBar mStartAngle;
	private SeekBar mSweepAngle;
	private CheckBox mRoundedEdges;
	private CheckBox mClockwise;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_sample);
		context=this;
		 // Also used by kill() from the KillTask worker thread.
		 am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		f_appstosd = (RelativeLayout) findViewById(R.id.F_appstosd);
		f_appsbackup = (RelativeLayout) findViewById(R.id.F_appsbakup);
		f_checkspeed = (RelativeLayout) findViewById(R.id.F_checkspeed);
		f_systemcleaner = (RelativeLayout) findViewById(R.id.F_systemapp);
		f_storage = (RelativeLayout) findViewById(R.id.F_storage);
		mSeekArc = (SeekArc) findViewById(R.id.seekArc);
		f_appstosd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivityAppsToSDAppsToSD.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in, R.anim.out);
				// Every tile click counts toward the interstitial; showFullAds decides whether one
				// is actually shown.
				showFullAds(false);
			}
		});
		appDatas=new AppDatas();
		boost=(ButtonFloat)findViewById(R.id.boost);
		boost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("got click");
				// The process loop runs off the UI thread, and the task's onPostExecute then
				// refreshes the arc with the new RAM percent.
				new KillTask()
						.execute("");
				showFullAds(false);
			}
		});
		f_appsbackup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivityBackupShare.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in, R.anim.out);
				showFullAds(false);
			}
		});
		f_checkspeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMainMenu.this, NetSpeed.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in, R.anim.out);
				showFullAds(false);
			}
		});
		f_storage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMainMenu.this, MainActivityUninstall.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in, R.anim.out);
				showFullAds(false);
			}
		});
		f_systemcleaner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				Intent intent = new Intent(getApplicationContext(),MainActivityCache.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in, R.anim.out);
				showFullAds(false);
			}
		});
		ads = new Ads(getApplicationContext());
		adslayout1 = (LinearLayout) findViewById(R.id.adsbanner);
		adslayout1.addView(ads.getBannerAds(getApplicationContext(),
				getResources().getString(R.string.ad_unit_id)));
		// Called here and again by showFullAds on each non-forced call that does not show an ad.
		ads.initFullAds(this);
		mSeekArcProgress = (TextView) findViewById(R.id.seekArcProgress);

		mRotation = (SeekBar) findViewById(R.id.rotation);
		mStartAngle = (SeekBar) findViewById(R.id.startAngle);
		mSweepAngle = (SeekBar) findViewById(R.id.sweepAngle);
		mArcWidth = (SeekBar) findViewById(R.id.arcWidth);
		mProgressWidth = (SeekBar) findViewById(R.id.progressWidth);
		mRoundedEdges = (CheckBox) findViewById(R.id.roundedEdges);
		mTouchInside = (CheckBox) findViewById(R.id.touchInside);
		mClockwise = (CheckBox) findViewById(R.id.clockwise);

		// Copies the arc's current geometry into the control SeekBars; no listeners are set on
		// these bars here, so moving them does not change the arc.
		mRotation.setProgress(mSeekArc.getArcRotation());
		mStartAngle.setProgress(mSeekArc.getStartAngle());
		mSweepAngle.setProgress(mSeekArc.getSweepAngle());
		mSeekArc.setProgressWidth(15);
		mSeekArc.setArcWidth(10);
		// Read after setProgressWidth, so this bar starts at 15.
		mProgressWidth.setProgress(mSeekArc.getProgressWidth());

		mSeekArc.setTouchInSide(false);

		mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekArc seekArc) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekArc seekArc) {
			
			}

			@Override
			public void onProgressChanged(SeekArc seekArc, int progress,
					boolean fromUser) {
				// Fires for the timer-driven setProgress calls too, so the label follows the
				// animation; progress 30 shows "  30%" over " RAM".
				mSeekArcProgress.setText("  " + progress
						+ "%\n RAM");
			}
		});
		
		
		
		
		// Each creation of this activity triggers PasswordService.onStartCommand again, which
		// replaces that service's timer.
		startService(new Intent(NewMainMenu.this , PasswordService.class));
	}
	/**
	 * Shows the popmenu anchored to v; handled items return true and any other id returns false.
	 */
	private void showFilterPopup(View v) {
		PopupMenu popup = new PopupMenu(NewMainMenu.this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.popmenu, popup.getMenu());
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.m_moreapps:
					new Utils().moreApps(getApplicationContext());
					return true;
				case R.id.m_rateapp:
					new Utils().rateUs(getApplicationContext());
					return true;
				case R.id.m_share:
					new Utils().shareUrl(NewMainMenu.this);
					return true;
				case R.id.m_feedback:
					new Utils().sendFeedback(NewMainMenu.this);
					return true;

				case R.id.m_settings:
					Intent intent = new Intent(
							getApplicationContext(), SettingPage.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in, R.anim.out);
					// Only the settings item counts toward the interstitial.
					showFullAds(false);
					return true;

				default:
					return false;
				}
			}
		});
		popup.show();//showing popup menu
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main2, menu);
		// Returning false keeps the options menu from being shown, so it is hidden when
		// Utils.is_samsung is true.
		return  !Utils.is_samsung;
	}
	
	/**
	 * Walks every process reported by am and calls restartPackage with its process name. It skips
	 * "system", "com.android.phone" and any name containing "app.pnd", so this app's own processes
	 * stay up. It runs on the KillTask worker thread.
	 */
	private void kill(Context context2) {

		List<ActivityManager.RunningAppProcessInfo> processes = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo ti : processes) {
			if (!ti.processName.equals("system")
					&& !ti.processName.equals("com.android.phone")
					&& !ti.processName.contains("app.pnd")) {

				am.restartPackage(ti.processName);
			}

		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_contact:
			Intent intent = new Intent(getApplicationContext(), SettingPage.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in, R.anim.out);
			break;
			
		case R.id.action_removeads:
             // Anchors the popup to the view of the action bar item.
             showFilterPopup(findViewById(R.id.action_removeads));
			break;

		default:
			break;
		}
		// The super call runs for every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}
	/**
	 * With force, an ad is shown at once and the counter is not reset. Otherwise every third call
	 * shows one: calls 1 and 2 only reach initFullAds, and call 3 (counter 3 > 2) shows the ad and
	 * resets the counter to 0.
	 */
	public void showFullAds(boolean force) {
		current_counter++;
		if (force) {
			ads.showFullAds(getApplicationContext());
		} else if (current_counter > 2) {
			ads.showFullAds(getApplicationContext());
			current_counter = 0;
		} else {
			ads.initFullAds(getApplicationContext());
		}
	}
	
	 /**
	  * Cancels any running arc timer first so that two timers never post advanceArc together, then
	  * restarts the arc from 0 with a tick at once and every 50 ms after.
	  */
	 public void doWork(){
		 if (timer!=null) {
			 timer.cancel();
			 timer=null;
		}
			 current=0;
		   timer = new Timer();
		   mtt = new MyTimerTask();

		   timer.schedule(mtt, 0, 50);
		    

		 }
		 /**
		  * The TimerTask runs on the Timer's own thread, so it only posts advanceArc to hand
		  * instead of touching views.
		  */
		 class MyTimerTask extends TimerTask {

		   public void run() {
		  
		   hand.post(advanceArc);
		  
		   }

		 }
		 /**
		  * Target percent for the arc; it stays 45 until updateCircle stores a measured value.
		  */
		 private int current_ram=45;
		 private void updateCircle(int ram) {
			 System.out.println("Booster current ram "+current_ram);
			 current_ram=ram;
			 // The runnable stops incrementing when current equals current_ram, so the arc ends at
			 // the reported percent: 60 shows 60.
            doWork();
		}
		 int current=0;
		 
		 /**
		  * doInBackground ignores its parameters and returns null; onPostExecute runs on the UI
		  * thread, shows the toast and reads the RAM percent after the kill.
		  */
		 class KillTask extends AsyncTask<String, Integer, Integer> {
				String destination="";
				@Override
				protected Integer doInBackground(String... params) {

					kill(NewMainMenu.this);
					return null;
				}

				@Override
				protected void onPostExecute(Integer result) {
					new Utils().showToast(NewMainMenu.this, "RAM released sucessfully");
					updateCircle(AppDatas.getRamPercent(context));
					super.onPostExecute(result);
				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
			}
		 @Override
			protected void onResume() {
				super.onResume();
				// Each return to the screen re-reads RAM usage and replays the arc from 0.
				updateCircle(AppDatas.getRamPercent(context));
			}
			@Override
			protected void onPause() {
				// Stops the arc ticks while the screen is hidden; the field stays set, and a
				// second cancel from doWork has no further effect.
				if (timer!=null) {
					timer.cancel();
				}
				
				super.onPause();
			}
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back shows the exit prompt and an interstitial, then returns false without
				// calling super, so the key alone does not close the activity; only the prompt's
				// Yes does.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					showPrompt("Do you want to exit from App?");
					ads.showFullAds(this);
					return false;
				}
				return super.onKeyDown(keyCode, event);
			}
			public void showPrompt(String msg) {
				// With these older setters, "NO" fills the positive slot and "Yes" the negative
				// one; only Yes finishes the activity, and the rating button is added only when
				// Utils.is_samsung is false.
				AlertDialog prompt = new AlertDialog.Builder(NewMainMenu.this)
						.create();
				prompt.setTitle(getResources().getString(R.string.app_name));
				prompt.setMessage(msg);
				prompt.setButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				prompt.setButton2("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				if (!Utils.is_samsung) {
					prompt.setButton3("Rate 5 Stars Plzz",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									new Utils().rateUs(NewMainMenu.this);
								}
							});
				}
				prompt.show();
			}
}
