/*
 * Forwards a click on a farm row's edit icon to the adapter's clickListener, cast to
 * FarmMenuHandler, passing the clicked view, its id and the position captured at bind time.
 */
package app.ui;

import android.view.View;

import app.farm.FarmMenuHandler;

public final class FarmIconClickListener implements View.OnClickListener {
    public final FarmAdapter adapter;
    public final int position;

    public FarmIconClickListener(FarmAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        ((FarmMenuHandler) adapter.clickListener).onFarmItemClick(view, view.getId(), position);
    }
}
