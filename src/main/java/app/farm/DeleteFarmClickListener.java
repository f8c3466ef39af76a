/*
 * Stores the home fragment for a farm-delete action and has no behaviour of its own.
 */
package app.farm;

import com.norlelio.renletia.navDrawer.NewhomeFragment;

/**
 * Delete action of a farm in the home list; the delete request's error callback
 * (app.tasks.CallbackHub) reaches the home fragment through it.
 */
public final class DeleteFarmClickListener {
    public final NewhomeFragment fragment;

    public DeleteFarmClickListener(NewhomeFragment fragment) {
        this.fragment = fragment;
    }
}
