/*
 * Updates the stored run count for one run off the main thread. The constructor captures the run
 * id and count. onRun passes them to updateRunValues and posts the returned Boolean as an
 * UpdateRunValuesCompletedEvent on the default EventBus. Running in the "db" group orders it
 * behind any database job queued earlier in that group.
 */
package com.torsalio.mobile.free.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.UpdateRunValuesCompletedEvent;
import com.torsalio.mobile.free.ui.TorsaLioApplication;

import de.greenrobot.event.EventBus;

public class UpdateRunToDBJob extends Job {
    private static final String TAG = "UpdateRunToDBJob";

    public static final int PRIORITY = 1;

    private final String runId;
    private final int dayRunCount;


    public UpdateRunToDBJob(String runId, int dayRunCount) {
        // persist() means the update still runs if the app exits first; both fields are
        // serializable.
        super(new Params(PRIORITY).groupBy("db").persist());

        this.runId = runId;
        this.dayRunCount = dayRunCount;


        System.out.println("UpdateRunToDBJob get called 1");
        System.out.println("UpdateRunToDBJob get called 2" + runId);
        System.out.println("UpdateRunToDBJob get called 3" + dayRunCount);

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        System.out.println("UpdateRunToDBJob get called 12.5");


        System.out.println("UpdateRunToDBJob get called 13");
        TorsaLioDBHelper dbHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());

        System.out.println("UpdateRunToDBJob get called 14");

        // The Boolean result is unboxed when the event is built, so a null would throw and cancel
        // the job without posting.
        Boolean data = dbHelper.updateRunValues(runId, dayRunCount);

        System.out.println("UpdateRunToDBJob get called 15");
        UpdateRunValuesCompletedEvent updateRunValuesCompletedEvent = new UpdateRunValuesCompletedEvent(data);
        System.out.println("UpdateRunToDBJob get called 16");
        EventBus.getDefault().post(updateRunValuesCompletedEvent);
        System.out.println("UpdateRunToDBJob get called 17");
    }

    @Override
    protected void onCancel() {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has returned false.
    }

    /**
     * Returning false cancels on the first exception, so no retry occurs and no completion event
     * is sent.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An error occurred in onRun.
        // Return value determines whether this job should retry or cancel.
        return false;
    }
}
