package app.renletia.handlers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The position indexes audioFiles, so that list must be in the same order as the adapter's items.
 */
public final class AudioItemClickListener implements AdapterView.OnItemClickListener {
    public final Feedback feedback;
    public final ArrayList<String> audioFiles;

    public AudioItemClickListener(Feedback feedback, ArrayList<String> audioFiles) {
        this.feedback = feedback;
        this.audioFiles = audioFiles;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        String path = audioFiles.get(i);
        androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(feedback, R.style.my_dialog);
        View dialogView = feedback.getLayoutInflater().inflate(R.layout.dailog_play_audio, null);
        File file = new File(path);
        // A one-element array so the close and play/pause listeners share and change the same
        // flag.
        boolean[] playState = {true};
        TextView titleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        ImageView playPauseView = (ImageView) dialogView.findViewById(R.id.playpausemp);
        View closeView = (ImageView) dialogView.findViewById(R.id.closeplayer);
        ProgressBar seekBar = (ProgressBar) dialogView.findViewById(R.id.seekbar);
        titleView.setText(file.getName());
        System.out.println("titletxt: " + feedback.titleText);
        builder.a.p = dialogView;
        androidx.appcompat.app.b_2 dialog = builder.a();
        if (!com.google.android.material.datepicker.s_2.b(0, dialog.getWindow(), dialog)) {
            dialog.show();
        }
        // Not cancelable, so back presses and outside taps do not dismiss the player.
        dialog.setCancelable(false);
        closeView.setOnClickListener(new ClosePlayerClickListener(feedback, playState, dialog));
        playPauseView.setOnClickListener(new PlayPauseClickListener(feedback, playState, path, playPauseView, seekBar));
    }
}
