/*
 * Opens a playback dialog for the tapped row of a recording list. The tapped position picks a file
 * path, and the dialog title shows that file's name. A one-element flag array is handed to both
 * the close listener and the play/pause listener, so they share one mutable play state. The dialog
 * is shown when DialogStyleHelper.isShowingAfterSetup returns false, then made non-cancelable so
 * back presses and outside taps do not close it.
 */
package app.renletia.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

import java.io.File;
import java.util.ArrayList;

public final class AudioItemClickListener implements AdapterView.OnItemClickListener {
    public final Feedback feedback;
    public final ArrayList<String> audioFiles;

    public AudioItemClickListener(Feedback feedback, ArrayList<String> audioFiles) {
        this.feedback = feedback;
        this.audioFiles = audioFiles;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes audioFiles directly, so the list must stay in the same order as the
        // adapter's rows.
        String path = audioFiles.get(i);
        AlertDialog.Builder builder = new AlertDialog.Builder(feedback, R.style.my_dialog);
        View dialogView = feedback.getLayoutInflater().inflate(R.layout.dailog_play_audio, null);
        File file = new File(path);
        // An array rather than a plain boolean, so the two listeners created below read and change
        // the same value.
        boolean[] playState = {true};
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        ImageView playPauseView = (ImageView) dialogView.findViewById(R.id.playpausemp);
        View closeView = (ImageView) dialogView.findViewById(R.id.closeplayer);
        ProgressBar seekBar = (ProgressBar) dialogView.findViewById(R.id.seekbar);
        titleView.setText(file.getName());
        System.out.println("titletxt: " + titleView.getText());
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        if (!app.util.DialogStyleHelper.isShowingAfterSetup(0, dialog.getWindow(), dialog)) {
            dialog.show();
        }
        dialog.setCancelable(false);
        closeView.setOnClickListener(new AcceptRecordingListener(feedback, playState, dialog));
        playPauseView.setOnClickListener(new RecordingPlayToggleListener(feedback, playState, path, playPauseView, seekBar));
    }
}
