/*
 * Holds the string captured by UpdateLastSheepTimeToDBJob, which republishes it as a sticky event.
 */
package com.torsalio.mobile.free.event;

public class UpdateLastSheepTimeToDBJobCompletedEvent {
    private String data;

    public UpdateLastSheepTimeToDBJobCompletedEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
