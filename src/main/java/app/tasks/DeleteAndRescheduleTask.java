/*
 * A work item that marks a batch of events as failed. It then pushes back the next call time for
 * their transport context by a fixed delay.
 */
package app.tasks;

import app.sync.ExecutionRunner;

import app.events.EventStore;

import app.transport.TransportContext;

/**
 * Marks the given events as failed and sets the next call time
 */
public final class DeleteAndRescheduleTask implements ExecutionRunner.WorkItem {
    public final TransportRuntime backend;
    public final Iterable events;
    public final TransportContext event;
    public final long delayMs;

    public DeleteAndRescheduleTask(TransportRuntime backend, Iterable events, TransportContext event, long delayMs) {
        this.backend = backend;
        this.events = events;
        this.event = event;
        this.delayMs = delayMs;
    }

    public final Object execute() {
        EventStore store = backend.eventStore;
        store.markFailed(this.events);
        // The delay is measured from the clock's current time. For example, time 10000 plus a
        // 30000 ms delay sets the next call time to 40000.
        long nextCallTime = this.backend.clock.getTime() + this.delayMs;
        store.setNextCallTime(nextCallTime, this.event);
        return null;
    }
}
