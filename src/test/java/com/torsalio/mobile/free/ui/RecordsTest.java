/*
 * Drives the record screens under Robolectric, with a fresh database for each test. History lists
 * a date range and its editor saves a day's details; summary shows and resets a day's runs; income
 * computes from the day's tally and refuses empty fields; the upgrade and timer screens' buttons
 * are also checked. Data is seeded through the database helper or through queued jobs, and the
 * tests wait for a job's completion event or its visible effect before reading. tearDown closes
 * every opened screen so none stays registered on the EventBus.
 */
package com.torsalio.mobile.free.ui;

import static com.torsalio.mobile.free.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.event.DeleteSummaryJobCompletedEvent;
import com.torsalio.mobile.free.event.UpdateTallyCountPerDayJobCompletedEvent;
import com.torsalio.mobile.free.job.UpdateTallyCountPerDayJob;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Computed when the test instance is built, in the same MM/dd/yyyy form the app uses as its
     * date key.
     */
    private final String today = dateFormat.format(Calendar.getInstance().getTime());

    @Before
    public void setUp() throws Exception {
        freshDatabase();
    }

    @After
    public void tearDown() {
        closeAll();
    }

    /**
     * Takes the last dialog shown, which must be the date picker that the date field just opened.
     * Months are zero-based, so pickDate(2020, 2, 1) selects 03/01/2020.
     */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the picker's callback has updated the list before the test reads
        // it.
        idle();
    }

    private static String cell(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsTheRangeAndTheEditorSavesADay() throws Exception {
        db().updateTallyCountPerDay("03/01/2020", "12", null, null, null, null);
        db().updateTallyCountPerDay("03/05/2020", "7", null, null, null, null);
        db().updateTallyCountPerDay("03/09/2020", "9", null, null, null, null);

        HistoryActivity history = open(HistoryActivity.class, null);
        Calendar weekAgo = Calendar.getInstance();
        weekAgo.add(Calendar.DAY_OF_MONTH, -7);
        assertEquals(dateFormat.format(weekAgo.getTime()), text(history, R.id.from_date));
        assertEquals(today, text(history, R.id.to_date));

        click(history, R.id.from_date);
        pickDate(2020, 2, 1);
        click(history, R.id.to_date);
        pickDate(2020, 2, 5);
        ListView list = (ListView) history.findViewById(R.id.table_data_listview);
        // The range 03/01 to 03/05 keeps two of the three days, so both ends are inclusive and
        // 03/09 is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("03/01/2020", cell(list, 0, R.id.date_text_view));
        assertEquals("03/05/2020", cell(list, 1, R.id.date_text_view));

        list.getAdapter().getView(1, null, list).performClick();
        // Clicking the second row opens the editor for 03/05 with its tally of 7.
        HistoryMainActivity editor = (HistoryMainActivity) follow(started(history));
        assertEquals("03/05/2020", text(editor, R.id.day_text_view));
        assertEquals("7", text(editor, R.id.tally_text_view));
        type(editor, R.id.location_edit_text, "Top paddock");
        type(editor, R.id.notes_edit_text, "Wet day");
        type(editor, R.id.others_edit_text, "Dags");
        // A touch down on the dropdown layout opens the sheep popup; advancing the clock 300 ms
        // lets it appear before it is checked.
        editor.findViewById(R.id.drop_dow_layout).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        runClock(Duration.ofMillis(300));
        assertTrue(editor.popupWindowSheeps.isShowing());
        ListView sheep = (ListView) editor.popupWindowSheeps.getContentView();
        assertEquals(6, sheep.getAdapter().getCount());
        // Clicking the fifth of six entries goes through SheepsDropdownOnItemClickListener, which
        // copies the entry's text into selected_item and dismisses the popup. trim ignores any
        // whitespace around that text.
        sheep.getAdapter().getView(4, null, sheep).performClick();
        runClock(Duration.ofMillis(300));
        assertFalse(editor.popupWindowSheeps.isShowing());
        assertEquals("Rams", text(editor, R.id.selected_item).trim());

        click(editor, R.id.save_button);
        // Saving runs a job. awaitNext waits until the editor has started history again and
        // finished, and the reopened history keeps the 03/01 to 03/05 range.
        HistoryActivity reopened = (HistoryActivity) follow(awaitNext(editor));
        assertEquals("03/01/2020", text(reopened, R.id.from_date));
        assertEquals("03/05/2020", text(reopened, R.id.to_date));
        list = (ListView) reopened.findViewById(R.id.table_data_listview);
        assertEquals("Top paddock", cell(list, 1, R.id.location_text_view));
        assertEquals("Rams", cell(list, 1, R.id.sheep_text_view).trim());
        assertEquals("Wet day", cell(list, 1, R.id.notes_text_view));
        assertEquals("Dags", cell(list, 1, R.id.others_text_view));
        assertEquals("7", cell(list, 1, R.id.tally_text_view));
        // the day without location or others, drawn in a row view recycled from the edited day
        View recycled = list.getAdapter().getView(1, null, list);
        // Row 0, drawn into a view recycled from row 1, must show an empty location and others,
        // not the edited day's leftovers.
        View row = list.getAdapter().getView(0, recycled, list);
        assertEquals("", ((TextView) row.findViewById(R.id.location_text_view)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.others_text_view)).getText().toString());

        // a later update of the day, as every run's end queues, must not reopen history from the
        // closed editor
        awaitEvent(UpdateTallyCountPerDayJobCompletedEvent.class, () -> TorsaLioApplication.getInstance()
                .getJobManager().addJobInBackground(new UpdateTallyCountPerDayJob("03/05/2020", "3", null, null, null, null)));
        // The later job adds to the saved day, 7 + 3 = 10, and nothing is started from the
        // finished editor.
        assertEquals("10", db().getTallyCountBetweenDates("03/05/2020", "03/05/2020").get(0).getAsString("tally_count"));
        assertNull(started(editor));
    }

    @Test
    public void summaryShowsTodaysRunsAndResetZeroesThem() throws Exception {
        SummaryActivity empty = open(SummaryActivity.class, null);
        // With no summary rows for today, the day's tally is blank, not 0.
        assertEquals("", text(empty, R.id.tally_for_day_actual_value_textview));

        db().insertTallyForSummery(today, 10, 30f);
        db().insertTallyForSummery(today, 20, 45.5f);
        db().insertTallyForSummery("03/01/2020", 99, 10f);
        // a past day's summary resets that day alone
        final SummaryActivity past = open(SummaryActivity.class, new Intent().putExtra("selectedDate", "03/01/2020"));
        // A selectedDate extra makes the screen show that date's rows only: 99, not today's 30.
        assertEquals("99", text(past, R.id.tally_for_day_actual_value_textview));
        // The reset on a past date is awaited through DeleteSummaryJobCompletedEvent. Afterwards
        // the label reads 0 and the rows for 03/01 are gone.
        awaitEvent(DeleteSummaryJobCompletedEvent.class, () -> click(past, R.id.reset_textview));
        assertEquals("0", text(past, R.id.tally_for_day_actual_value_textview));
        assertTrue(db().getTallyForSummery("03/01/2020").isEmpty());

        final SummaryActivity summary = open(SummaryActivity.class, null);
        // Today's tallies add up to 10 + 20 = 30, while the average shows the last run's 45.5
        // seconds as 00:45, without the fraction.
        assertEquals("30", text(summary, R.id.tally_for_day_actual_value_textview));
        assertEquals("00:45", text(summary, R.id.average_timeper_sheep_last_run_value));

        click(summary, R.id.reset_textview);
        await(() -> "0".equals(text(summary, R.id.tally_for_day_actual_value_textview)));
        assertEquals("00:00", text(summary, R.id.average_timeper_sheep_last_run_value));
        assertEquals("0", text(summary, R.id.achieve_goal_value));
        assertTrue(db().getTallyForSummery(today).isEmpty());
        closeAll();
        // closeAll must leave the summary screen unregistered from the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(summary));
    }

    @Test
    public void incomeCalculatesFromTheLatestDayAndAsksForEmptyFields() {
        // The income screen takes its tally of 100 from this day's row.
        db().updateTallyCountPerDay(today, "100", null, null, null, null);
        IncomeActivity income = open(IncomeActivity.class, null);
        type(income, R.id.gross_pay_rate, "30");
        type(income, R.id.tax_edit_text, "1");
        type(income, R.id.tax_code_edit_text, "1");
        type(income, R.id.tax_rate_edit_text, "0.2");
        type(income, R.id.allowance_edit_text, "5");
        click(income, R.id.calculate_text_view);
        // The holiday pay rate is still empty, so the dialog asks for the fields and no result is
        // written.
        assertEquals("Please fill the above fields", latestDialogMessage());
        assertEquals("", text(income, R.id.textView8));

        type(income, R.id.holiday_pay_rate_edit_text, "2");
        click(income, R.id.calculate_text_view);
        assertEquals("100.0", text(income, R.id.textView7));
        assertEquals("25.0", text(income, R.id.textView8));
        assertEquals("2000.0", text(income, R.id.textView9));
        assertEquals("200.0", text(income, R.id.textView14));
        assertEquals("2200.0", text(income, R.id.textView19));
        assertEquals("440.0", text(income, R.id.textView24));

        // A lone "." is refused like an empty field, and the earlier results stay on screen.
        type(income, R.id.gross_pay_rate, ".");
        click(income, R.id.calculate_text_view);
        assertEquals("Please fill the above fields", latestDialogMessage());
        assertEquals("25.0", text(income, R.id.textView8));
    }

    @Test
    public void upgradeBuysNothingWithoutAStore() {
        UpgradeActivity upgrade = open(UpgradeActivity.class, null);
        idle();
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.upgrade_button).getVisibility());
        // With no store to buy from, clicking upgrade must leave the is_upgrated preference false.
        click(upgrade, R.id.upgrade_button);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(upgrade).getBoolean("is_upgrated", false));
        click(upgrade, R.id.back_icon_button);
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void timerScreenBackOpensTally() {
        TimerActivity timer = open(TimerActivity.class, null);
        click(timer, R.id.back_icon_button);
        assertEquals(TallyActivity.class.getName(), started(timer).getComponent().getClassName());
        assertTrue(timer.isFinishing());
    }
}
