/*
 * Resets run and upgrade flags in the default shared preferences at each launch. It then hands
 * control to a ConsentManager and opens DashboardActivity once that manager's callback reports the
 * update is done.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.util.ConsentManager;

public class SplashScreenActivity extends Activity {

    private BillingProcessor bp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        //set is_run_started to false for new run
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // commit() writes synchronously, so the three flags are stored before the dashboard reads
        // them. is_upgrated is cleared on every launch here and read back by UpgradeActivity.
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("is_run_started", false);
        edit.putBoolean("is_upgrated", false);
        edit.putBoolean("is_paid_version", true);
        edit.commit();

        final ConsentManager consentManager = new ConsentManager(this,
                new ConsentManager.Callback() {
                    @Override
                    public void onUpdated() {
                        Intent in = new Intent(SplashScreenActivity.this, DashboardActivity.class);
                        startActivity(in);
                        // Finishing drops the splash from the back stack, so Back from the
                        // dashboard does not return here.
                        finish();
                    }
                });

        consentManager.update();
    }
}
