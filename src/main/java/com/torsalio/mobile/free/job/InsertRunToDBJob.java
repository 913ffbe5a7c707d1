/*
 * Inserts one run record into the local database off the main thread. The constructor captures
 * every value up front. When the job queue later calls onRun on a background thread, those values
 * go unchanged to insertRunValues. The Boolean it returns is wrapped in an
 * UploadRunToDBJobCompletedEvent and posted on the default EventBus. If the insert throws, the job
 * is cancelled without retry and no event is posted.
 */
package com.torsalio.mobile.free.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.torsalio.mobile.free.database.TorsaLioDBHelper;
import com.torsalio.mobile.free.event.UploadRunToDBJobCompletedEvent;
import com.torsalio.mobile.free.ui.TorsaLioApplication;

import de.greenrobot.event.EventBus;

/**
 * Fields are limited to primitives and Strings so the queue can serialize the job when it persists
 * it.
 */
public class InsertRunToDBJob extends Job {
    private static final String TAG = "InsertRunToDBJob";

    public static final int PRIORITY = 1;

    private final String date;
    private final int value;
    private final int count;
    private final String type;
    private final int tallyPerfirstRun;
    private final int tallyPerNextRun;
    private final int sess1;
    private final int sess2;
    private final int sess3;
    private final int sess4;
    private final int sess5;
    private final int dayRunCount;

    public InsertRunToDBJob(String date, int value, int count, String type, int tallyPerfirstRun,
                                    int tallyPerNextRun, int sess1, int sess2, int sess3, int sess4, int sess5, int dayRunCount) {
        // Every job shown uses the "db" group, so the queue runs them one at a time. persist()
        // keeps the job if the app exits before it runs.
        super(new Params(PRIORITY).groupBy("db").persist());

        this.date = date;
        this.value = value;
        this.count = count;
        this.type = type;
        this.tallyPerfirstRun = tallyPerfirstRun;
        this.tallyPerNextRun = tallyPerNextRun;
        this.sess1 = sess1;
        this.sess2 = sess2;
        this.sess3 = sess3;
        this.sess4 = sess4;
        this.sess5 = sess5;
        this.dayRunCount = dayRunCount;

        // Logs the captured arguments to standard output while the job is being built, before it
        // can run.
        System.out.println("InsertRunToDBJob get called 1");
        System.out.println("InsertRunToDBJob get called 2" + date);
        System.out.println("InsertRunToDBJob get called 3" + value);
        System.out.println("InsertRunToDBJob get called 4" + count);
        System.out.println("InsertRunToDBJob get called 5" + type);
        System.out.println("InsertRunToDBJob get called 6" + tallyPerfirstRun);
        System.out.println("InsertRunToDBJob get called 7" + sess2);
        System.out.println("InsertRunToDBJob get called 8" + sess3);
        System.out.println("InsertRunToDBJob get called 9" + sess4);
        System.out.println("InsertRunToDBJob get called 10" + sess5);
        System.out.println("InsertRunToDBJob get called 11" + tallyPerNextRun);
        System.out.println("InsertRunToDBJob get called 12" + dayRunCount);
    }


    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        System.out.println("InsertRunToDBJob get called 12.5");
        // All work done in Job's onRun() method will be performed on a background thread.

        System.out.println("InsertRunToDBJob get called 13");
        TorsaLioDBHelper dbHelper = TorsaLioDBHelper.getInstance(TorsaLioApplication.getInstance());

        System.out.println("InsertRunToDBJob get called 14");
        // Arguments follow the constructor's order, so any change to insertRunValues' parameter
        // list must be mirrored here.
        Boolean data = dbHelper.insertRunValues(date, value, count, type, tallyPerfirstRun, tallyPerNextRun,
                sess1, sess2, sess3, sess4, sess5, dayRunCount);

        System.out.println("InsertRunToDBJob get called 15");
        // The Boolean is unboxed into the event's boolean, so a null result would throw here and
        // cancel the job with no event.
        UploadRunToDBJobCompletedEvent uploadRunToDBJobCompletedEvent = new UploadRunToDBJobCompletedEvent(data);
        System.out.println("InsertRunToDBJob get called 16");
        EventBus.getDefault().post(uploadRunToDBJobCompletedEvent);
        System.out.println("InsertRunToDBJob get called 17");

    }

    @Override
    protected void onCancel() {
        // Job has exceeded retry attempts or shouldReRunOnThrowable() has returned false.
    }

    /**
     * Returning false cancels the job on the first exception from onRun, so the completion event
     * is posted only after a successful insert.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // An error occurred in onRun.
        // Return value determines whether this job should retry or cancel.
        return false;
    }
}
