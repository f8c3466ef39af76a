/*
 * Click handler that clears the drawing on AddFarm by calling its resetMap; the kind passed at
 * construction does not change what a click does.
 */
package app.ui;

import android.view.View;

import com.norlelio.renletia.addFarms.AddFarm;

/** Clear button of AddFarm: removes every marker, segment and the polygon. */
public final class ClearMapClickListener implements View.OnClickListener {
    public final int kind;
    public final AddFarm addFarm;

    public ClearMapClickListener(int kind, AddFarm addFarm) {
        this.kind = kind;
        this.addFarm = addFarm;
    }

    @Override
    public final void onClick(View v) {
        addFarm.resetMap();
    }
}
