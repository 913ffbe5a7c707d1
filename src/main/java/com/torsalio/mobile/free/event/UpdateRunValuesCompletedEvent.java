/*
 * Holds the boolean result of updateRunValues, as posted by UpdateRunToDBJob after running.
 */
package com.torsalio.mobile.free.event;

public class UpdateRunValuesCompletedEvent {
    private boolean data;

    public UpdateRunValuesCompletedEvent(boolean data) {
        this.data = data;
    }

    public boolean getData() {
        return data;
    }
}
