/*
 * Carries one string through the job queue and republishes it when the job runs. onRun does no
 * database work. It logs and then posts the value held since construction as a sticky
 * UpdateLastSheepTimeToDBJobCompletedEvent.
 */
package com.torsalio.mobile.free.job;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.torsalio.mobile.free.event.UpdateLastSheepTimeToDBJobCompletedEvent;

import de.greenrobot.event.EventBus;

public class UpdateLastSheepTimeToDBJob extends Job {
    private static final String TAG = "UpdateLastSheepTimeToDBJob";
    public static final int PRIORITY = 1;
    private final String lastSheepArray;

    public UpdateLastSheepTimeToDBJob(String lastSheepArray) {
        // persist() saves the job so the string survives an app exit before onRun.
        super(new Params(PRIORITY).groupBy("db").persist());
        this.lastSheepArray = lastSheepArray;

        System.out.println("UpdateLastSheepTimeToDBJob get called 1");
        System.out.println("UpdateLastSheepTimeToDBJob get called 2" + lastSheepArray);
    }


    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        System.out.println("UpdateLastSheepTimeToDBJob get called 6");

        System.out.println("UpdateLastSheepTimeToDBJob get called 8");


        System.out.println("UpdateLastSheepTimeToDBJob get called 9");
        UpdateLastSheepTimeToDBJobCompletedEvent updateLastSheepTimeToDBJobCompletedEvent =
                new UpdateLastSheepTimeToDBJobCompletedEvent(lastSheepArray);
        // postSticky keeps this latest event on the bus, so a subscriber registering later still
        // receives the string. Each new post replaces the previous one of this type.
        EventBus.getDefault().postSticky(updateLastSheepTimeToDBJobCompletedEvent);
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
