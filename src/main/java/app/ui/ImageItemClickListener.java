/*
 * Handles a tap on a farm image in FarmImageAdapter, branching on FarmDetails.isPaymentLoading at
 * the moment of the click. When the flag is false, it shows a non-cancelable dialog about image
 * advisory, with a close button and a payment button for the tapped image's farm. When the flag is
 * true, it opens ViewFullscreenImage with the image's farm id, image id, name, URL and the
 * adapter's farm category as extras.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewFullscreenImage;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import app.handlers.DialogButtonClickListener;
import app.model.FarmImage;

public final class ImageItemClickListener implements View.OnClickListener {
    public final FarmImageAdapter adapter;
    public final int position;

    public ImageItemClickListener(FarmImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        // Read on every click, so the branch follows the flag's current value rather than its
        // value when the listener was created.
        boolean isPaymentLoading = FarmDetails.isPaymentLoading;
        Context context = adapter.context;
        ArrayList<FarmImage> images = adapter.images;
        if (!isPaymentLoading) {
            String farmId = images.get(position).farmId;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.my_dialog);
            // Inflated with no parent because the view is handed to the dialog builder.
            View inflate = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dailog_show_locked, null);
            Button button = (Button) inflate.findViewById(R.id.close);
            TextView titleView = (TextView) inflate.findViewById(R.id.titlel);
            Button button2 = (Button) inflate.findViewById(R.id.gotoPayment);
            TextView descView = (TextView) inflate.findViewById(R.id.descl);
            titleView.setText("Image Advisory");
            descView.setText("To get the advisory for the images captured please contact:");
            builder.setView(inflate);
            // A missing isUserIndian preference counts as true, so the payment button stays
            // visible unless the preference is explicitly false.
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isUserIndian", true)) {
                button2.setVisibility(View.GONE);
            }
            AlertDialog dialog = builder.create();
            // show() is called only when DialogStyleHelper.isShowingAfterSetup returns false.
            if (!app.util.DialogStyleHelper.isShowingAfterSetup(Color.TRANSPARENT, dialog.getWindow(), dialog)) {
                dialog.show();
            }
            // Set after the dialog is created, so back presses and outside taps do not dismiss it;
            // only the button listeners can.
            dialog.setCancelable(false);

            button.setOnClickListener(new DialogButtonClickListener(dialog, 1));
            // Receives the farm id of the tapped image together with the dialog.
            button2.setOnClickListener(new FarmPaymentClickListener(adapter, dialog, farmId));
            return;
        }
        // The extra keys are plain strings, so renaming one here breaks any reader that uses the
        // old key.
        Intent intent = new Intent(context, ViewFullscreenImage.class);
        intent.putExtra("farmid", images.get(position).farmId);
        intent.putExtra("imageid", images.get(position).imageId);
        intent.putExtra("imgName", images.get(position).imgName);
        intent.putExtra("imageUrl", images.get(position).imageUrl);
        intent.putExtra("farmCategory", adapter.farmCategory);
        context.startActivity(intent);
    }
}
