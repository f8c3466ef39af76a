/*
 * Makes one delivery attempt for a transport context. It first cleans up the event store under the
 * runner's exclusive lock, then checks network connectivity. It uploads when connected and
 * otherwise schedules the next attempt. The callback runs on every exit path.
 */
package app.tasks;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sync.ExecutionRunner;
import app.sync.StoreException;

import app.transport.TransportContext;
import app.transport.TransportContextInfo;

import app.events.EventStore;

/**
 * Task to attempt event delivery and log the results
 */
public final class SendAttempt implements Runnable {
    public final TransportRuntime backend;
    public final TransportContext event;
    public final int attempt;
    public final Runnable callback;

    public SendAttempt(
            TransportRuntime backend, TransportContextInfo event, int attempt, Runnable callback) {
        this.backend = backend;
        this.event = event;
        this.attempt = attempt;
        this.callback = callback;
    }

    public final void run() {
        TransportContext event = this.event;
        int attempt = this.attempt;
        Runnable callback = this.callback;
        TransportRuntime backend = this.backend;
        ExecutionRunner runner = backend.runner;
        boolean connected;
        try {
            EventStore store = backend.eventStore;
            // The cleanup runs before the connectivity check, so the store is cleaned up even when
            // the upload is put off.
            PersistedEventLoader loader = new PersistedEventLoader(store);
            runner.runExclusive(loader);
            boolean notConnected = false;
            ConnectivityManager manager =
                    (ConnectivityManager) backend.context.getSystemService("connectivity");
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            // No active network counts as not connected.
            if (activeNetwork != null) {
                connected = activeNetwork.isConnected();
            } else {
                connected = notConnected;
            }

            if (!connected) {
                RetryTask retry = new RetryTask(backend, event, attempt);
                // The retry runs through the runner exclusively, the same way as the cleanup,
                // before returning.
                runner.runExclusive(retry);
                return;
            }

            backend.upload(event, attempt);
        } catch (StoreException e) {
            // A store failure, including one during cleanup, schedules the next attempt directly
            // rather than through the runner.
            backend.scheduler.schedule(event, attempt + 1);
            return;
        } finally {
            // Runs on the early returns too, and when another exception propagates, so the caller
            // is always told the attempt has ended.
            callback.run();
        }

    }
}
