/*
 * Long-pressing a recording asks whether to delete it, and the Yes button hands the file to
 * DeleteAudioConfirmListener. Without a network connection no question is asked and an error
 * dialog appears instead.
 */
package app.renletia.handlers;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import com.norlelio.renletia.Feedback;
import com.norlelio.renletia.R;

import java.io.File;
import java.util.ArrayList;

public final class AudioItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final Feedback feedback;
    public final ArrayList<String> audioFiles;

    public AudioItemLongClickListener(Feedback feedback, ArrayList<String> audioFiles) {
        this.feedback = feedback;
        this.audioFiles = audioFiles;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The network check comes first because the deletion works on remote storage.
        if (AppUtils.isNetworkAvailable(feedback)) {
            String path = audioFiles.get(i);
            File file = new File(path);
            AlertDialog.Builder builder = new AlertDialog.Builder(feedback);
            builder.setTitle("Delete Audio?");
            builder.setPositiveButton("Yes", new DeleteAudioConfirmListener(feedback, file));
            builder.setNegativeButton("No", new FeedbackDialogClickListener());
            builder.show();
        } else {
            feedback.showErrorDialog(feedback.getString(R.string.nointernetconn), feedback.getString(R.string.reqdinternetconn));
        }
        // Returns true in both branches, which marks the long press as consumed so no ordinary
        // item click fires after it.
        return true;
    }
}
