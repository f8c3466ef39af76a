/*
 * Builds the list of received farms. When the view is created it shows a loading dialog and
 * requests the user's shared farms by API key. When the JSON array arrives it keeps only rows with
 * a sender key and shows each as a SatelliteItem in a vertical list through SelbeLixAdapter. The
 * success and error callbacks both hide the dialog, and the success callback fills the three
 * fields.
 */
package app.selbelix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.LoadingDialog;
import app.model.SatelliteItem;
import app.prefs.SessionStore;
import app.stats.VolleyStringLoader;
import app.ui.SelbeLixAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Farms that other users shared with this user (the "received" tab of SelbeLixTabsFragment): the
 * rows of my/shared/farms/ that carry the sender's key.
 */
public class SharedToMeFragment extends Fragment {

    /**
     * Stays null until a response has a non-empty array, and is replaced by a new list on each
     * such response.
     */
    public ArrayList<SatelliteItem> farms;
    public RecyclerView recyclerView;
    public TextView noDataText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_farms_sharedbyme, container, false);
        recyclerView = view.findViewById(R.id.recyclerViewshared);
        noDataText = view.findViewById(R.id.nodatatxt);

        LoadingDialog.show(getContext(), true);
        String url = getString(R.string.baseUrl) + "my/shared/farms/?key=" + SessionStore.getApiKey(getContext());
        new VolleyStringLoader(getContext(), url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LoadingDialog.show(getContext(), false);
                // A null body ends here, leaving the view as it was inflated.
                if (response == null) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response);
                    if (array.length() != 0) {
                        farms = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Rows without sender_key are skipped, so three rows with one lacking
                            // it give two items. A kept row missing any of the four string fields
                            // throws JSONException, which drops the whole list.
                            if (!object.has("sender_key")) continue;
                            String farmid = object.getString("farm_id");
                            String senderkey = object.getString("sender_key");
                            String senderUsername = object.getString("sender_username");
                            String sharedfarmname = object.getString("shared_farmname");
                            // DateandTime is optional and becomes 0 when absent.
                            farms.add(new SatelliteItem(object.optLong("DateandTime", 0), farmid, senderkey, senderUsername, sharedfarmname));
                        }
                        // If every row was skipped, the no-data text is left showing.
                        if (farms.isEmpty()) return;
                        noDataText.setVisibility(View.GONE);
                        recyclerView.setAdapter(new SelbeLixAdapter(getContext(), farms));
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog closes, and the view keeps its inflated state.
                LoadingDialog.show(getContext(), false);
            }
        }).sendRequest();
        // The view returns at once, and the list is filled later by the callback.
        return view;
    }
}
