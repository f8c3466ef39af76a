/*
 * Routes a click to one of four actions, chosen by kind, and casts target to the type that action
 * needs. Kind 0 opens the capture screen's record-audio dialog, 1 opens the help viewer on its
 * about page, 2 shows the basemap disclaimer dialog, and any other value dismisses an AlertDialog.
 */
package app.capture;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.Help;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewHelp;
import com.norlelio.renletia.addFarms.EditMapBoundary;

import app.dialogs.InfoDialog;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onClick(View v) {
        // Whoever creates the handler must pair kind with a matching target; a target of the wrong
        // class throws ClassCastException at the cast.
        switch (kind) {
            case 0:
                CaptureImage2 activity = (CaptureImage2)target;
                activity.showRecordAudioDialog();
                break;
            case 1:
                Help help = (Help)target;
                Intent aboutIntent = new Intent(help, ViewHelp.class);
                aboutIntent.putExtra("page", "about");
                help.startActivity(aboutIntent);
                break;
            case 2:
                EditMapBoundary editBoundary = (EditMapBoundary)target;
                InfoDialog.show(editBoundary, editBoundary.getString(R.string.basemap), editBoundary.getString(R.string.basemap_disclamer));
                break;
            default:
                AlertDialog dialog = (AlertDialog)target;
                dialog.dismiss();
                break;
        }
    }
}
