/*
 * Main screen of the app: two circle gauges show RAM and storage percentages from AppDatas, text
 * tiles open other screens, and a floating button opens more apps. Tapping the RAM gauge runs a
 * KillTask, which shows a progress dialog, calls kill on a worker thread to restart running
 * packages, then redraws only the RAM gauge. Nearly every navigation calls showFullAds, which
 * shares current_counter so that every third plain call shows an interstitial. onResume redraws
 * both gauges and refills the fourth tile, whose click listener setAds replaces each time.
 */
package com.app.datahub;

import adpt.apps.sd.MainActivityAppsToSDAppsToSD;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.Ads;
import app.ads.Utils;
import app.circular.CircleDisplay;
import app.pnd.superboost1.MoreFragment;
import app.pnd.superboost1.PasswordService;
import app.pnd.superboost1.R;

import backup.share.MainActivityBackupShare;

import com.gc.materialdesign.views.ButtonFloat;
import com.gc.materialdesign.widgets.Dialog;

import java.util.List;
import java.util.Random;

import unistall.app.MainActivityUninstall;

public class MainMenu extends Activity implements CircleDisplay.SelectionListener, OnClickListener {
    private CircleDisplay mCircleDisplay;
    private CircleDisplay mCircleDisplay2;
    /**
     * Fetched once in onCreate and read by kill from the KillTask worker thread.
     */
    ActivityManager am;
    float newram;
    long old;
    Context context;
    AppDatas appDatas;
    TextView feature1, feature2, feature3, feature4;
    ButtonFloat buttonfloating;
    LinearLayout adslayout1;
    Ads ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maimenu);
        buttonfloating = (ButtonFloat) findViewById(R.id.buttonFloat);

        buttonfloating.setRippleColor(getResources().getColor(R.color.v7_blue2));
        buttonfloating.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                new Utils().moreApps(getApplicationContext());

            }
        });
        adslayout1 = (LinearLayout) findViewById(R.id.adsbanner);
        // ads must exist before any showFullAds call, because every navigation path below uses it.
        ads = new Ads(getApplicationContext());
        adslayout1.addView(ads.getBannerAds(getApplicationContext(), getResources().getString(R.string.ad_unit_id)));
        ads.initFullAds(this);

        // Runs on every create; starting a service that is already running only delivers another
        // start command to it.
        startService(new Intent(this, PasswordService.class));

        appDatas = new AppDatas();
        am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        System.out.println("Memory " + AppDatas.getTotalMemory());
        System.out.println("Memory free " + AppDatas.getFreeMemory());

        // context must be set before any KillTask runs, because its dialog and the circle refresh
        // both read it.
        context = this;

        mCircleDisplay = (CircleDisplay) findViewById(R.id.circleDisplay);
        mCircleDisplay2 = (CircleDisplay) findViewById(R.id.circleDisplay2);

        // Needs both gauges looked up first, since it configures them and attaches their
        // listeners.
        setProgressData();
        feature1 = (TextView) findViewById(R.id.feature1);
        feature2 = (TextView) findViewById(R.id.feature2);
        feature3 = (TextView) findViewById(R.id.feature3);
        feature4 = (TextView) findViewById(R.id.feature4);

        // feature4 also routes to onClick, which has no branch for it; setAds in onResume installs
        // its real listener.
        feature1.setOnClickListener(this);
        feature2.setOnClickListener(this);
        feature3.setOnClickListener(this);
        feature4.setOnClickListener(this);


    }

    /**
     * Both gauges get the same settings apart from ring width (2 versus 1 percent). Tapping the
     * RAM gauge starts a new KillTask, and tapping the storage gauge opens the uninstall screen.
     */
    private void setProgressData() {
        mCircleDisplay.setAnimDuration(2000);
        mCircleDisplay.setValueWidthPercent(2f);
        mCircleDisplay.setFormatDigits(1);
        mCircleDisplay.setDimAlpha(97);
        mCircleDisplay.setSelectionListener(this);

        mCircleDisplay.setTouchEnabled(true);
        mCircleDisplay.setUnit("%");
        mCircleDisplay.setStepSize(0.9f);

        mCircleDisplay2.setAnimDuration(2000);
        mCircleDisplay2.setValueWidthPercent(1f);
        mCircleDisplay2.setFormatDigits(1);
        mCircleDisplay2.setDimAlpha(97);
        mCircleDisplay2.setSelectionListener(this);
        mCircleDisplay2.setTouchEnabled(true);
        mCircleDisplay2.setUnit("%");
        mCircleDisplay2.setStepSize(0.9f);

        mCircleDisplay2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainMenu.this, MainActivityUninstall.class));
                overridePendingTransition(R.anim.in, R.anim.out);
                showFullAds(false);

            }
        });

        mCircleDisplay.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // Each tap replaces killTask, so onDestroy can only cancel the latest task;
                // earlier ones still run to their end.
                killTask = new KillTask();
                // The string argument is never read by doInBackground.
                killTask.execute("");
                showFullAds(false);


            }
        });


    }

    @Override
    public void onPause() {
        System.out.println("First on pause");

        super.onPause();
    }

    KillTask killTask;

    /**
     * A kill still running when the screen goes would report to views that are gone, so its
     * result is dropped and its dialog closed.
     */
    @Override
    protected void onDestroy() {
        if (killTask != null) {
            killTask.cancel(false);
            killTask.pDialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public void onSelectionUpdate(float val, float maxval) {
        Log.i("Main", "Selection update: " + val + ", max: " + maxval);
    }


    @Override
    public void onValueSelected(float val, float maxval) {
        Log.i("Main", "Selection complete: " + val + ", max: " + maxval);

    }

    /**
     * Set by setAds and read later by the fourth tile's click, so the click opens the store page
     * of the app whose name was last shown.
     */
    int rand;

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.feature1) {
            startActivity(new Intent(getApplicationContext(), MainActivityCache.class));
            overridePendingTransition(R.anim.in, R.anim.out);
            showFullAds(false);
        } else if (v.getId() == R.id.feature2) {
            startActivity(new Intent(getApplicationContext(), MainActivityAppsToSDAppsToSD.class));
            overridePendingTransition(R.anim.in, R.anim.out);
            showFullAds(false);
        } else if (v.getId() == R.id.feature3) {
            startActivity(new Intent(getApplicationContext(), MainActivityBackupShare.class));
            overridePendingTransition(R.anim.in, R.anim.out);
            showFullAds(false);
        }


    }

    /**
     * ram and memory are percentages drawn out of 100. With both false, as after a kill, only the
     * RAM gauge is redrawn.
     */
    private void updateCircle(int ram, int memory, boolean both) {
        mCircleDisplay.showValue(ram, 100f, true);
        if (both) {
            mCircleDisplay2.showValue(memory, 100f, true);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        buttonfloating.animate();

        // Figures are read fresh each time the screen comes back, so changes made in the screens
        // opened from here show up on return.
        updateCircle(AppDatas.getRamPercent(context), appDatas.getMemoryPercent(), true);

        setAds(feature4);
    }


    /**
     * thiss  is used to force stop
     * some selected groups of apps.
     */
    private void killAll() {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(0);

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ApplicationInfo packageInfo : packages) {
            // Apps flagged as system are skipped, as is the exact name "mypackage"; every other
            // installed app has its background processes killed and its package restarted.
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) continue;
            if (packageInfo.packageName.equals("mypackage")) continue;
            System.out.println("killing " + packageInfo.packageName);
            mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            mActivityManager.restartPackage(packageInfo.packageName);
        }
    }


    /**
     * Each running process is restarted by its process name, skipping names equal to system or
     * com.android.phone and any name containing app.pnd, which also matches the package of this
     * app's R class. The cont argument is not read.
     */
    private void kill(Context cont) {
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (RunningAppProcessInfo rapi : processes) {
            if (!rapi.processName.equals("system")) {
                if (!rapi.processName.equals("com.android.phone")) {
                    if (!rapi.processName.contains("app.pnd")) {
                        am.restartPackage(rapi.processName);
                    }
                }
            }
        }
    }


    /**
     * thiss method is used to set
     * random ads from other apps for promotion purpose
     */
    private void setAds(TextView fourth) {
        if (Utils.is_samsung) {
            fourth.setText("Setting");
            fourth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    Intent intent = new Intent(getApplicationContext(), SettingPage.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in, R.anim.out);
                    showFullAds(false);
                }
            });
        } else {
            rand = new Random().nextInt(9);
            fourth.setText(MoreFragment.app_names[rand]);
            fourth.setCompoundDrawables(null, getResources().getDrawable(MoreFragment.drawable_ids[rand]), null, null);
            Drawable top = getResources().getDrawable(MoreFragment.drawable_ids[rand]);
            // The intrinsic-bounds call sizes the icon from its image and replaces the drawable
            // set two lines above.
            fourth.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
            fourth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {

                    rateUs(MainMenu.this, MoreFragment.app_packs[rand]);
                }
            });
        }

    }


    /**
     * Opens the store listing for pak; FLAG_ACTIVITY_NEW_TASK lets this start from any context,
     * not only an activity.
     */
    public void rateUs(Context context, String pak) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pak));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(browserIntent);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main2, menu);
        // Returning false hides the menu, so Samsung builds show none and reach settings through
        // the fourth tile instead.
        return !Utils.is_samsung;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_contact:
                Intent intent = new Intent(getApplicationContext(), SettingPage.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in, R.anim.out);
                showFullAds(false);
                break;
            case R.id.action_removeads:

                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=app.pnd.boost.pro"));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
                overridePendingTransition(R.anim.in, R.anim.out);
                showFullAds(false);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This is per activity instance, so it starts again at 0 whenever the activity is recreated.
     */
    public int current_counter=0;


    /**
     * Every call advances the counter, even when force is true; only the threshold branch
     * resets it. Example with false calls only: calls 1 and 2 preload and leave the counter at 1
     * and 2, call 3 sees 3 > 2, shows the ad and resets to 0. A true call in between shows at once
     * and still counts toward the next threshold.
     */
    public void showFullAds(boolean force) {
        current_counter++;
        if (force) {
            ads.showFullAds(getApplicationContext());
        } else if (current_counter > 2) {
            ads.showFullAds(getApplicationContext());
            current_counter=0;
        } else {
            // Below the threshold no ad is shown and the interstitial is set up again for a later
            // call.
            ads.initFullAds(getApplicationContext());
        }
    }

    /**
     * All callbacks except doInBackground run on the main thread, so the dialog, toast and gauges
     * are touched only there. The worker thread only calls kill.
     */
    class KillTask extends AsyncTask<String, Integer, Integer> {

        String destination = "";
        @SuppressWarnings("deprecation")
        ProgressDialog pDialog;

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads context, which onCreate sets. execute calls this before returning, so once a
            // task has started, onDestroy finds pDialog set.
            pDialog = new ProgressDialog(context);
            pDialog.setMessage("Please wait for a moment...");
            pDialog.show();
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            kill(MainMenu.this);
            // Nothing is returned, so onPostExecute receives null and does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            new Utils().showToast(MainMenu.this, "RAM released sucessfully");
            pDialog.cancel();

            // Passing false leaves the storage gauge as it was.
            updateCircle(AppDatas.getRamPercent(context), appDatas.getMemoryPercent(), false);

            super.onPostExecute(result);

        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//Call your Alert message
        // Back shows the exit prompt and forces an interstitial at once. Because super is not
        // called and false is returned, the default back handling never runs, so only the prompt's
        // Yes closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showPrompt("Do you want to exit from App?");
            showFullAds(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Both button listeners are empty, so the app does nothing when either button is clicked.
     */
    public void showPrompt2(String msg) {
        Dialog dialog = new Dialog(this, "Note", msg);

        dialog.setOnAcceptButtonClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });
        dialog.setOnCancelButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.show();
    }


    /**
     * Builds a dialog with NO, which only dismisses it, and Yes, which finishes the activity.
     * Outside Samsung builds a third button opens the rating page through Utils.
     */
    public void showPrompt(String msg) {
        AlertDialog prompt = new AlertDialog.Builder(this).create();

        prompt.setTitle(getResources().getString(R.string.app_name));
        prompt.setMessage(msg);
        prompt.setButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (!Utils.is_samsung) {
            prompt.setButton3("Rate 5 Star's Plzz", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new Utils().rateUs(getApplicationContext());
                    dialog.dismiss();
                }
            });
        }
        prompt.setButton2("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Finishing leads to onDestroy, which cancels any kill still running and closes
                // its dialog.
                finish();
            }

        });

        prompt.show();
    }


}
