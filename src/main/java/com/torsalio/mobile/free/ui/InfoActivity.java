/*
 * Shows the settings of the most recent run and hands them to the timer screen. onCreate reads the
 * last row returned by getTorsaLioRun, copies the optional per-run columns into fields, then picks
 * a branch on run_type and, for "Run", on the value column and dayRunCount. Each branch fills the
 * labels and computes a goal time in seconds per tally as run minutes × 60 divided by a tally
 * count, shown through timeConversion. The chosen figures are kept in the globle fields, which the
 * start button packs into a Bundle for MainTimerActivity; the back icon goes to SetTimerActivity,
 * and the system back key asks before ending the process.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;

import java.util.List;

/**
 * Displays the information about the current run, such as the tally goal, the run time
 * and the goal time per tally.
 * When the start button is clicked it opens the run screen.
 * */
public class InfoActivity extends Activity {
    /**
     * Per-run counts copied from the run row; each stays 0 when its column is missing or cannot be
     * converted to an integer.
     */
    private int countPerFirstRun;
    private int dayRunCount;
    private int countPerNextRun;
    /**
     * first through fifth hold the session minutes for day runs one to five; the 540 branch picks
     * one of them by dayRunCount.
     */
    private int first;
    private int second;
    private int third;
    private int fouth;
    private int fifth;
    private TorsaLioDBHelper torsaLioDBHelper;
    /**
     * The globle fields carry what onCreate chose to the start button listener; if no branch below
     * matches, they keep their defaults of 0 and null.
     */
    private int globleValue;
    private String globleType;
    private int globleGoalTime;
    private int globleCount;
    /**
     * These two are set from the row before any branching, so unlike the other globle fields they
     * are filled for every run type.
     */
    private int globleTargetTallyValue;
    private int globleTargetTallyCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        torsaLioDBHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());

        // Getting the current run details.
        List<ContentValues> torsaLioRuns = torsaLioDBHelper.getTorsaLioRun();
        System.out.println("InfoActivity checking logic  0 : "+torsaLioRuns.size());
        // Uses the last row of the list, so at least one run must be stored before this screen
        // opens.
        final ContentValues contentValues = torsaLioRuns.get(torsaLioRuns.size()-1);

        String runNo = contentValues.getAsString("run_no");
        String createdDate = contentValues.getAsString("created_date");
        String run_type = contentValues.getAsString("run_type");
        // Unboxed straight into int, so the row must carry value and target_tally_count; a null in
        // either throws NullPointerException during unboxing.
        int value = contentValues.getAsInteger("value");
        globleTargetTallyValue = value;

        int target_tally_count = contentValues.getAsInteger("target_tally_count");

        System.out.println("InfoActivity checking logic  0.000 : "+target_tally_count);
        globleTargetTallyCount = target_tally_count;
        TextView hourTextView = (TextView) findViewById(R.id.hour_textview);
        TextView tallyGoalValueTextView = (TextView) findViewById(R.id.tally_goal_value_textview);
        TextView runValueTextView = (TextView) findViewById(R.id.hour_value_textview);
        TextView runTimeValueTextView = (TextView) findViewById(R.id.run_time_value_textview);
        TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
        TextView daysHourTextView = (TextView) findViewById(R.id.days_hour_textview);
        TextView runTextView = (TextView) findViewById(R.id.run_textview);
        TextView runTimeTextView = (TextView) findViewById(R.id.run_time_textview);
        TextView goalTimeValueTextView = (TextView) findViewById(R.id.goal_time_value_textview);
        TextView myGoalTextView = (TextView) findViewById(R.id.goal_time_textview);
        TextView myTallyGoalTextView = (TextView) findViewById(R.id.tally_goal_textview);
        TextView rememberTextView = (TextView) findViewById(R.id.remember_textview);
        Button startButton = (Button) findViewById(R.id.start_button);

        //set Font
        Typeface stencilTypeface = Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf");
        Typeface gothicTypeface = Typeface.createFromAsset(getAssets(), "fonts/gothic.TTF");
        headerTextView.setTypeface(stencilTypeface);
        daysHourTextView.setTypeface(stencilTypeface);
        runTextView.setTypeface(stencilTypeface);
        runTimeTextView.setTypeface(stencilTypeface);
        myTallyGoalTextView.setTypeface(stencilTypeface);
        rememberTextView.setTypeface(gothicTypeface);
        myGoalTextView.setTypeface(stencilTypeface);
        startButton.setTypeface(stencilTypeface);


        // Each optional column is checked for null before it is unboxed, so a missing one leaves
        // its field at 0 instead of throwing.
        if (contentValues.getAsInteger("tally_count_per_first_run") != null) {
            countPerFirstRun = contentValues.getAsInteger("tally_count_per_first_run");
        }
        if (contentValues.getAsInteger("day_run_count") != null) {
            dayRunCount = contentValues.getAsInteger("day_run_count");
        }
        if (contentValues.getAsInteger("tally_count_per_next_run") != null) {
            countPerNextRun = contentValues.getAsInteger("tally_count_per_next_run");
        }


        if (contentValues.getAsInteger("session_time_for_first_run") != null) {
            first = contentValues.getAsInteger("session_time_for_first_run");
        }
        // getAsInteger looks the key up exactly as spelled here, so it must match the stored
        // column name character for character.
        if (contentValues.getAsInteger("session_time_for_fsecond_run") != null) {
            second = contentValues.getAsInteger("session_time_for_fsecond_run");
        }
        if (contentValues.getAsInteger("session_time_for_third_run") != null) {
            third = contentValues.getAsInteger("session_time_for_third_run");
        }
        if (contentValues.getAsInteger("session_time_for_fouth_run") != null) {
            fouth = contentValues.getAsInteger("session_time_for_fouth_run");
        }
        if (contentValues.getAsInteger("session_time_for_fifth_run") != null) {
            fifth = contentValues.getAsInteger("session_time_for_fifth_run");
        }

        System.out.println("InfoActivity checking logic  1 : "+runNo);
        System.out.println("InfoActivity checking logic  2 : "+createdDate);
        System.out.println("InfoActivity checking logic  3 : "+run_type);
        System.out.println("InfoActivity checking logic  4 : "+value);
        System.out.println("InfoActivity checking logic  5 : "+target_tally_count);

        System.out.println("InfoActivity checking logic  6 : "+countPerFirstRun);
        System.out.println("InfoActivity checking logic  7 : "+first);
        System.out.println("InfoActivity checking logic  8 : "+second);
        System.out.println("InfoActivity checking logic  9 : "+third);
        System.out.println("InfoActivity checking logic  10 : "+fouth);
        System.out.println("InfoActivity checking logic  11 : "+fifth);
        System.out.println("InfoActivity checking logic  12 : "+countPerNextRun);
        System.out.println("InfoActivity checking logic  13 : "+dayRunCount);

        // run_type must be non-null; a type other than "Optional" or "Run" fills none of the value
        // labels and leaves the globle fields at their defaults.
        if(run_type.equals("Optional")) {

            System.out.println("InfoActivity checking logic  13.5 : ");
            // Optional runs show the run number itself in the run label and blank out the hours
            // label.
            runValueTextView.setText(runNo);
            hourTextView.setText("");
            hourTextView.setTypeface(gothicTypeface);
            tallyGoalValueTextView.setText("" + target_tally_count);

            // value is shown as the run time and multiplied by 60 below to get seconds for the
            // per-tally division.
            runTimeValueTextView.setText("" + value);
            int inSecond = value *60;

            // Skipping the division at 0 avoids integer division by zero, which would throw
            // ArithmeticException; the goal time then shows 00:00:00.
            if(target_tally_count == 0){
                String converTime = timeConversion(0);
                goalTimeValueTextView.setText(converTime);
                globleValue = value;
                globleCount = target_tally_count;
                globleType = run_type;
                globleGoalTime = 0;
            } else {
                // Integer division truncates: 60 minutes and 40 tallies give 3600 / 40 = 90, shown
                // as 00:01:30, while 7 tallies give 514 rather than 514.28.
                int goaltime = inSecond / target_tally_count;
                String converTime = timeConversion(goaltime);
                goalTimeValueTextView.setText(converTime);
                globleValue = value;
                globleCount = target_tally_count;
                globleType = run_type;
                globleGoalTime = goaltime;
            }
        } else if(run_type.equals("Run")) {
            globleTargetTallyCount = target_tally_count;
            System.out.println("InfoActivity checking logic  13.75 : ");
            // value picks the day length: 480, 540 and 525 match the 8, 9 and 8.75 hour labels at
            // 60 minutes per hour, and any other value fills nothing in this branch.
            if(value == 480) {
                System.out.println("InfoActivity checking logic  13.85 : "+dayRunCount);
                // The run label shows dayRunCount, while the first session's minutes and the
                // first-run count drive the goal time.
                runValueTextView.setText("" + dayRunCount);
                System.out.println("InfoActivity checking logic  14 : ");
                hourTextView.setText("8 hr");
                tallyGoalValueTextView.setText("" + countPerFirstRun);
                runTimeValueTextView.setText("" + first);
                int inSecond = first *60;

                if(countPerFirstRun == 0){
                    String converTime = timeConversion(countPerFirstRun);
                    goalTimeValueTextView.setText(converTime);
                    globleValue = first;
                    globleCount = countPerFirstRun;
                    globleType = run_type;
                    // countPerFirstRun is 0 in this branch, so the stored goal time is 0, matching
                    // the 00:00:00 shown.
                    globleGoalTime = countPerFirstRun;
                } else {
                    int goaltime = inSecond / countPerFirstRun;
                    String converTime = timeConversion(goaltime);
                    goalTimeValueTextView.setText(converTime);
                    globleValue = first;
                    globleCount = countPerFirstRun;
                    globleType = run_type;
                    globleGoalTime = goaltime;
                }
            } else if(value == 540) {
                System.out.println("InfoActivity checking logic  15 : "+dayRunCount);
                // Only the 9-hour day varies by run number: run 1 uses first and the first-run
                // count, runs 2 to 5 use second to fifth with the next-run count, and any other
                // dayRunCount fills nothing.
                if(dayRunCount == 1) {
                    runValueTextView.setText("" + dayRunCount);
                    System.out.println("InfoActivity checking logic  15.1 : ");
                    hourTextView.setText("9 hr");
                    tallyGoalValueTextView.setText("" + countPerFirstRun);
                    runTimeValueTextView.setText("" + first);
                    int inSecond = first *60;

                    if(countPerFirstRun == 0){
                        String converTime = timeConversion(countPerFirstRun);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = countPerFirstRun;
                    } else {
                        int goaltime = inSecond / countPerFirstRun;
                        String converTime = timeConversion(goaltime);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = goaltime;
                    }
                } else if(dayRunCount == 2) {
                    runValueTextView.setText("" + dayRunCount);
                    System.out.println("InfoActivity checking logic  15.2 : ");
                    hourTextView.setText("9 hr");
                    tallyGoalValueTextView.setText("" + countPerNextRun);
                    runTimeValueTextView.setText("" + second);
                    int inSecond = second *60;

                    // countPerNextRun is the divisor, so only its zero skips the division and
                    // shows 00:00:00.
                    if(countPerNextRun == 0){
                        String converTime = timeConversion(countPerNextRun);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = countPerNextRun;
                    } else {
                        // Example: second = 45 and countPerNextRun = 30 give 2700 / 30 = 90
                        // seconds per tally, shown as 00:01:30.
                        int goaltime = inSecond / countPerNextRun;
                        String converTime = timeConversion(goaltime);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = goaltime;
                    }
                } else if(dayRunCount == 3) {
                    runValueTextView.setText("" + dayRunCount);
                    System.out.println("InfoActivity checking logic  15.3 : ");
                    hourTextView.setText("9 hr");
                    tallyGoalValueTextView.setText("" + countPerNextRun);
                    runTimeValueTextView.setText("" + third);
                    int inSecond = third *60;

                    if(countPerNextRun == 0){
                        String converTime = timeConversion(countPerNextRun);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = countPerNextRun;
                    } else {
                        int goaltime = inSecond / countPerNextRun;
                        String converTime = timeConversion(goaltime);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = goaltime;
                    }
                } else if(dayRunCount == 4) {
                    runValueTextView.setText("" + dayRunCount);
                    System.out.println("InfoActivity checking logic  15.4 : ");
                    hourTextView.setText("9 hr");
                    tallyGoalValueTextView.setText("" + countPerNextRun);
                    runTimeValueTextView.setText("" + fouth);
                    int inSecond = fouth *60;

                    if(countPerNextRun == 0){
                        String converTime = timeConversion(countPerNextRun);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = countPerNextRun;
                    } else {
                        int goaltime = inSecond / countPerNextRun;
                        String converTime = timeConversion(goaltime);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = goaltime;
                    }
                } else if(dayRunCount == 5) {
                    runValueTextView.setText("" + dayRunCount);
                    System.out.println("InfoActivity checking logic  15.5 : ");
                    hourTextView.setText("9 hr");
                    tallyGoalValueTextView.setText("" + countPerNextRun);
                    runTimeValueTextView.setText("" + fifth);
                    int inSecond = fifth *60;
                    if(countPerNextRun == 0){
                        String converTime = timeConversion(countPerNextRun);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = countPerNextRun;
                    } else {
                        int goaltime = inSecond / countPerNextRun;
                        String converTime = timeConversion(goaltime);
                        goalTimeValueTextView.setText(converTime);
                        globleValue = first;
                        globleCount = countPerFirstRun;
                        globleType = run_type;
                        globleGoalTime = goaltime;
                    }
                }
            } else if(value == 525) {
                // The 8.75-hour day treats every run number alike, using first and the first-run
                // count whatever dayRunCount is.
                runValueTextView.setText("" + dayRunCount);
                System.out.println("InfoActivity checking logic  16 : ");
                hourTextView.setText("8.75 hr");
                tallyGoalValueTextView.setText("" + countPerFirstRun);
                runTimeValueTextView.setText("" + first);
                int inSecond = first *60;

                if(countPerFirstRun == 0){
                    String converTime = timeConversion(countPerFirstRun);
                    goalTimeValueTextView.setText(converTime);
                    globleValue = first;
                    globleCount = countPerFirstRun;
                    globleType = run_type;
                    globleGoalTime = countPerFirstRun;
                } else {
                    int goaltime = inSecond / countPerFirstRun;
                    String converTime = timeConversion(goaltime);
                    goalTimeValueTextView.setText(converTime);
                    globleValue = first;
                    globleCount = countPerFirstRun;
                    globleType = run_type;
                    globleGoalTime = goaltime;
                }
            }
        }

        Button backIconButton = (Button) findViewById(R.id.back_icon_button);
        backIconButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens SetTimerActivity and finishes this screen, so it is not left in the back
                // stack beneath the new one.
                Intent intent=new Intent(InfoActivity.this, SetTimerActivity.class);
                startActivity(intent);
                InfoActivity.this.finish();
            }
        });




        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Built at click time from the globle fields, so it carries whatever onCreate
                // stored; MainTimerActivity has to read these exact key strings, spelled as they
                // are here.
                Bundle bundle = new Bundle();
                bundle.putInt("value", globleValue);
                bundle.putInt("globleTargetTallyValue", globleTargetTallyValue);
                bundle.putString("type", globleType);
                bundle.putInt("gaolTime", globleGoalTime);
                bundle.putInt("count", globleCount);
                bundle.putInt("dayRunCount", dayRunCount);

                // runNo can be used inside the listener because it is an effectively final local
                // of onCreate.
                bundle.putString("runId", runNo);
                bundle.putInt("globleTargetTallyCount", globleTargetTallyCount);

                Intent intent = new Intent(InfoActivity.this, MainTimerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here means this screen is not left beneath the timer screen.
                InfoActivity.this.finish();
            }
        });

    }

    // Converts seconds to HH:mm:ss
    static String timeConversion(int totalSeconds) {
        // Example: 3725 seconds gives 5 seconds, 62 total minutes, 2 minutes and 1 hour, formatted
        // as 01:02:05; hours are not wrapped, so 90000 gives 25:00:00.
        final int MINUTES_IN_AN_HOUR = 60;
        final int SECONDS_IN_A_MINUTE = 60;
        int seconds = totalSeconds % SECONDS_IN_A_MINUTE;
        int totalMinutes = totalSeconds / SECONDS_IN_A_MINUTE;
        int minutes = totalMinutes % MINUTES_IN_AN_HOUR;
        int hours = totalMinutes / MINUTES_IN_AN_HOUR;
        // %02d pads each part to at least two digits, so 5 becomes 05.
        return String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called; back only opens this confirmation dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) stops the back key or an outside touch from dismissing the dialog,
        // so only Yes or No closes it.
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // System.exit ends the whole app process with status 1, not just this
                        // activity.
                        System.exit(1);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog and leaves this screen as it was.
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }
}
