package app.tasks;

import app.dialogs.LoadingDialog;
import app.prefs.SessionStore;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads stored data as a work item, saves the user category from a response
 * and hides the loading dialog on a request error.
 */
public final class ResponseHandler implements SynchronizationGuard.CriticalSection<Object>, Response.Listener<String>, Response.ErrorListener {

    /**
     * The cast type depends on the callback. execute needs a ClientHealthMetricsStore, onResponse a
     * NavigationDrawerActivity, and onErrorResponse a NewhomeFragment. Any other owner throws
     * ClassCastException.
     */
    public final Object owner;

    public ResponseHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return ((ClientHealthMetricsStore) owner).loadClientMetrics();
    }

    @Override
    public void onResponse(String response) {

        TextUtil.printLine("resp getUserCategory: ", response, System.out);
        // Bodies without the text "category" are ignored. A parse failure is printed and leaves
        // the stored category unchanged.
        if (response != null && response.contains("category") ) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                String category = jsonObject.getString("category");
                // Surrounding whitespace is trimmed before the category is stored.
                SessionStore.setUserCategory(((NavigationDrawerActivity) owner), category.trim());
                System.out.println("category added");
                System.out.println("category :"+SessionStore.getUserCategory((NavigationDrawerActivity) this.owner));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("Didnt work: " + error);
        LoadingDialog.show(((NewhomeFragment)owner).context, false);

    }


    }
