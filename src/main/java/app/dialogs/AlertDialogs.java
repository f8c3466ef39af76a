/*
 * Builds a one-button message dialog from the dailog_show_error layout with the my_dialog style.
 * DialogStyleHelper is handed the window first, and this code shows and sizes the dialog itself
 * only when that helper returns false.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.DialogStyleHelper;
import com.norlelio.renletia.R;

/** The app's message dialog (layout dailog_show_error): a title, a text, an icon and OK. */
public final class AlertDialogs {

    private AlertDialogs() {
    }

    /** Shows the message; success shows the green tick instead of the layout's warning icon. */
    public static void show(Context context, String title, String message, boolean success) {
        // Inflated with a null parent because the AlertDialog, not a view tree, becomes the owner
        // of the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.dailog_show_error, null);
        Button okButton = view.findViewById(R.id.okbtn);
        TextView titleView = view.findViewById(R.id.dialog_title);
        TextView messageView = view.findViewById(R.id.dailog_desc);
        ImageView iconView = view.findViewById(R.id.imgicon);
        titleView.setText(title);
        messageView.setText(message);
        // Without success the icon keeps whatever image the layout sets.
        if (success) {
            iconView.setImageResource(R.drawable.greentick);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        // Gets a transparent colour, the window and the dialog; a true result skips both the show
        // and the resize below.
        if (!DialogStyleHelper.isShowingAfterSetup(Color.TRANSPARENT, dialog.getWindow(), dialog)) {
            dialog.show();
            // The width is set after show(), once the window exists on screen; it is 0.9 of the
            // screen width, e.g. 972 px on a 1080 px wide display, with the height wrapping the
            // content.
            dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.9),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // The listener is attached after create(), so the click dismisses that same dialog
        // instance.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
