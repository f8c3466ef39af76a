/*
 * Deletes a local audio file from a confirmation dialog. Any audio playing on the Feedback screen
 * is stopped first, the file is removed if it exists, and the dialog is closed in every case.
 */
package app.renletia.handlers;

import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.Feedback;

import java.io.File;

public final class DeleteAudioClickListener implements View.OnClickListener {

    public final Feedback feedback;
    public final File file;
    public final AlertDialog dialog;

    public DeleteAudioClickListener(Feedback feedback, File file, AlertDialog dialog) {
        this.feedback = feedback;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MediaPlayer player = feedback.mediaPlayer;
        if (player != null && player.isPlaying()) {
            feedback.mediaPlayer.stop();
        }
        if (file.exists()) {
            file.delete();
            System.out.println("delaudio.delete() Deleted");
        }
        dialog.dismiss();
    }
}
