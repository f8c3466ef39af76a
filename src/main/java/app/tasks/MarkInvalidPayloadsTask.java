/*
 * A work item that records invalid-payload drops in the metrics store, one record for each source
 * in a map of source names to counts.
 */
package app.tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.metrics.EventInfo;
import app.sync.ExecutionRunner;

public final class MarkInvalidPayloadsTask implements ExecutionRunner.WorkItem {
    public final TransportRuntime backend;
    public final Map failures;

    public MarkInvalidPayloadsTask(TransportRuntime backend, HashMap failures) {
        this.backend = backend;
        this.failures = failures;
    }

    @Override
    public final Object execute() {
        // Keys must be Strings and values Integers, or the casts throw. Each int count is widened
        // to long before it is recorded.
        for (Map.Entry entry : (Set<Map.Entry<String, Integer>>) failures.entrySet()) {

            long count = ((Integer) entry.getValue()).intValue();
            backend.metricsStore.recordDropped(count, EventInfo.DropReason.INVALID_PAYLOD, (String) entry.getKey());
        }

        return null;
    }
}
