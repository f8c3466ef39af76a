/*
 * Sends a user's app version or token to the server as GET requests. Each request goes on a
 * freshly created Volley request queue, with a retry policy applied before it is queued.
 */
package app.dialogs;

import app.analytics.NavigationItemListener;
import app.analytics.ResponseErrorLogger;
import app.tasks.PersistedEventLoader;
import app.ui.RequestRetryHelper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.R;

public final class UploadHelper {
    public static void uploadVersion(Context context, String phone, String version) {
        // For phone 555 and version 2.1 the URL ends app_version?userid=555&version=2.1, with both
        // values appended as given.
        String url = context.getString(R.string.baseUrl) + "app_version?userid=" + phone;
        url = url + "&version=" + version;
        System.out.println("In UploadVersion " + url);
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new NavigationItemListener("UploadVersion"), new ResponseErrorLogger("UploadVersion"));
        RequestRetryHelper.applyRetryPolicy((float) 1, 10000, 1, stringRequest);
        queue.add(stringRequest);
    }

    public static void uploadToken(Context context, String phone, String id) {
        System.out.println("In UploadToken");
        String url = context.getString(R.string.baseUrl) + "user_token?phn=" + phone;
        url = url + "&token=" + id;
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url, new VolleyCallback("UploadToken"), new PersistedEventLoader("UploadToken"));
        RequestRetryHelper.applyRetryPolicy((float) 1, 20000, 1, stringRequest);
        queue.add(stringRequest);
    }
}
