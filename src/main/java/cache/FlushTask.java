/*
 * Records one heartbeat when run on the controller's executor. It gets info from the InfoPublisher
 * and writes it with the current time to a newly built HeartbeatStorage. It locks the controller,
 * the same monitor getHeartbeatCode holds, so recording and the due check never interleave.
 */
package cache;

import java.util.concurrent.Callable;

public final class FlushTask implements Callable {
    public final HeartbeatController controller;

    @Override
    public final Object call() {
        synchronized (this.controller) {
            HeartbeatStorage heartbeatStorage = this.controller.storageProvider.get();
            long currentTimeMillis = System.currentTimeMillis();
            heartbeatStorage.recordHeartbeat(this.controller.publisherProvider.get().getInfo(), currentTimeMillis);
        }
        return null;
    }

    public FlushTask(HeartbeatController heartbeatController) {
        this.controller = heartbeatController;
    }
}
