/*
 * Holds the Boolean that insertTallyForSummery returned, for subscribers of
 * InsertTallyForSummeryJob's completion.
 */
package com.torsalio.mobile.free.event;

public class InsertTallyForSummeryJobCompletedEvent {
    private boolean data;

    public InsertTallyForSummeryJobCompletedEvent(boolean data) {
        this.data = data;
    }

    public boolean getData() {
        return data;
    }
}
