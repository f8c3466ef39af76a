/*
 * Decides whether a heartbeat is due and records heartbeats in the background. Both go through a
 * HeartbeatStorage rebuilt from the context and key on each use. getHeartbeatCode and FlushTask
 * synchronize on this object, so the stored state is read and written by one caller at a time.
 */
package cache;

import android.content.Context;
import android.os.Build;

import compat.ContextState;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import platform.InfoPublisher;

import providers.ValueProvider;

import tasks.TaskUtils;

public final class HeartbeatController implements AppLocaleManager, HeartbeatPublisher {
    public final Executor executor;
    public final ValueProvider<HeartbeatStorage> storageProvider;
    public static final RejectionHandler rejectionHandler = new RejectionHandler();
    public final Set<HeartbeatInfo> heartbeatInfos;
    public final ValueProvider<InfoPublisher> publisherProvider;
    public final Context context;

    @Override
    public final synchronized int getHeartbeatCode() {
        long currentTimeMillis = System.currentTimeMillis();
        HeartbeatStorage heartbeatStorage = this.storageProvider.get();
        if (heartbeatStorage.isHeartbeatDue(currentTimeMillis)) {
            heartbeatStorage.markHeartbeatSent();
            return 3;
        }
        return 1;
    }

    public final void triggerFlush() {
        // Nothing is recorded when no HeartbeatInfo is registered, or on API 24 and later when
        // ContextState.isAvailable returns false. Older API levels skip that second check.
        if (this.heartbeatInfos.size() <= 0) {
            TaskUtils.completed(null);
        } else if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ContextState.isAvailable(this.context) : true)) {
            TaskUtils.completed(null);
        } else {
            TaskUtils.run(this.executor, new FlushTask(this));
        }
    }

    public HeartbeatController(Context context, String key, Set<HeartbeatInfo> infos, ValueProvider<InfoPublisher> infoProvider) {
        // At most one worker thread, created on demand and dropped after 30 seconds idle. The
        // unbounded queue holds further flush tasks, so they run one after another.
        Executor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), rejectionHandler);
        // Each get() builds a new HeartbeatStorage for key.
        this.storageProvider = () -> new HeartbeatStorage(context, key);
        this.heartbeatInfos = infos;
        this.executor = threadPoolExecutor;
        this.publisherProvider = infoProvider;
        this.context = context;
    }

    public HeartbeatController() {
        throw null;
    }
}
