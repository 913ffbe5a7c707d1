/*
 * Writes one day's tally details to the database on a background thread. The constructor captures
 * the date and five more values, all as Strings. onRun hands them to updateTallyCountPerDay and
 * posts its Boolean result in an UpdateTallyCountPerDayJobCompletedEvent. Like the other database
 * jobs, it shares the persisted "db" group, so it runs serially with them and survives an app
 * restart.
 */
package com.torsalio.mobile.free.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.UpdateTallyCountPerDayJobCompletedEvent;
import com.torsalio.mobile.free.ui.TorsaLioApplication;

import de.greenrobot.event.EventBus;

public class UpdateTallyCountPerDayJob extends Job {
    private static final String TAG = "UpdateTallyCountPerDayJob";
    public static final int PRIORITY = 1;


    /**
     * All six values, count included, are Strings and reach updateTallyCountPerDay without
     * conversion or checks.
     */
    private final String date;
    private final String count;
    private final String location;
    private final String sheep;
    private final String notes;
    private final String others;

    public UpdateTallyCountPerDayJob(String date, String count, String location, String sheep, String notes, String others) {
        // persist() writes the job to storage, so these String fields are restored if the app
        // exits before it runs.
        super(new Params(PRIORITY).groupBy("db").persist());
        this.date = date;
        this.count = count;
        this.location = location;
        this.sheep = sheep;
        this.notes = notes;
        this.others = others;

        System.out.println("UpdateTallyCountPerDayJob get called 1");
        System.out.println("UpdateTallyCountPerDayJob get called 2" + date);
        System.out.println("UpdateTallyCountPerDayJob get called 4" + count);
        System.out.println("UpdateTallyCountPerDayJob get called 5" + location);
        System.out.println("UpdateTallyCountPerDayJob get called 6" + sheep);
        System.out.println("UpdateTallyCountPerDayJob get called 7" + notes);
        System.out.println("UpdateTallyCountPerDayJob get called 8" + others);


    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        System.out.println("UpdateTallyCountPerDayJob get called 6");

        System.out.println("UpdateTallyCountPerDayJob get called 8");
        TorsaLioDBHelper dbHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());

        System.out.println("UpdateTallyCountPerDayJob get called 9");

        // Argument order matches the constructor, so reordering either side silently swaps columns
        // of the same String type.
        Boolean data = dbHelper.updateTallyCountPerDay(date, count, location, sheep, notes, others);

        System.out.println("UpdateTallyCountPerDayJob get called 6");

        // The boxed Boolean is unboxed here; a null result would throw and cancel the job with no
        // event.
        UpdateTallyCountPerDayJobCompletedEvent updateTallyCountPerDayJobCompletedEvent = new UpdateTallyCountPerDayJobCompletedEvent(data);

        System.out.println("UpdateTallyCountPerDayJob get called 7");

        EventBus.getDefault().post(updateTallyCountPerDayJobCompletedEvent);

        System.out.println("UpdateTallyCountPerDayJob get called 8");
    }

    @Override
    protected void onCancel() {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has returned false.
    }

    /**
     * False means an exception cancels the job at once, so subscribers hear nothing about a failed
     * update.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An error occurred in onRun.
        // Return value determines whether this job should retry or cancel.
        return false;
    }
}
