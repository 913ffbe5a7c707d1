/*
 * Holds the boolean result of updateTallyCountPerDay, posted by UpdateTallyCountPerDayJob after
 * its database call.
 */
package com.torsalio.mobile.free.event;

public class UpdateTallyCountPerDayJobCompletedEvent {
    private boolean data;

    public UpdateTallyCountPerDayJobCompletedEvent(boolean data) {
        this.data = data;
    }

    public boolean getData() {
        return data;
    }
}
