/*
 * Holds the boolean returned by insertRunValues; InsertRunToDBJob creates and posts this event.
 */
package com.torsalio.mobile.free.event;

public class UploadRunToDBJobCompletedEvent {

    private boolean data;

    public UploadRunToDBJobCompletedEvent(boolean data) {
        this.data = data;
    }

    public boolean getData() {
        return data;
    }
}
