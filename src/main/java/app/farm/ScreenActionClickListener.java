/*
 * One click handler shared by two screens: kind decides whether target is a Help screen or a
 * FarmDetails screen, and target is cast to match.
 */
package app.farm;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.Help;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * kind 1: Help's "change log" shows the app's change log; 3: the soil report's premium badge of
 * FarmDetails opens the payment screen.
 */
public final class ScreenActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ScreenActionClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 1 casts target to FarmDetails, so the kind and the target must match
        // or a ClassCastException follows.
        if (kind == 1) {
            Help help = (Help) target;
            View content = help.getLayoutInflater().inflate(R.layout.dailog_show_changelog, null);
            ((TextView) content.findViewById(R.id.dialog_title)).setText(help.getString(R.string.changelog));
            ((TextView) content.findViewById(R.id.dailog_desc)).setText(help.getString(R.string.changelogtxt));
            // Created before the OK listener is set, so that the inner class can dismiss this
            // final instance.
            final AlertDialog dialog = new AlertDialog.Builder(help, R.style.my_dialog).setView(content).create();
            ((Button) content.findViewById(R.id.okbtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Returns here so that a change log click never reaches the payment branch.
            return;
        }
        ((FarmDetails) target).openPaymentGate();
    }
}
