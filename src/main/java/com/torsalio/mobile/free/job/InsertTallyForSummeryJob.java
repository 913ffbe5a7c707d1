/*
 * Records a day's tally count and average time for the summary on a background thread. The date,
 * count and average are fixed in the constructor. onRun passes them to insertTallyForSummery and
 * posts the returned Boolean in an InsertTallyForSummeryJobCompletedEvent on the default EventBus.
 * Because of the shared "db" group, this insert never overlaps the other database jobs.
 */
package com.torsalio.mobile.free.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.InsertTallyForSummeryJobCompletedEvent;
import com.torsalio.mobile.free.ui.TorsaLioApplication;

import de.greenrobot.event.EventBus;

public class InsertTallyForSummeryJob extends Job {

    private static final String TAG = "InsertTallyForSummeryJob";

    public static final int PRIORITY = 1;

    private final String date;
    private final int tallyCount;
    private final float avgTime;


    public InsertTallyForSummeryJob(String date, int tallyCount, float avgTime) {
        // persist() stores the job so the summary insert still runs after an app restart. The
        // float and String fields keep it serializable.
        super(new Params(PRIORITY).groupBy("db").persist());
        this.date = date;
        this.tallyCount = tallyCount;
        this.avgTime = avgTime;

        System.out.println("InsertTallyForSummeryJob get called 1");
        System.out.println("InsertTallyForSummeryJob get called 2" + date);
        System.out.println("InsertTallyForSummeryJob get called 3" + tallyCount);
        System.out.println("InsertTallyForSummeryJob get called 4" + avgTime);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        System.out.println("InsertTallyForSummeryJob get called 12.5");
        // All work done in Job's onRun() method will be performed on a background thread.

        System.out.println("InsertTallyForSummeryJob get called 13");
        TorsaLioDBHelper dbHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());

        System.out.println("InsertTallyForSummeryJob get called 14");

        // The result is a boxed Boolean, and the event constructor unboxes it. A null would throw
        // and cancel the job.
        Boolean data = dbHelper.insertTallyForSummery(date, tallyCount, avgTime);

        System.out.println("InsertTallyForSummeryJob get called 15");
        InsertTallyForSummeryJobCompletedEvent insertTallyForSummeryJobCompletedEvent =
                new InsertTallyForSummeryJobCompletedEvent(data);
        System.out.println("InsertTallyForSummeryJob get called 16");
        // Subscribers get the outcome only through this post. A failed run sends nothing, so
        // listeners should not wait on it indefinitely.
        EventBus.getDefault().post(insertTallyForSummeryJobCompletedEvent);
        System.out.println("InsertTallyForSummeryJob get called 17");
    }

    @Override
    protected void onCancel() {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has returned false.
    }

    /**
     * With false returned, any exception cancels the job immediately instead of retrying the
     * insert.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An error occurred in onRun.
        // Return value determines whether this job should retry or cancel.
        return false;
    }
}
