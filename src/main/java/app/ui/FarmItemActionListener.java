/*
 * Forwards a click on a farm row's capture image to the adapter's clickListener as
 * FarmMenuHandler. It passes the row's itemView rather than the clicked view, together with the
 * clicked view's id and the position captured at bind time.
 */
package app.ui;

import android.view.View;

import app.farm.FarmMenuHandler;

public final class FarmItemActionListener implements View.OnClickListener {
    public final FarmAdapter adapter;
    public final int position;
    public final FarmAdapter.FarmViewHolder holder;

    public FarmItemActionListener(FarmAdapter adapter, int position, FarmAdapter.FarmViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(View view) {
        ((FarmMenuHandler) adapter.clickListener).onFarmItemClick(holder.itemView, view.getId(), position);
    }
}
