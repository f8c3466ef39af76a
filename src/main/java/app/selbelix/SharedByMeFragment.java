/*
 * Shows the farms the current user has shared with others. On view creation it shows a loading
 * dialog and requests the user's shared-farms endpoint with the session API key through
 * VolleyStringLoader. It then parses the JSON array reply. Entries carrying a sender_key are
 * skipped, and the rest become SatelliteItems holding the timestamp, farm id, recipient and farm
 * name. showFarms then hides the no-data text and attaches an animated list. If nothing remains,
 * the view is left as inflated.
 */
package app.selbelix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stats.VolleyStringLoader;
import app.prefs.SessionStore;
import app.ui.SelbeLixAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norlelio.renletia.R;

import app.model.SatelliteItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.LoadingDialog;

public class SharedByMeFragment extends Fragment {

    /**
     * Stays null until a non-empty array arrives, then is rebuilt from scratch for each such
     * response.
     */
    public ArrayList<SatelliteItem> farms;
    public RecyclerView recyclerView;
    public TextView noDataText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_farms_sharedbyme, container, false);
        setHasOptionsMenu(true);
        recyclerView = view.findViewById(R.id.recyclerViewshared);
        noDataText = view.findViewById(R.id.nodatatxt);

        // Both the success and error listeners hide this dialog again, so a finished request never
        // leaves it spinning.
        LoadingDialog.show(getContext(), true);

        // Combines the baseUrl string resource, the shared-farms path and the stored API key into
        // a single GET URL.
        String url = getString(R.string.baseUrl) + "my/shared/farms/?key=" + SessionStore.getApiKey(getContext());

        // The API key is left out of the log
        System.out.println("url SBM: " + url.substring(0, url.indexOf("?key=")));
        // A raw Listener is used, so the response arrives as an Object and is parsed through
        // toString below.
        new VolleyStringLoader(getContext(), url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                System.out.println("FarmsSharedbyme resp: " + response);
                LoadingDialog.show(getContext(), false);
                if (response == null) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response.toString());
                    // An empty array changes nothing: farms keeps its old value and the list is
                    // not replaced.
                    if (array.length() != 0) {
                        farms = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            // Farms shared with this user (they carry the sender's key) belong to the other tab.
                            if (object.has("sender_key")) continue;
                            String farmid = object.getString("farm_id");
                            // sent_to is optional and defaults to an empty recipient.
                            String sentto = "";
                            if (object.has("sent_to"))
                                sentto = object.getString("sent_to");
                            // DateandTime and farm_name are required. If either is missing,
                            // JSONException jumps to the catch below, and no farms are shown for
                            // that response.
                            long datetimeinmillis = object.getLong("DateandTime");
                            String farmname = object.getString("farm_name");

                            // The sender key slot stays empty because only entries without a
                            // sender_key reach this point.
                            SatelliteItem item = new SatelliteItem(datetimeinmillis, farmid, "", sentto, farmname);
                            farms.add(item);

                        }
                        // Every entry may have been skipped, which leaves an empty list that is
                        // not displayed.
                        if (farms.size() != 0)
                            showFarms(SharedByMeFragment.this, farms);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("FarmsSharedbyme error: " + error);
                LoadingDialog.show(getContext(), false);
            }
        }).sendRequest();


        return view;
    }

    /**
     * Static helper that relies on onCreateView having already set recyclerView and noDataText on
     * the given fragment. It hides the loading dialog again, which is harmless if it is already
     * hidden.
     */
    public static void showFarms(SharedByMeFragment fragment, ArrayList<SatelliteItem> farms) {

        LoadingDialog.show(fragment.getContext(), false);
        fragment.noDataText.setVisibility(View.GONE);

        SelbeLixAdapter adapter = new SelbeLixAdapter(fragment.getContext(), farms);
        fragment.recyclerView.setAdapter(adapter);

        // The item entrance animation runs when the new adapter's rows are first laid out.
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(fragment.getContext(), R.anim.layout_animation);
        fragment.recyclerView.setLayoutAnimation(animation);

        fragment.recyclerView.setNestedScrollingEnabled(true);
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
    }

}
