/*
 * Walks whole runs through the screens and the job queue, with a fresh database for each test. It
 * covers a four-run eight-hour day from the dashboard to the chart, the records that day leaves,
 * the set-up and tally screens' checks, back-to-back database jobs and the per-day run counter.
 * Each screen is opened from the intent the previous one started, and the test waits for the
 * queued jobs' completion or their visible effect before reading the database. The clock is
 * advanced with the main looper's idleFor, which also advances the uptime that MainTimerActivity
 * times with.
 */
package com.torsalio.mobile.free.ui;

import static com.torsalio.mobile.free.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.event.DeleteSummaryJobCompletedEvent;
import com.torsalio.mobile.free.event.UpdateRunValuesCompletedEvent;
import com.torsalio.mobile.free.job.DeleteSummaryJob;
import com.torsalio.mobile.free.job.InsertRunToDBJob;
import com.torsalio.mobile.free.job.InsertTallyForSummeryJob;
import com.torsalio.mobile.free.job.UpdateRunToDBJob;
import com.torsalio.mobile.free.job.UpdateTallyCountPerDayJob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunFlowTest {

    private final String today = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());

    @Before
    public void setUp() throws Exception {
        freshDatabase();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    private static int dayTally() {
        List<ContentValues> days = db().getTallyCountperDay();
        // Returns the tally of the last per-day row, taken as the latest day, or 0 when there are
        // no rows yet.
        return days.isEmpty() ? 0 : days.get(days.size() - 1).getAsInteger("tally_count");
    }

    private static ContentValues lastRun() {
        // Callers use it only after a run has been saved; on an empty table get(-1) would throw.
        List<ContentValues> runs = db().getTorsaLioRun();
        return runs.get(runs.size() - 1);
    }

    @Test
    public void wholeEightHourDayFromTheDashboard() throws Exception {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        click(dashboard, R.id.new_run_button);
        SetTimerActivity setTimer = (SetTimerActivity) follow(started(dashboard));
        click(setTimer, R.id.eight_hr_button);
        assertTrue(setTimer.isFinishing());
        TallyActivity tally = (TallyActivity) follow(started(setTimer));
        type(tally, R.id.tally_count_edit_text, "200");

        // Holds the gaps in seconds before each tap, one row per run: 2 + 1 + 3 + 1 = 7 sheep for
        // the day.
        Integer[][] sheepSeconds = {{30, 45}, {20}, {50, 10, 40}, {60}};
        int dayTotal = 0;
        for (int run = 1; run <= 4; run++) {
            // the day's goal is filled in for every run
            assertEquals("200", text(tally, R.id.tally_count_edit_text));
            click(tally, R.id.textView2);
            // Continuing saves the run through a job, so awaitNext waits for the tally screen to
            // open the info screen and finish.
            InfoActivity info = (InfoActivity) follow(awaitNext(tally));
            assertEquals("8 hr", text(info, R.id.hour_textview));
            assertEquals("" + run, text(info, R.id.hour_value_textview));
            // The expected figures split the 480-minute day over four runs: 480 / 4 = 120 minutes
            // and 200 / 4 = 50 sheep. That gives each sheep 120 × 60 / 50 = 144 seconds, shown as
            // 00:02:24.
            assertEquals("120", text(info, R.id.run_time_value_textview));
            assertEquals("50", text(info, R.id.tally_goal_value_textview));
            assertEquals("00:02:24", text(info, R.id.goal_time_value_textview));

            click(info, R.id.start_button);
            Intent timerIntent = started(info);
            assertEquals(120, timerIntent.getIntExtra("value", 0));
            assertEquals(144, timerIntent.getIntExtra("gaolTime", 0));
            assertEquals(50, timerIntent.getIntExtra("count", 0));
            assertEquals(run, timerIntent.getIntExtra("dayRunCount", 0));
            MainTimerActivity timer = (MainTimerActivity) follow(timerIntent);
            for (int seconds : sheepSeconds[run - 1]) {
                // Advancing the clock before each tap makes the timer record exactly that gap,
                // such as 30 and then 45 seconds in run 1.
                runClock(Duration.ofSeconds(seconds));
                click(timer, R.id.sheep_button);
                dayTotal++;
            }
            assertEquals("Tally: " + sheepSeconds[run - 1].length + " / 50", text(timer, R.id.tally_text_view));
            // the run's end queues its three jobs; the run update is the last of them
            awaitEvent(UpdateRunValuesCompletedEvent.class, () -> runClock(Duration.ofMinutes(120)));
            assertEquals("Time left: 00:00:00", text(timer, R.id.time_left_text_view));

            Intent chartIntent = started(timer);
            assertEquals(Arrays.asList(sheepSeconds[run - 1]), chartIntent.getSerializableExtra("lastTimeSheepList"));
            ChartActivity chart = (ChartActivity) follow(chartIntent);
            // The day row's tally grows run by run (2, 3, 6, 7), while each run adds one summary
            // row for today.
            assertEquals(dayTotal, dayTally());
            assertEquals(run, db().getTallyForSummery(today).size());

            click(chart, R.id.start_new_run);
            // Only the fourth run of an eight-hour day ends the session. Instead of a new tally
            // screen, a dialog appears, and its button sends the user to SetTimerActivity.
            if (run < 4) {
                tally = (TallyActivity) follow(started(chart));
            } else {
                assertNull(started(chart));
                assertEquals("Session Completed", latestDialogMessage());
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                assertEquals(SetTimerActivity.class.getName(), started(chart).getComponent().getClassName());
            }
        }

        HistoryActivity history = open(HistoryActivity.class, null);
        ListView list = (ListView) history.findViewById(R.id.table_data_listview);
        // All four runs went to one day row, with 2 + 1 + 3 + 1 = 7.
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tally_text_view);
        assertEquals("7", row.getText().toString());

        IncomeActivity income = open(IncomeActivity.class, null);
        for (int id : new int[]{R.id.gross_pay_rate, R.id.tax_edit_text, R.id.tax_code_edit_text,
                R.id.tax_rate_edit_text, R.id.allowance_edit_text, R.id.holiday_pay_rate_edit_text}) {
            type(income, id, "1");
        }
        click(income, R.id.calculate_text_view);
        // With every income field at 1, the tally shown is the day's 7.
        assertEquals("7.0", text(income, R.id.textView7));

        SummaryActivity summary = open(SummaryActivity.class, null);
        assertEquals("7", text(summary, R.id.tally_for_day_actual_value_textview));
        // Summary adds today's four rows to 7 and shows the last run's single 60-second sheep as
        // 01:00.
        assertEquals("01:00", text(summary, R.id.average_timeper_sheep_last_run_value));
    }

    @Test
    public void setTimerOpensAnOptionalRunAndRefusesEmptyMinutes() {
        SetTimerActivity setTimer = open(SetTimerActivity.class, null);
        // Empty minutes raise a dialog and start nothing; typed minutes reach TallyActivity as the
        // String "45" with type Optional.
        click(setTimer, R.id.optional_run_button);
        assertEquals("Please set a valid run time", latestDialogMessage());
        assertNull(started(setTimer));

        type(setTimer, R.id.optional_minutes_edit_text, "45");
        click(setTimer, R.id.optional_run_button);
        Intent intent = started(setTimer);
        assertEquals(TallyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Optional", intent.getStringExtra("type"));
        assertEquals("45", intent.getStringExtra("value"));
    }

    @Test
    public void noTallyBoxStoresAGoalOfZeroAndAnEmptyGoalStoresNothing() throws Exception {
        Intent optional = new Intent().putExtra("type", "Optional").putExtra("value", "60");
        TallyActivity tally = open(TallyActivity.class, optional);
        // With no goal typed and the box unticked, continuing is refused and no run is saved.
        click(tally, R.id.textView2);
        assertEquals("Please set a valid tally count", latestDialogMessage());
        assertNull(started(tally));
        assertTrue(db().getTorsaLioRun().isEmpty());

        // Ticking the no-tally box lets the run go on with a stored goal of 0, and the info screen
        // shows a goal of 0 sheep and 00:00:00 per sheep.
        click(tally, R.id.first_imageview);
        click(tally, R.id.textView2);
        InfoActivity info = (InfoActivity) follow(awaitNext(tally));
        assertEquals(0, (int) lastRun().getAsInteger("target_tally_count"));
        assertEquals("0", text(info, R.id.tally_goal_value_textview));
        assertEquals("00:00:00", text(info, R.id.goal_time_value_textview));
    }

    @Test
    public void aBoxTickedByANegativeGoalUnticksToATypedGoalThatIsSavedOnce() throws Exception {
        // A goal extra of -1 opens the tally screen with the box ticked; clicking the box unticks
        // it and makes the goal field editable again.
        Intent noGoal = new Intent().putExtra("type", "Run").putExtra("value", "480").putExtra("globleTargetTallyCount", -1);
        TallyActivity unticked = open(TallyActivity.class, noGoal);
        click(unticked, R.id.first_imageview);
        EditText goal = (EditText) unticked.findViewById(R.id.tally_count_edit_text);
        assertTrue(goal.isFocusable() && goal.isClickable());
        type(unticked, R.id.tally_count_edit_text, "40");
        click(unticked, R.id.textView2);
        // a second tap before the run is saved
        click(unticked, R.id.textView2);
        // After two quick taps, countForEightHr is 1 and the last run's goal is 40, so the run was
        // saved once.
        awaitNext(unticked);
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(unticked).getInt("countForEightHr", 0));
        assertEquals(40, (int) lastRun().getAsInteger("target_tally_count"));
    }

    @Test
    public void databaseJobsQueuedBackToBackAllWrite() throws Exception {
        final JobManager jobs = TorsaLioApplication.getInstance().getJobManager();
        // The wait ends on the completion event of the delete, the last of the nine jobs queued.
        awaitEvent(DeleteSummaryJobCompletedEvent.class, () -> {
            jobs.addJobInBackground(new InsertRunToDBJob(today, 480, 100, "Run", 25, 25, 120, 120, 120, 120, 0, 1));
            jobs.addJobInBackground(new InsertRunToDBJob(today, 480, 100, "Run", 25, 25, 120, 120, 120, 120, 0, 2));
            jobs.addJobInBackground(new UpdateRunToDBJob("1", 3));
            jobs.addJobInBackground(new UpdateRunToDBJob("2", 4));
            jobs.addJobInBackground(new UpdateTallyCountPerDayJob("03/01/2020", "5", null, null, null, null));
            jobs.addJobInBackground(new UpdateTallyCountPerDayJob("03/02/2020", "7", null, null, null, null));
            jobs.addJobInBackground(new InsertTallyForSummeryJob(today, 5, 30f));
            jobs.addJobInBackground(new InsertTallyForSummeryJob(today, 7, 40f));
            jobs.addJobInBackground(new DeleteSummaryJob("03/01/2020"));
        });
        // Both inserts land, and the updates to runs "1" and "2" set their day counts to 3 and 4.
        // The delete of 03/01 leaves today's two summary rows.
        List<ContentValues> runs = db().getTorsaLioRun();
        assertEquals(2, runs.size());
        assertEquals(3, (int) runs.get(0).getAsInteger("day_run_count"));
        assertEquals(4, (int) runs.get(1).getAsInteger("day_run_count"));
        assertEquals(2, db().getTallyCountBetweenDates("03/01/2020", "03/02/2020").size());
        assertEquals(2, db().getTallyForSummery(today).size());
    }

    @Test
    public void dayRunCounterStartsAgainAfterTheDaysLastRun() throws Exception {
        // Pairs each run length with the number of runs a day of that length holds: 4 for 480
        // minutes and 5 each for 540 and 525 minutes.
        int[] minutes = {480, 540, 525};
        int[] runsPerDay = {4, 5, 5};
        for (int i = 0; i < minutes.length; i++) {
            // Runs one more than the day holds. For 480 minutes, runs 1 to 4 save day counts 1 to
            // 4 and the fifth saves 1 again.
            for (int run = 1; run <= runsPerDay[i] + 1; run++) {
                Intent intent = new Intent().putExtra("type", "Run").putExtra("value", "" + minutes[i]);
                TallyActivity tally = open(TallyActivity.class, intent);
                type(tally, R.id.tally_count_edit_text, "100");
                click(tally, R.id.textView2);
                awaitNext(tally);
                int expected = run > runsPerDay[i] ? 1 : run;
                assertEquals(expected, (int) lastRun().getAsInteger("day_run_count"));
            }
        }
    }

    @Test
    public void chartSendsAnOptionalRunBackToSetUp() {
        Intent intent = new Intent().putExtra("type", "Optional")
                .putExtra("lastTimeSheepList", new java.util.ArrayList<Integer>(Arrays.asList(40, 50)));
        ChartActivity chart = open(ChartActivity.class, intent);
        click(chart, R.id.start_new_run);
        assertEquals(SetTimerActivity.class.getName(), started(chart).getComponent().getClassName());
    }
}
