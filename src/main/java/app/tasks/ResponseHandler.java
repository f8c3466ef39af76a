package app.tasks;

import app.dialogs.LoadingDialog;
import app.events.ConfigStore;
import app.network.NetworkRequest;
import app.network.VolleyError;
import app.prefs.SessionStore;
import app.sync.ExecutionRunner;

import com.norlelio.renletia.navDrawer.NavigationDrawerActivity;
import com.norlelio.renletia.navDrawer.NewhomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads stored data as a work item, saves the user category from a response
 * and hides the loading dialog on a request error.
 */
public final class ResponseHandler implements ExecutionRunner.WorkItem, NetworkRequest.ResponseListener, NetworkRequest.ErrorListener {

    /**
     * The cast type depends on the callback. execute needs a ConfigStore, onResponse a
     * NavigationDrawerActivity, and onErrorResponse a NewhomeFragment. Any other owner throws
     * ClassCastException.
     */
    public final Object owner;

    public ResponseHandler(Object owner) {
        this.owner = owner;
    }

    @Override
    public final Object execute() {
        return ((ConfigStore) owner).load();
    }

    @Override
    public void onResponse(Object o) {

        String s = (String) o;
        TextUtil.printLine("resp getUserCategory: ", s, System.out);
        // Bodies without the text "category" are ignored. A parse failure is printed and leaves
        // the stored category unchanged.
        if (s != null && s.contains("category") ) {

            try {
                JSONObject jsonObject = null;
                jsonObject = new JSONObject(s);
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
        LoadingDialog.show(((NewhomeFragment)owner).activity, false);

    }


    }
