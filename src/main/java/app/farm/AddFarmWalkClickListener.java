/*
 * Click handler for the walk option of the same dialog: it closes the dialog and starts
 * AddFarmWalk from the given context.
 */
package app.farm;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.addFarms.AddFarmWalk;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

/** "Walk" card of the walk/draw dialog: opens AddFarmWalk with the chosen category. */
public final class AddFarmWalkClickListener implements View.OnClickListener {
    public final NewhomeFragment fragment;
    public final AlertDialog dialog;
    public final Context context;

    public AddFarmWalkClickListener(NewhomeFragment fragment, AlertDialog dialog, Context context) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(context, AddFarmWalk.class);
        // The category is read from the static NewhomeFragment.selectedCategory at click time, not
        // from this listener, so it must be set before the tap; a null value is passed on as it
        // is.
        intent.putExtra("category", NewhomeFragment.selectedCategory);
        fragment.startActivity(intent);
    }
}
