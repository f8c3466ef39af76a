/*
 * A work item that returns the number of events the event store holds for one transport context.
 */
package app.tasks;

import app.sync.ExecutionRunner;

import app.transport.TransportContext;

/**
 * Queries the event store for the given transport context
 */
public final class CountEventsTask implements ExecutionRunner.WorkItem {
    public final TransportRuntime backend;
    public final TransportContext event;

    public CountEventsTask(TransportRuntime backend, TransportContext event) {
        this.backend = backend;
        this.event = event;
    }

    /**
     * The count is returned as the work item's result for the caller of the runner.
     */
    public final Object execute() {
        return backend.eventStore.countEvents(this.event);
    }
}
