/*
 * Runs on the UI thread after a failed login request. It calls LoadingDialog.show with false, then
 * shows an alert built from the error and servernotreachable strings.
 */
package app.handlers;

import android.content.Context;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;

import com.norlelio.renletia.R;

public final class ServerErrorRunnable implements Runnable {
    public final LoginHttpCallback owner;

    public ServerErrorRunnable(LoginHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Context ctx = owner.activity;
        LoadingDialog.show(ctx, false);
        AlertDialogs.show(ctx, ctx.getString(R.string.error),
                ctx.getString(R.string.servernotreachable), false);
    }
}
