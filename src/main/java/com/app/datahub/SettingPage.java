/*
 * Settings screen with three checkboxes, each loaded from a flag held by Utils when the screen
 * opens and written back when it is destroyed. The notification box also saves its flag on every
 * change and sends an ON_GOING_NOTIFICATION broadcast at once. The lollipop and reboot boxes are
 * saved only in onDestroy.
 */
package com.app.datahub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ads.Utils;
import app.pnd.superboost1.PasswordService;
import app.pnd.superboost1.R;

import com.gc.materialdesign.views.CheckBox;

public class SettingPage extends Activity {
    Activity context;
    Utils utils;
    PasswordService passwordService;
    boolean hide_patt_status;
    CheckBox notification_ck, lollipop_ck, ck_reeboot;
    private static final String TAG = "FirstFragment";
    boolean vib_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        context = this;
        utils = new Utils();
        passwordService = new PasswordService();
        lollipop_ck = (CheckBox) findViewById(R.id.ck_lollipop);
        ck_reeboot = (CheckBox) findViewById(R.id.ck_reeboot);
        if (utils.get_lollipop(context)) {
            lollipop_ck.setChecked(true);
        } else {
            lollipop_ck.setChecked(false);
        }

        notification_ck = (CheckBox) findViewById(R.id.ck_stealth);
        // Saves right away instead of waiting for onDestroy, then broadcasts so receivers learn of
        // the change while this screen is still open.
        notification_ck.setOncheckListener(new CheckBox.OnCheckListener() {
            @Override
            public void onCheck(boolean b) {
                if (b) {
                    utils.set_notification(context, true);
                } else {
                    utils.set_notification(context, false);
                }
                Intent in = new Intent("ON_GOING_NOTIFICATION");
                sendBroadcast(in);
            }
        });

        if (utils.get_reeboot(context)) {
            ck_reeboot.setChecked(true);
        } else {
            ck_reeboot.setChecked(false);
        }


        if (utils.get_notification(context)) {
            notification_ck.setChecked(true);
        } else {
            notification_ck.setChecked(false);
        }


    }


    /**
     * Writes all three boxes back. The lollipop and reboot flags change only here, so their new
     * values are stored only when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notification_ck.isChecked()) {
            utils.set_notification(context, true);
        } else {
            utils.set_notification(context, false);
        }

        if (lollipop_ck.isChecked()) {
            utils.set_lollipop(context, true);
        } else {
            utils.set_lollipop(context, false);

        }

        if (ck_reeboot.isChecked()) {
            utils.set_reeboot(context, true);
        } else {
            utils.set_reeboot(context, false);
        }
    }


}
