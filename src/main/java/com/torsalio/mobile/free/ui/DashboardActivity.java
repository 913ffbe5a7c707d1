/*
 * Serves as the app's main menu. After inflating its layout and setting the header's stencil font
 * from assets, it binds five buttons to the screens they open. openOnClick does the binding, and
 * the dashboard never finishes itself, so it stays beneath every screen it starts.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.mobile.free.R;

/**
 * The main menu opened by SplashScreenActivity. It stays open beneath the screens it opens, so
 * their back buttons return here.
 */
public class DashboardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
        headerTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf"));

        openOnClick(R.id.new_run_button, SetTimerActivity.class);
        openOnClick(R.id.history_button, HistoryActivity.class);
        openOnClick(R.id.summary_button, SummaryActivity.class);
        openOnClick(R.id.income_button, IncomeActivity.class);
        openOnClick(R.id.upgrade_button, UpgradeActivity.class);
    }

    /**
     * Attaches a listener that starts the given screen with an explicit intent and no extras. The
     * screen parameter is final so the anonymous listener can capture it.
     */
    private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, screen));
            }
        });
    }
}
