/*
 * Collects the tally count for a timed run, queues the run's database insert and moves on to
 * InfoActivity once that insert reports success. onCreate reads the run type and its length in
 * minutes from intent extras, sets the tick image and the count field, and loads three saved cycle
 * counters. The tick and the field are two exclusive ways to give the count, and both are tracked
 * in isSelected and tallyCount. Confirm calls intentMethod, which checks the count and then queues
 * at most one InsertRunToDBJob, splitting the totals into segment counts and minutes by type and
 * length while the matching counter advances. The job's completion event arrives through EventBus
 * and either finishes this screen and the timer screens or clears isRunQueued so confirm works
 * again.
 */
package com.torsalio.mobile.free.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.path.android.jobqueue.JobManager;
import com.torsalio.mobile.free.R;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.UploadRunToDBJobCompletedEvent;
import com.torsalio.mobile.free.job.InsertRunToDBJob;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TallyActivity extends Activity {

    /**
     * Holds the typed count. A positive globleTargetTallyCount extra fills it in, turning the tick
     * on clears it, and intentMethod reads it only while the tick is off.
     */
    private EditText tallyCountEditText;
    private TextView noTallyTextView;
    /**
     * Shows the tick state. Checked means the run is recorded with a count of zero; unchecked
     * means the typed count is used.
     */
    private ImageView checkImageView;
    /**
     * Run type from the "type" or "type1" extra, with "type1" winning when both are sent.
     * "Optional" is stored without a segment split; any other value is split by run length in
     * intentMethod.
     */
    private String type;
    /**
     * Today's date as MM/dd/yyyy. It is fixed when the screen is created and passed to every job
     * queued from this screen.
     */
    private String reportDate;
    /**
     * The count as a string. It is "0" whenever the tick is on, "1" as a placeholder after the
     * tick is turned off, and the field's text once confirm runs with the tick off.
     */
    String tallyCount;
    /**
     * Run length in minutes as text, parsed with Integer.parseInt in intentMethod. Only 480, 540
     * and 525 get a segment split for non-Optional types.
     */
    private String value;
    /**
     * True while the tick is on. Each place that sets it true also sets tallyCount to "0".
     */
    private Boolean isSelected = false;
    /**
     * Holds the globleTargetTallyValue extra when it is non-zero; in that case it also replaces
     * value.
     */
    private int globleTargetTallyValue;
    /**
     * Holds the globleTargetTallyCount extra. Positive values fill the field, negative values
     * start the screen ticked and locked, and zero changes nothing.
     */
    private int globleTargetTallyCount;
    private TorsaLioDBHelper torsaLioDBHelper;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    /**
     * Position in the repeating cycle for 480-minute runs. It is 1 to 4 right after each increment
     * and goes back to 0 after the fourth; it is saved under "countForEightHr" so the cycle
     * carries over between visits to this screen.
     */
    private int countForEightHr = 0;
    /**
     * Position in the 540-minute cycle, 1 to 5 after each increment and back to 0 after the fifth,
     * saved under "countForNinetHr".
     */
    private int countForNinetHr = 0;
    /**
     * Position in the 525-minute cycle, 1 to 5 after each increment and back to 0 after the fifth,
     * saved under "countForNineHalftHr".
     */
    private int countForNineHalftHr = 0;

    /* for managing jobs */
    private JobManager jobManager;
    /**
     * The timer screen that was current when this screen opened. It is finished after a successful
     * insert or on exit, and it is null-checked first.
     */
    private MainTimerActivity mainTimerActivity;
    private ChartActivity chartActivity;
    /**
     * Set to 1 while a negative globleTargetTallyCount has locked the field, which stops a tap on
     * the field from turning the tick off. Tapping the tick image resets it to 0.
     */
    private int editTextOntouchCount = 0;
    // Set once a run insert is queued; a failed insert clears it so confirm can be tried again.
    private volatile boolean isRunQueued = false;

    /**
     * Sets up the screen in a fixed order: views and fonts, then the job manager and saved
     * counters, then the EventBus registration, then the extras that set the first tick or field
     * state, and last the listeners. The extras must be read after checkImageView is found,
     * because a negative target count changes its image.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both instances are captured once here. The completion handler and the exit dialog finish
        // these captured instances, not whichever screens are current later.
        mainTimerActivity = MainTimerActivity.getInstance(); // getting MainTimerActivity instance
        chartActivity = ChartActivity.getInstance();
        setContentView(R.layout.activity_tally);
        // textview assigning from xml
        tallyCountEditText = (EditText) findViewById(R.id.tally_count_edit_text);
        TextView headerTextView = (TextView) findViewById(R.id.header_text_view);
        TextView tallyCountTextView = (TextView) findViewById(R.id.tally_count_text_view);
        TextView confirmTextView = (TextView) findViewById(R.id.textView2);
        noTallyTextView = (TextView) findViewById(R.id.no_tally);
        /* setting typefaces */
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/StencilStd.otf");
        Typeface noTallyTypeface = Typeface.createFromAsset(getAssets(), "fonts/gothic.TTF");
        noTallyTextView.setTypeface(noTallyTypeface);
        headerTextView.setTypeface(myCustomFont);
        tallyCountTextView.setTypeface(myCustomFont);
        confirmTextView.setTypeface(myCustomFont);

        /* getting job manager instance */
        jobManager = TorsaLioApplication.getInstance().getJobManager();
        torsaLioDBHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());
        // These are the default preferences of the application context. intentMethod later writes
        // the same default file through getDefaultSharedPreferences(this), so the counters read
        // here are the ones it advances.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TorsaLioApplication.getInstance());
        editor = sharedPreferences.edit();
        // A missing key reads as 0, so on a first run each cycle starts at position 1 after its
        // first increment.
        countForEightHr = sharedPreferences.getInt("countForEightHr", 0);
        countForNinetHr = sharedPreferences.getInt("countForNinetHr", 0);
        countForNineHalftHr = sharedPreferences.getInt("countForNineHalftHr", 0);
        /* registering to use eventbus*/
        try {
            // Sticky registration also delivers the latest sticky UploadRunToDBJobCompletedEvent,
            // if one was posted, as soon as registration completes. Any Throwable from registering
            // is caught and ignored, so the screen still opens without event delivery.
            EventBus.getDefault().registerSticky(this);
        } catch (Throwable e) {
        }

        checkImageView = (ImageView) findViewById(R.id.first_imageview);

        // Each extra is copied only when it is present or non-zero. Absent extras leave the field
        // defaults: null strings and 0 ints.
        Bundle extras = getIntent().getExtras();//getting the extras from the intent
        if (extras != null) {
            System.out.println("TallyActivity checking logic  0.0 : ");
            if (extras.getString("value") != null) {
                value = extras.getString("value");
                System.out.println("TallyActivity checking logic  0.1 : " + value);
            }
            if (extras.getString("type") != null) {
                type = extras.getString("type");
                System.out.println("TallyActivity checking logic  0.2 : " + type);
            }
            // Read after "type", so "type1" replaces it when both extras are sent.
            if (extras.getString("type1") != null) {
                type = extras.getString("type1");
                System.out.println("TallyActivity checking logic  0.3 : " + type);
            }
            // getInt returns 0 for a missing key. With no globleTargetTallyCount extra neither
            // branch runs, and the screen starts unticked with an empty field.
            if (extras.getInt("globleTargetTallyCount") > 0) {
                globleTargetTallyCount = extras.getInt("globleTargetTallyCount");
                System.out.println("TallyActivity checking logic  0.4 : " + globleTargetTallyCount);
                // Example: an extra of 12 shows "12" in the field. The tick stays off, so
                // confirming without edits records a count of 12.
                tallyCountEditText.setText(globleTargetTallyCount + "");
            } else if (extras.getInt("globleTargetTallyCount") < 0) {
                // A negative target puts the screen in the ticked, zero-count state and takes
                // focus away from the field. editTextOntouchCount = 1 stops a tap on the field
                // from undoing this until the tick image itself is tapped.
                System.out.println("TallyActivity checking logic  0.6 : ");
                checkImageView.setImageResource(R.drawable.checked);
                editTextOntouchCount = 1;
                tallyCountEditText.setClickable(false);
                tallyCount = "0";
                tallyCountEditText.setFocusable(false);
                isSelected = true;
            }
            // Takes precedence over the "value" extra. For example, 540 becomes value "540", which
            // intentMethod parses back into minutes.
            if (extras.getInt("globleTargetTallyValue") != 0) {
                globleTargetTallyValue = extras.getInt("globleTargetTallyValue");
                System.out.println("TallyActivity checking logic  0.5 : " + globleTargetTallyValue);
                value = String.valueOf(globleTargetTallyValue);
            }
        }

        if (type != null) {
            if (type.equals("Run")) {

            }
        }

        System.out.println("TallyActivity checking logic  0 : " + value + type + globleTargetTallyCount);
        //getting today's date time
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
        // The date is taken here at creation, so every job queued from this screen carries this
        // date rather than the time of the confirm tap.
        Calendar cal = Calendar.getInstance();
        reportDate = df.format(cal.getTime());
        System.out.println("TallyActivity checking logic  1 : " + reportDate);

        //for backbutton
        Button backButton = (Button) findViewById(R.id.back_icon_button);
        // Returns to SetTimerActivity and finishes this screen without asking, unlike the system
        // back key, which opens the exit dialog.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TallyActivity.this, SetTimerActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // adding on click listener for edit text
        tallyCountEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped while a negative target has locked the ticked state. Otherwise tapping
                // the field turns the tick off and stores the placeholder "1"; the real count is
                // read from the field when confirm runs.
                if (editTextOntouchCount == 0) {
                    checkImageView.setImageResource(R.drawable.unchecked_icon);
                    isSelected = false;
                    tallyCount = "1";
                }
            }
        });
        //keyboard process when , user enter edit text field
        tallyCountEditText.setOnKeyListener(new View.OnKeyListener() {
            // Only the key-down half of Enter is consumed, which hides the soft keyboard.
            // Returning true keeps the field from handling that Enter itself; all other keys
            // return false and go on to the field.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // hide the keypad
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tallyCountEditText.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        checkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ticking clears the typed text, so switching back to typing starts from an empty
                // field. Unticking unlocks a field that a negative target locked.
                if (isSelected) {
                    System.out.println("TallyActivity checking logic  2 : ");
                    checkImageView.setImageResource(R.drawable.unchecked_icon);
                    isSelected = false;
                    tallyCount = "1";
                    editTextOntouchCount = 0;
                    // Clears the guard and brings back clicks and touch focus on the field, so a
                    // field locked by a negative target becomes editable again.
                    tallyCountEditText.setClickable(true);
                    tallyCountEditText.setFocusableInTouchMode(true);
                } else {
                    System.out.println("TallyActivity checking logic  2 : ");
                    checkImageView.setImageResource(R.drawable.checked);
                    tallyCountEditText.setText("");
                    // This pairs isSelected = true with "0", as the negative-target path does, and
                    // intentMethod relies on that pairing when the tick is on.
                    tallyCount = "0";
                    isSelected = true;
                }
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("TallyActivity checking logic  3 : ");
                // A second tap before the queued insert completes would queue the run again.
                if (isRunQueued) {
                    return;
                }
                // intentMethod sets isRunQueued only after the count passes its checks. A count
                // rejected by the dialog leaves confirm usable.
                intentMethod();
                System.out.println("TallyActivity checking logic  4 : " + tallyCount);
            }
        });
    }

    /**
     * Called when the run insert job completes; opens InfoActivity and closes the timer screens.
     *
     * @param uploadRunToDBJobCompletedEvent eventbus object
     */
    public void onEventBackgroundThread(UploadRunToDBJobCompletedEvent uploadRunToDBJobCompletedEvent) {
        // greenrobot EventBus calls methods named onEventBackgroundThread off the main thread. For
        // that reason the preference write and the finishing of the other screens are posted to
        // the UI thread below. getData() reports whether the insert succeeded.
        System.out.println("UploadRunToDBJobCompletedEvent checking logic  19 : ");
        // Only a successful insert moves on; a false result leaves this screen open with no
        // feedback, and confirm can be tapped again.
        if (uploadRunToDBJobCompletedEvent.getData()) {
            System.out.println("UploadRunToDBJobCompletedEvent checking logic  20 : ");
            // InfoActivity is started and this screen finished straight from the background
            // thread. Only the shared-preference write and the other screens' finish calls wait
            // for the UI thread.
            Intent intent = new Intent(this, InfoActivity.class);
            startActivity(intent);
            finish();
            // The Runnable is queued on the main thread and still runs after this screen's finish
            // has been requested.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /* Setting shared pref to indicate that run is started */
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(TorsaLioApplication.getInstance());
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // is_run_started is committed, and commit writes synchronously, before the
                    // timer screens are closed.
                    editor.putBoolean("is_run_started", true);
                    editor.commit();
                    // Screens already finishing are skipped so finish is not requested twice;
                    // these are the instances captured in onCreate.
                    if (mainTimerActivity != null && !mainTimerActivity.isFinishing()) {
                        mainTimerActivity.finish();
                    }
                    if (chartActivity == null) {
                        System.out.println("hfafhfj 1 ");
                    } else {
                        System.out.println("hfafhfj 2 ");
                        if (chartActivity.isFinishing()) {
                            System.out.println("hfafhfj 3 ");
                        } else {
                            System.out.println("hfafhfj 4 ");
                            chartActivity.finish();
                        }

                    }
                    System.out.println("UploadRunToDBJobCompletedEvent checking logic  21 : ");
                }
            });
        } else {
            // Re-enables confirm after a failed insert. The flag is written on this background
            // thread and read by the confirm handler on the UI thread, which is why the field is
            // volatile.
            isRunQueued = false;
        }
    }

    /**
     * This method will validate the tally count and queue the run inserts
     */

    public void intentMethod() {
        // There are two input modes. With the tick on, the run is recorded with count 0; with it
        // off, the field's text must be non-empty and not exactly "0". Both modes then apply the
        // same split rules in separate copies, so a change to the 480, 540 or 525 logic in one
        // copy must be repeated in the other.
        if (isSelected) {
            // is_tally_count = false records that no count was typed; the unticked path writes
            // true. The local editor hides the editor field, and both point to the default
            // preferences file.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("is_tally_count", false);
            editor.commit();
            // Always true here, because both places that turn the tick on also set tallyCount to
            // "0".
            if (tallyCount.equals("0")) {
                System.out.println("TallyActivity checking logic  6 : ");
                // value must hold a whole number of minutes. count is 0 in this branch, so every
                // segment count derived from it below is 0 as well.
                int time = Integer.parseInt(value);
                int count = Integer.parseInt(tallyCount);
                System.out.println("TallyActivity checking logic  7 : " + time);
                System.out.println("TallyActivity checking logic  8 : " + count);
                // queue the insert into DB
                isRunQueued = true;
                // Optional runs are stored whole. All eight segment arguments and the cycle
                // position are 0, and no counter advances.
                if (type.equals("Optional")) {
                    System.out.println("TallyActivity checking logic  9 : ");
                    jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, 0, 0, 0, 0, 0, 0, 0, 0));
                } else if (!type.equals("Optional")) {
                    System.out.println("TallyActivity checking logic  10 : ");
                    // 480-minute runs. The counter is advanced and committed before the job is
                    // built, so the job carries the new position. A stored counter that gives a
                    // value outside 1 to 4 matches no branch and queues no job.
                    if (time == 480) {
                        countForEightHr = ++countForEightHr;
                        editor.putInt("countForEightHr", this.countForEightHr);
                        editor.commit();
                        // All four positions build the same job and differ only in the position
                        // number passed last. Only position 4 also resets the counter.
                        if (countForEightHr == 1) {
                            System.out.println("TallyActivity checking logic  11.1 : ");
                            // time3 = 480 / 4 = 120 fills four argument slots, and the slot after
                            // them gets 0. count3 is count / 4, which is 0 in this branch.
                            int time3 = time / 4;
                            int count3 = count / 4;
                            System.out.println("TallyActivity checking logic  12 : " + time3);
                            System.out.println("TallyActivity checking logic  13 : " + count3);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                        } else if (countForEightHr == 2) {
                            System.out.println("TallyActivity checking logic  11.2 : ");
                            int time3 = time / 4;
                            int count3 = count / 4;
                            System.out.println("TallyActivity checking logic  12 : " + time3);
                            System.out.println("TallyActivity checking logic  13 : " + count3);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                        } else if (countForEightHr == 3) {
                            System.out.println("TallyActivity checking logic  11.3 : ");
                            int time3 = time / 4;
                            int count3 = count / 4;
                            System.out.println("TallyActivity checking logic  12 : " + time3);
                            System.out.println("TallyActivity checking logic  13 : " + count3);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                        } else if (countForEightHr == 4) {
                            System.out.println("TallyActivity checking logic  11.4 : ");
                            int time3 = time / 4;
                            int count3 = count / 4;
                            System.out.println("TallyActivity checking logic  12 : " + time3);
                            System.out.println("TallyActivity checking logic  13 : " + count3);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                            // Reset after the fourth job is queued, so the next 480-minute run
                            // starts a new cycle at position 1.
                            countForEightHr = 0;
                            editor.putInt("countForEightHr", countForEightHr);
                            editor.commit();
                        }
                    }
                    // for 540 minutes
                    else if (time == 540) {
                        // 540-minute runs cycle through positions 1 to 5. The counter is advanced
                        // and committed before the job is built, as in the 480 case.
                        countForNinetHr = ++countForNinetHr;
                        editor.putInt("countForNinetHr", this.countForNinetHr);
                        editor.commit();
                        if (countForNinetHr == 1) {
                            System.out.println("TallyActivity checking logic  14.75 : ");
                            // The first segment is a fixed 120 minutes with count scaled by
                            // 120/540. The remaining 420 minutes split into four 105-minute parts
                            // with count scaled by 105/540. With count 0 here, count1 and count4
                            // are both 0.
                            int count1 = (count * 120) / (time);
                            int time4 = (time - 120) / 4;
                            int count4 = (count * time4) / (time);
                            int count2 = (count / 5);
                            System.out.println("TallyActivity checking logic  15 : " + time4);
                            System.out.println("TallyActivity checking logic  16 : " + count2);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                        } else if (countForNinetHr == 2) {
                            System.out.println("TallyActivity checking logic  14.85 : ");
                            int count1 = (count * 120) / (time);
                            int time4 = (time - 120) / 4;
                            int count4 = (count * time4) / (time);
                            int count2 = (count / 5);
                            System.out.println("TallyActivity checking logic  15 : " + time4);
                            System.out.println("TallyActivity checking logic  16 : " + count2);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                        } else if (countForNinetHr == 3) {
                            System.out.println("TallyActivity checking logic  14.95 : ");
                            int count1 = (count * 120) / (time);
                            int time4 = (time - 120) / 4;
                            int count4 = (count * time4) / (time);
                            int count2 = (count / 5);
                            System.out.println("TallyActivity checking logic  15 : " + time4);
                            System.out.println("TallyActivity checking logic  16 : " + count2);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                        } else if (countForNinetHr == 4) {
                            System.out.println("TallyActivity checking logic  14.96 : ");
                            int count1 = (count * 120) / (time);
                            int time4 = (time - 120) / 4;
                            int count4 = (count * time4) / (time);
                            int count2 = (count / 5);
                            System.out.println("TallyActivity checking logic  15 : " + time4);
                            System.out.println("TallyActivity checking logic  16 : " + count2);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                        } else if (countForNinetHr == 5) {
                            System.out.println("TallyActivity checking logic  14.97 : ");
                            int count1 = (count * 120) / (time);
                            int time4 = (time - 120) / 4;
                            int count4 = (count * time4) / (time);
                            int count2 = (count / 5);
                            System.out.println("TallyActivity checking logic  15 : " + time4);
                            System.out.println("TallyActivity checking logic  16 : " + count2);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                            // Reset after position 5, which closes the 540-minute cycle.
                            countForNinetHr = 0;
                            editor.putInt("countForNinetHr", countForNinetHr);
                            editor.commit();
                        }
                    } //for 525 minutes
                    else if (time == 525) {
                        // 525-minute runs also cycle through positions 1 to 5, but they split
                        // evenly into five parts of 525 / 5 = 105 minutes, each with count / 5.
                        System.out.println("TallyActivity checking logic  18.000 : " + countForNineHalftHr);
                        countForNineHalftHr = ++countForNineHalftHr;
                        System.out.println("TallyActivity checking logic  18.001 : " + countForNineHalftHr);
                        editor.putInt("countForNineHalftHr", this.countForNineHalftHr);
                        editor.commit();
                        if (countForNineHalftHr == 1) {
                            System.out.println("TallyActivity checking logic  17 : ");
                            int time6 = time / 5;
                            int count5 = count / 5;
                            System.out.println("TallyActivity checking logic  18 : " + time6);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                        } else if (countForNineHalftHr == 2) {
                            System.out.println("TallyActivity checking logic  1705 : ");
                            int time6 = time / 5;
                            int count5 = count / 5;
                            System.out.println("TallyActivity checking logic  1805 : " + time6);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                        } else if (countForNineHalftHr == 3) {
                            System.out.println("TallyActivity checking logic  1795 : ");
                            int time6 = time / 5;
                            int count5 = count / 5;
                            System.out.println("TallyActivity checking logic  1895 : " + time6);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                        } else if (countForNineHalftHr == 4) {
                            System.out.println("TallyActivity checking logic  1745 : ");
                            int time6 = time / 5;
                            int count5 = count / 5;
                            System.out.println("TallyActivity checking logic  1845 : " + time6);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                        }
                        // This is a separate if rather than else-if. The counter holds a single
                        // value, so at most one of the five branches runs per call.
                        if (countForNineHalftHr == 5) {
                            System.out.println("TallyActivity checking logic  1735 : ");
                            int time6 = time / 5;
                            int count5 = count / 5;
                            System.out.println("TallyActivity checking logic  1835 : " + time6);
                            jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                            // Reset after position 5, so the next 525-minute run starts again at
                            // position 1.
                            countForNineHalftHr = 0;
                            editor.putInt("countForNineHalftHr", countForNineHalftHr);
                            editor.commit();
                        }
                    }
                }
            }
        } else if (!isSelected) {
            // Unticked path. is_tally_count = true is committed before the checks, so it is set
            // even when the dialog below rejects the entry.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("is_tally_count", true);
            editor.commit();
            // The field's text replaces the "1" placeholder. This is the only place tallyCount
            // takes the typed value.
            tallyCount = String.valueOf(tallyCountEditText.getText());
            // Empty text and exactly "0" are rejected with the same dialog. Any other text goes to
            // Integer.parseInt.
            if (!tallyCount.isEmpty()) {
                if (!tallyCount.equals("0")) {
                    int time = Integer.parseInt(value);
                    int count = Integer.parseInt(tallyCount);
                    System.out.println("TallyActivity checking logic  7 : " + time);
                    System.out.println("TallyActivity checking logic  8 : " + count);
                    // queue the insert into DB
                    isRunQueued = true;
                    if (type.equals("Optional")) {
                        System.out.println("TallyActivity checking logic  9 : ");
                        jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, 0, 0, 0, 0, 0, 0, 0, 0));
                    } else if (!type.equals("Optional")) {
                        System.out.println("TallyActivity checking logic  10 : ");
                        // Same split rules and counter handling as the ticked branch, now using
                        // the typed count.
                        if (time == 480) {
                            countForEightHr = ++countForEightHr;
                            editor.putInt("countForEightHr", countForEightHr);
                            editor.commit();
                            if (countForEightHr == 1) {
                                System.out.println("TallyActivity checking logic  11.1 : ");
                                // Integer division drops the remainder. Example: a count of 50
                                // gives count3 = 50 / 4 = 12, losing 2, and time3 = 120.
                                int time3 = time / 4;
                                int count3 = count / 4;
                                System.out.println("TallyActivity checking logic  12 : " + time3);
                                System.out.println("TallyActivity checking logic  13 : " + count3);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                            } else if (countForEightHr == 2) {
                                System.out.println("TallyActivity checking logic  11.2 : ");
                                int time3 = time / 4;
                                int count3 = count / 4;
                                System.out.println("TallyActivity checking logic  12 : " + time3);
                                System.out.println("TallyActivity checking logic  13 : " + count3);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                            } else if (countForEightHr == 3) {
                                System.out.println("TallyActivity checking logic  11.3 : ");
                                int time3 = time / 4;
                                int count3 = count / 4;
                                System.out.println("TallyActivity checking logic  12 : " + time3);
                                System.out.println("TallyActivity checking logic  13 : " + count3);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                            } else if (countForEightHr == 4) {
                                System.out.println("TallyActivity checking logic  11.4 : ");
                                int time3 = time / 4;
                                int count3 = count / 4;
                                System.out.println("TallyActivity checking logic  12 : " + time3);
                                System.out.println("TallyActivity checking logic  13 : " + count3);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count3, count3, time3, time3, time3, time3, 0, countForEightHr));
                                countForEightHr = 0;
                                editor.putInt("countForEightHr", countForEightHr);
                                editor.commit();
                            }
                        }
                        // for 540 minutes
                        else if (time == 540) {
                            countForNinetHr = ++countForNinetHr;
                            editor.putInt("countForNinetHr", countForNinetHr);
                            editor.commit();
                            if (countForNinetHr == 1) {
                                System.out.println("TallyActivity checking logic  14.75 : ");
                                // Worked example for count 100: count1 = 12000 / 540 = 22, time4 =
                                // 420 / 4 = 105, and count4 = 10500 / 540 = 19. The fractional
                                // parts are truncated, so the segment counts need not add up to
                                // the total.
                                int count1 = (count * 120) / (time);
                                int time4 = (time - 120) / 4;
                                int count4 = (count * time4) / (time);
                                int count2 = (count / 5);
                                System.out.println("TallyActivity checking logic  15 : " + time4);
                                System.out.println("TallyActivity checking logic  16 : " + count2);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                            } else if (countForNinetHr == 2) {
                                System.out.println("TallyActivity checking logic  14.85 : ");
                                int count1 = (count * 120) / (time);
                                int time4 = (time - 120) / 4;
                                int count4 = (count * time4) / (time);
                                int count2 = (count / 5);
                                System.out.println("TallyActivity checking logic  15 : " + time4);
                                System.out.println("TallyActivity checking logic  16 : " + count2);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                            } else if (countForNinetHr == 3) {
                                System.out.println("TallyActivity checking logic  14.95 : ");
                                int count1 = (count * 120) / (time);
                                int time4 = (time - 120) / 4;
                                int count4 = (count * time4) / (time);
                                int count2 = (count / 5);
                                System.out.println("TallyActivity checking logic  15 : " + time4);
                                System.out.println("TallyActivity checking logic  16 : " + count2);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                            } else if (countForNinetHr == 4) {
                                System.out.println("TallyActivity checking logic  14.96 : ");
                                int count1 = (count * 120) / (time);
                                int time4 = (time - 120) / 4;
                                int count4 = (count * time4) / (time);
                                int count2 = (count / 5);
                                System.out.println("TallyActivity checking logic  15 : " + time4);
                                System.out.println("TallyActivity checking logic  16 : " + count2);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                            } else if (countForNinetHr == 5) {
                                System.out.println("TallyActivity checking logic  14.97 : ");
                                int count1 = (count * 120) / (time);
                                int time4 = (time - 120) / 4;
                                int count4 = (count * time4) / (time);
                                int count2 = (count / 5);
                                System.out.println("TallyActivity checking logic  15 : " + time4);
                                System.out.println("TallyActivity checking logic  16 : " + count2);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count1, count4, 120, time4, time4, time4, time4, countForNinetHr));
                                countForNinetHr = 0;
                                editor.putInt("countForNinetHr", countForNinetHr);
                                editor.commit();
                            }
                        } //for 525 minutes
                        else if (time == 525) {
                            System.out.println("TallyActivity checking logic  18.000 : " + countForNineHalftHr);
                            countForNineHalftHr = ++countForNineHalftHr;
                            System.out.println("TallyActivity checking logic  18.001 : " + countForNineHalftHr);
                            editor.putInt("countForNineHalftHr", countForNineHalftHr);
                            editor.commit();
                            if (countForNineHalftHr == 1) {
                                System.out.println("TallyActivity checking logic  17 : ");
                                // Example: a count of 37 gives count5 = 37 / 5 = 7, losing 2, and
                                // time6 = 525 / 5 = 105 in each of the five slots.
                                int time6 = time / 5;
                                int count5 = count / 5;
                                System.out.println("TallyActivity checking logic  18 : " + time6);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                            } else if (countForNineHalftHr == 2) {
                                System.out.println("TallyActivity checking logic  1705 : ");
                                int time6 = time / 5;
                                int count5 = count / 5;
                                System.out.println("TallyActivity checking logic  1805 : " + time6);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                            } else if (countForNineHalftHr == 3) {
                                System.out.println("TallyActivity checking logic  1795 : ");
                                int time6 = time / 5;
                                int count5 = count / 5;
                                System.out.println("TallyActivity checking logic  1895 : " + time6);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                            } else if (countForNineHalftHr == 4) {
                                System.out.println("TallyActivity checking logic  1745 : ");
                                int time6 = time / 5;
                                int count5 = count / 5;
                                System.out.println("TallyActivity checking logic  1845 : " + time6);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                            }
                            if (countForNineHalftHr == 5) {
                                System.out.println("TallyActivity checking logic  1735 : ");
                                int time6 = time / 5;
                                int count5 = count / 5;
                                System.out.println("TallyActivity checking logic  1835 : " + time6);
                                jobManager.addJobInBackground(new InsertRunToDBJob(reportDate, time, count, type, count5, count5, time6, time6, time6, time6, time6, countForNineHalftHr));
                                countForNineHalftHr = 0;
                                editor.putInt("countForNineHalftHr", countForNineHalftHr);
                                editor.commit();
                            }
                        }
                    }
                } else {
                    System.out.println("TallyActivity checking logic  5 : ");
                    // Reached when the text is exactly "0". The dialog only informs: nothing is
                    // queued, and the next confirm reads the field again.
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setMessage("Please set a valid tally count")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            } else {
                System.out.println("TallyActivity checking logic  5 : ");
                // Reached when the field is empty. Same message and the same outcome as the "0"
                // case.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("Please set a valid tally count")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
            System.out.println("TallyActivity checking logic  6 : ");
        }
    }

    /**
     * Unregisters so EventBus drops this screen and no completion event is delivered after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Asks before exiting the app
     */
    @Override
    public void onBackPressed() {
        // The confirmation cannot be dismissed by tapping outside it. Yes finishes the captured
        // timer and chart screens and then ends the process; No closes only the dialog.
        // super.onBackPressed is never called, so the back key never finishes this screen by
        // itself.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mainTimerActivity != null && !mainTimerActivity.isFinishing()) {
                            mainTimerActivity.finish();
                        }
                        if (chartActivity == null) {
                            System.out.println("hfafhfj 1 ");
                        } else {
                            System.out.println("hfafhfj 2 ");
                            if (chartActivity.isFinishing()) {
                                System.out.println("hfafhfj 3 ");
                            } else {
                                System.out.println("hfafhfj 4 ");
                                chartActivity.finish();
                            }

                        }
                        // Ends the whole process with status 1 instead of finishing this activity,
                        // so screens still on the back stack are not finished one by one.
                        System.exit(1);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
