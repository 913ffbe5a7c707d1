/*
 * Lets the user choose how long the run lasts: three buttons give fixed lengths of 480, 540 and
 * 525 minutes, and a fourth takes typed minutes. Each choice goes through openTally, which hands
 * TallyActivity the run's type and minutes and closes this screen.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsalio.mobile.free.R;

/**
 * Picks the run: one of the three fixed days or an optional run of typed minutes, and opens
 * TallyActivity with its "type" and "value" (minutes, as a String).
 */
public class SetTimerActivity extends Activity {

    private EditText optionalMinutesEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_timer);
        TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
        headerTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf"));
        optionalMinutesEditText = (EditText) findViewById(R.id.optional_minutes_edit_text);

        // The minute strings are the button's hours times 60: 8 × 60 = 480, 9 × 60 = 540 and 8.75
        // × 60 = 525.
        runOnClick(R.id.eight_hr_button, "480");
        runOnClick(R.id.nine_hr_button, "540");
        runOnClick(R.id.eight_three_quarter_hr_button, "525");

        Button optionalRunButton = (Button) findViewById(R.id.optional_run_button);
        optionalRunButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String minutes = String.valueOf(optionalMinutesEditText.getText());
                // Only empty text is refused, with a dialog whose button just closes it. Any other
                // text, such as "45", is passed on as typed.
                if (minutes.isEmpty()) {
                    new AlertDialog.Builder(SetTimerActivity.this)
                            .setMessage("Please set a valid run time")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                } else {
                    openTally("Optional", minutes);
                }
            }
        });
    }

    private void runOnClick(int buttonId, final String minutes) {
        Button button = (Button) findViewById(buttonId);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openTally("Run", minutes);
            }
        });
    }

    private void openTally(String type, String minutes) {
        Intent intent = new Intent(this, TallyActivity.class);
        intent.putExtra("type", type);
        // Minutes go as a String, not an int; RunFlowTest reads them with getStringExtra.
        intent.putExtra("value", minutes);
        startActivity(intent);
        // Finishing here means the setup screen is not left beneath the tally screen.
        finish();
    }
}
