/*
 * A work item that returns the events the event store holds for one transport context.
 */
package app.tasks;

import app.sync.ExecutionRunner;

import app.transport.TransportContext;

/**
 * Queries the event store for the given transport context
 */
public final class FetchEventsTask implements ExecutionRunner.WorkItem {
    public final TransportRuntime backend;
    public final TransportContext event;

    public FetchEventsTask(TransportRuntime backend, TransportContext event) {
        this.backend = backend;
        this.event = event;
    }

    public final Object execute() {
       return backend.eventStore.fetchEvents(this.event);
    }
}
