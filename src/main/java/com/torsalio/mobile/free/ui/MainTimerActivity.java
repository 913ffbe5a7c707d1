/*
 * Runs one timed run. onCreate reads the run's settings from the intent extras, starts a
 * once-a-second countdown on the main thread, and lets each tap on the sheep button log the
 * seconds since the previous tap. The countdown and the taps share the uptime fields startTime and
 * lastSheepTime and the list of per-sheep seconds. When the countdown reaches zero, endRun queues
 * three database jobs (the day's tally, a summary row and the run's day count) and opens the chart
 * with the tapped times.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.job.InsertTallyForSummeryJob;
import com.torsalio.mobile.free.job.UpdateLastSheepTimeToDBJob;
import com.torsalio.mobile.free.job.UpdateRunToDBJob;
import com.torsalio.mobile.free.job.UpdateTallyCountPerDayJob;
import com.torsalio.mobile.free.util.ArrayUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Times one run: counts down the run's minutes, counts the sheep as they are tapped and, when the
 * time is up, records the run and opens its chart.
 */
public class MainTimerActivity extends Activity {

    private static MainTimerActivity mainTimerActivity;

    /**
     * Returns the last MainTimerActivity to run onCreate, or null before the first one.
     */
    public static MainTimerActivity getInstance() {
        return mainTimerActivity;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the seconds between taps, in tap order. Its size always equals tally, since the click
     * handler changes both together.
     */
    private final ArrayList<Integer> lastTimeSheepList = new ArrayList<Integer>();
    private JobManager jobManager;
    private TextView timeLeftTextView;
    private TextView tallyTextView;
    private TextView lastSheepTimeTextView;
    private int value;
    private int globleTargetTallyValue;
    private String type;
    private int goalTime;
    private int count;
    private int dayRunCount;
    private String runId;
    private int globleTargetTallyCount;
    private int tally;
    private long startTime;
    private long lastSheepTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Derives the time left from the uptime clock instead of counting ticks, so a late
            // tick cannot make the count drift. With value 120 the run lasts 7200 seconds, and 30
            // seconds in, 7170 are left.
            int secondsLeft = value * 60 - (int) ((SystemClock.uptimeMillis() - startTime) / 1000);
            timeLeftTextView.setText("Time left: " + InfoActivity.timeConversion(Math.max(secondsLeft, 0)));
            // A tick is rescheduled only while time remains; the final tick calls endRun once and
            // the loop stops.
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000);
            } else {
                endRun();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_timer);
        mainTimerActivity = this;
        jobManager = TorsaLioApplication.getInstance().getJobManager();

        Bundle extras = getIntent().getExtras();
        value = extras.getInt("value");
        globleTargetTallyValue = extras.getInt("globleTargetTallyValue");
        type = extras.getString("type");
        goalTime = extras.getInt("gaolTime");
        count = extras.getInt("count");
        dayRunCount = extras.getInt("dayRunCount");
        runId = extras.getString("runId");
        globleTargetTallyCount = extras.getInt("globleTargetTallyCount");

        TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
        headerTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf"));
        timeLeftTextView = (TextView) findViewById(R.id.time_left_text_view);
        tallyTextView = (TextView) findViewById(R.id.tally_text_view);
        lastSheepTimeTextView = (TextView) findViewById(R.id.last_sheep_time_text_view);
        TextView goalTimeTextView = (TextView) findViewById(R.id.goal_time_text_view);
        goalTimeTextView.setText("Goal time per sheep: " + InfoActivity.timeConversion(goalTime));
        showTally();

        Button sheepButton = (Button) findViewById(R.id.sheep_button);
        sheepButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // Takes the whole seconds since the previous tap, or since the start for the first
                // tap. Integer division drops the remainder, so a 1999 ms gap records 1.
                int sheepTime = (int) ((now - lastSheepTime) / 1000);
                lastSheepTime = now;
                lastTimeSheepList.add(sheepTime);
                tally++;
                showTally();
                lastSheepTimeTextView.setText("Last sheep: " + InfoActivity.timeConversion(sheepTime));
                // Each tap queues the whole list so far as text, such as "[30, 45]", not just the
                // newest time.
                jobManager.addJobInBackground(new UpdateLastSheepTimeToDBJob(lastTimeSheepList.toString()));
            }
        });

        // The clocks start only after the views and the listener are ready. The first tick runs at
        // once so the time left shows before the first second passes.
        startTime = SystemClock.uptimeMillis();
        lastSheepTime = startTime;
        tick.run();
    }

    private void showTally() {
        tallyTextView.setText("Tally: " + tally + " / " + count);
    }

    /**
     * Records the finished run (the day's tally, the summary row and the run's day count) and
     * opens its chart.
     */
    private void endRun() {
        // Formats today as MM/dd/yyyy, the same form the tests use as the date key of the per-day
        // and summary rows.
        String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
        // The zero guard avoids dividing by zero when no sheep was tapped. Otherwise the float
        // division keeps the fraction: taps of 30 and 45 seconds give 75 / 2 = 37.5.
        float avgTime = tally == 0 ? 0 : (float) ArrayUtil.sum(lastTimeSheepList) / tally;
        jobManager.addJobInBackground(new UpdateTallyCountPerDayJob(today, String.valueOf(tally), null, null, null, null));
        jobManager.addJobInBackground(new InsertTallyForSummeryJob(today, tally, avgTime));
        jobManager.addJobInBackground(new UpdateRunToDBJob(runId, dayRunCount));

        Intent intent = new Intent(this, ChartActivity.class);
        intent.putExtra("toSendGoalTime", goalTime);
        intent.putExtra("lastTimeSheepList", lastTimeSheepList);
        intent.putExtra("type", type);
        intent.putExtra("globleTargetTallyCount", globleTargetTallyCount);
        intent.putExtra("globleTargetTallyValue", globleTargetTallyValue);
        intent.putExtra("value", value);
        intent.putExtra("dayRunCount", dayRunCount);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops a pending tick so none runs against a destroyed activity.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
