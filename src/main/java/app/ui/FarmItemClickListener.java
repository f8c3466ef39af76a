/*
 * Forwards a click on a whole farm row to the adapter's clickListener as FarmMenuHandler. It
 * passes the row's itemView, the id of the clicked view (which here is the row itself) and the
 * position captured at bind time.
 */
package app.ui;

import android.view.View;

import app.farm.FarmMenuHandler;

public final class FarmItemClickListener implements View.OnClickListener {
    public final FarmAdapter adapter;
    public final int position;
    public final FarmAdapter.FarmViewHolder holder;

    public FarmItemClickListener(FarmAdapter adapter, int position, FarmAdapter.FarmViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public final void onClick(View view) {
        ((FarmMenuHandler) adapter.clickListener).onFarmItemClick(holder.itemView, view.getId(), position);
    }
}
