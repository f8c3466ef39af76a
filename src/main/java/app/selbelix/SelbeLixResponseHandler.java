/*
 * Parses a Volley string response holding a JSON array of shared farms and fills the owning
 * SelbeLix screen with it. Each object's farm id, sender key, sender name and shared farm name
 * become a SatelliteItem in owner.farms. That list then backs a new SelbeLixAdapter on
 * owner.recyclerView. A null, empty or malformed response only turns the loading indicator off.
 */
package app.selbelix;

import android.view.View;

import app.tasks.TextUtil;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.SelbeLixAdapter;

import com.android.volley.Response;
import com.norlelio.renletia.shared.SelbeLix;

import app.model.SatelliteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelbeLixResponseHandler implements Response.Listener<String> {

    /**
     * Screen whose farms list, loading indicator, no-data text and recycler view this handler
     * writes to; it is also used as the Context for the adapter and layout manager.
     */
    public final SelbeLix owner;
    public SelbeLixResponseHandler(SelbeLix owner) { this.owner = owner; }

    @Override
    public final void onResponse(String response) {

        TextUtil.printLine("In response: ", response, System.out);

        if (response == null)
            owner.showLoading(false);
        else {
            try {

                JSONArray array = new JSONArray(response);

                if (array.length() == 0)
                    owner.showLoading(false);
                else {

                    // A fresh list replaces any earlier one, so a repeated response does not
                    // append to the previous farms.
                    owner.farms = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject object = array.getJSONObject(i);
                        // Every key read here must exist. A missing one makes getString throw
                        // JSONException, which abandons the rest of the array and leaves
                        // owner.farms only partly filled.
                        String farmid = object.getString("farm_id");
                        String senderkey = object.getString("sender_key");
                        String sender_username = object.getString("sender_username");
                        String sharedfarmname = object.getString("shared_farmname");
                        String farm_owneruserid = object.getString("user_id");

                        final long dateandtimeinmillis = 0;

                        // Field order is timestamp, farm id, sender key, sender name, farm name,
                        // matching how SharedByMeFragment builds its items.
                        SatelliteItem item = new SatelliteItem(
                                dateandtimeinmillis, farmid, senderkey, sender_username, sharedfarmname
                        );
                        owner.farms.add(item);
                    }
                    if (owner.farms.size() == 0)
                        owner.showLoading(false);
                    else {
                        ArrayList<SatelliteItem> farms = owner.farms;
                        owner.showLoading(false);
                        // The no-data text is hidden only once at least one item has been parsed.
                        owner.noDataText.setVisibility(View.GONE);
                        SelbeLixAdapter adapter = new SelbeLixAdapter(owner, farms);
                        owner.recyclerView.setAdapter(adapter);
                        owner.recyclerView.setNestedScrollingEnabled(true);
                        owner.recyclerView.setLayoutManager(new LinearLayoutManager(owner));
                    }
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
                owner.showLoading(false);
            }
        }
    }
}
