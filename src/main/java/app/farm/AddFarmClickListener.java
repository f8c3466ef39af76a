/*
 * Click handler for the draw option of the home screen's add-farm dialog. It closes the dialog,
 * starts the drawing screen that matches category, and passes category along as an extra.
 */
package app.farm;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.norlelio.renletia.addFarms.AddFarm;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

/** "Draw" card of the walk/draw dialog: a garden opens AddGardenTerrace, the rest AddFarm. */
public final class AddFarmClickListener implements View.OnClickListener {
    public final NewhomeFragment fragment;
    public final AlertDialog dialog;
    public final String category;

    public AddFarmClickListener(NewhomeFragment fragment, AlertDialog dialog, String category) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.category = category;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // The comparison ignores case, so "Garden" also opens AddGardenTerrace; any other value,
        // empty included, opens AddFarm, and a null category throws here.
        Class<?> screen = category.equalsIgnoreCase("garden") ? AddGardenTerrace.class : AddFarm.class;
        Intent intent = new Intent(fragment.context, screen);
        intent.putExtra("category", category);
        fragment.startActivity(intent);
    }
}
