/*
 * Closes the video dialog on the back key. When the key is released and not cancelled, it
 * dismisses the dialog, releases the tutorial screen's player view and consumes the event.
 */
package app.renletia.handlers;

import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.VideoTutorial;

public final class VideoKeyListener implements DialogInterface.OnKeyListener {

    public final VideoTutorial videoTutorial;
    public final AlertDialog dialog;

    public VideoKeyListener(VideoTutorial videoTutorial, AlertDialog dialog) {
        this.videoTutorial = videoTutorial;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Back key released: close the dialog and free the player
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acting only on release keeps the key-down from also triggering. Other keys and the
            // down event return false, so the dialog handles them itself.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled()) {
                dialog.dismiss();
                videoTutorial.playerView.release();
                return true;
            }
        }
        return false;
    }
}
