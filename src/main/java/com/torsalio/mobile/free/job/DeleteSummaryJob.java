package com.torsalio.mobile.free.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.DeleteSummaryJobCompletedEvent;
import com.torsalio.mobile.free.ui.TorsaLioApplication;

import de.greenrobot.event.EventBus;

/**
 * Background job that deletes the summary for one date and then posts a completion event.
 */
public class DeleteSummaryJob extends Job {

    public static final int PRIORITY = 1;

    private String date;

    /**
     * Group "db" makes this job run one at a time with the other jobs in that group, so database
     * writes from these jobs never overlap.
     */
    public DeleteSummaryJob(String date) {

        // Persisted in case the application exits before the job is completed.
        super(new Params(PRIORITY).groupBy("db").persist());

        this.date = date;
    }


    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        System.out.println("DeleteFolderJob 1");
        // All work done in Job's onRun() method will be performed on a background thread.

        TorsaLioDBHelper dbHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());

        System.out.println("DeleteFolderJob 2");
        System.out.println("DeleteFolderJob 3");
        // The helper call runs before the event is built, so subscribers only hear about the
        // delete once it has returned.
        DeleteSummaryJobCompletedEvent deleteSummaryJobCompletedEvent = new DeleteSummaryJobCompletedEvent(dbHelper.deleteSummary(date));
        System.out.println("DeleteFolderJob 4");
        EventBus.getDefault().post(deleteSummaryJobCompletedEvent);
        System.out.println("DeleteFolderJob 5");
    }

    @Override
    protected void onCancel() {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has returned false.
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An error occurred in onRun.
        // Return value determines whether this job should retry or cancel.
        return false;
    }
}
