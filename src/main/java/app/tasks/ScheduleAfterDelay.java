/*
 * A work item that delays the next call for a transport context by a fixed time from now, without
 * changing any events.
 */
package app.tasks;

import app.sync.ExecutionRunner;

import app.transport.TransportContext;

public final class ScheduleAfterDelay implements ExecutionRunner.WorkItem {
    public final TransportRuntime backend;
    public final TransportContext event;
    public final long delayMs;

    public ScheduleAfterDelay(TransportRuntime backend, TransportContext event, long delayMs) {
        this.backend = backend;
        this.event = event;
        this.delayMs = delayMs;
    }

    @Override
    public final Object execute() {
        // For example, time 5000 and a 60000 ms delay give a next call time of 65000.
        long nextCallTime = backend.clock.getTime() + delayMs;
        backend.eventStore.setNextCallTime(nextCallTime, event);
        return null;
    }
}
