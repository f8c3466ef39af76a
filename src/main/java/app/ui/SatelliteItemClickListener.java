/*
 * Opens the satellite data screen for the farm at the stored position in the SelbeLix adapter's
 * farm list. It passes the farm id, the farm name and a key. When the farm's own key is empty, the
 * key falls back to the session API key.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.norlelio.renletia.ViewSatdata;

import app.prefs.SessionStore;

public final class SatelliteItemClickListener implements View.OnClickListener{
    public final SelbeLixAdapter selbeLixAdapter;
    public final int pos;

    public SatelliteItemClickListener(SelbeLixAdapter selbeLixAdapter, int pos) {
        this.selbeLixAdapter=selbeLixAdapter;
        this.pos=pos;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(selbeLixAdapter.context, ViewSatdata.class);
        // key must be non-null because equals is called on it; an empty string selects
        // SessionStore's API key for the adapter's context.
        intent.putExtra("key", selbeLixAdapter.farms.get(pos).key.equals("") ? SessionStore.getApiKey(selbeLixAdapter.context) : selbeLixAdapter.farms.get(pos).key);
        intent.putExtra("farmid", selbeLixAdapter.farms.get(pos).farmId);
        intent.putExtra("farmname", selbeLixAdapter.farms.get(pos).farmName);
        selbeLixAdapter.context.startActivity(intent);
    }
}
