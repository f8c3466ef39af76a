/*
 * Completes a broadcast receiver's pending result once a task finishes. When constructed with
 * shouldSetResult true, the result code is the task's Integer from n() if r() returns true, and
 * 500 otherwise. The pending result is then finished.
 */
package app.messaging;

import android.content.BroadcastReceiver;

import com.google.firebase.messaging.directboot.FirebaseMessagingDirectBootReceiver;

import v5.OnCompleteListener;
import v5.Task;

public final class DirectBootResultListener implements OnCompleteListener {
    public final boolean shouldSetResult;
    public final BroadcastReceiver.PendingResult pendingResult;

    @Override
    public final void onComplete(Task task) {
        // Reads the receiver's static field; the value itself is not used.
        int ignored = FirebaseMessagingDirectBootReceiver.d;
        if (shouldSetResult) {
            pendingResult.setResultCode(
                    task.r()
                    ? ((Integer) task.n()).intValue()
                    : 500
            );
        }
        // Runs whether or not a code was set, so the pending broadcast is always released, and it
        // comes after setResultCode so that the code is included.
        pendingResult.finish();
    }

    public DirectBootResultListener(boolean shouldSetResult, BroadcastReceiver.PendingResult pendingResult) {
        this.shouldSetResult = shouldSetResult;
        this.pendingResult = pendingResult;
    }
}
