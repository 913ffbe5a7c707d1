/*
 * Carries the boolean returned by deleteSummary, fixed when the event is constructed.
 */
package com.torsalio.mobile.free.event;

public class DeleteSummaryJobCompletedEvent {
    private boolean isDeleted;

    public DeleteSummaryJobCompletedEvent(boolean deleteSummary) {
        this.isDeleted = deleteSummary;
    }
}
