/*
 * A work item that schedules a transport context again, passing the scheduler the next attempt
 * number.
 */
package app.tasks;

import app.sync.ExecutionRunner;

import app.transport.TransportContext;

/**
 * Schedules the event again with the next attempt number
 */
public final class RetryTask implements ExecutionRunner.WorkItem {
    public final TransportRuntime backend;
    public final TransportContext event;
    public final int attempt;

    public RetryTask(TransportRuntime backend, TransportContext event, int attempt) {
        this.backend = backend;
        this.event = event;
        this.attempt = attempt;
    }

    public final Object execute() {
        int current = this.attempt;
        // The attempt number is raised by one, so a retry from attempt 2 is scheduled as attempt
        // 3.
        backend.scheduler.schedule(this.event, current + 1);
        return null;
    }
}
