/*
 * Handles both outcomes of a Volley string request, and casts the stored owner to a different
 * screen in each callback. On failure, onErrorResponse turns the error class into a title and
 * description and shows them in a custom dialog on the WeatherForecast owner. On success,
 * onResponse parses a JSON array of image records into FarmImage objects and binds them to a
 * horizontal RecyclerView on the FarmDetails owner. The owner is set once in the constructor, so
 * it must be an instance of whichever screen the callback in use expects.
 */
package app.farm;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.renletia.handlers.ActionClickListener2;
import app.ui.FarmImageAdapter;

import com.norlelio.renletia.R;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.model.FarmImage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public final class FarmImagesListener implements Response.ErrorListener, Response.Listener<String> {
    public final Object owner;
    public FarmImagesListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String            title;
        // The cast sits outside the try below, so an owner that is not a WeatherForecast throws
        // ClassCastException out of this callback rather than being caught there.
        WeatherForecast   forecast = (WeatherForecast)owner;

        String description;
        // ServerError is tested first, then TimeoutError; every other VolleyError falls through to
        // the generic unable-to-connect text.
        if(error instanceof ServerError)
        {
            title = forecast.getString(R.string.servernotreachable);
            description = forecast.getString(R.string.tryagainlater);
        }
        else
        if(error instanceof TimeoutError)
        {
            title = forecast.getString(R.string.conntimeout);
            description = forecast.getString(R.string.serverdidnotrespond);
        }
        else
        {
            title = forecast.getString(R.string.unabletoconnect);
            description = forecast.getString(R.string.checkinternetconn);
        }

        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(forecast, R.style.my_dialog);
            View view = forecast.getLayoutInflater().inflate(R.layout.dailog_show_error, null);

            Button okBtn = view.findViewById(R.id.okbtn);
            TextView tvTitle = view.findViewById(R.id.dialog_title);
            TextView tvDesc = view.findViewById(R.id.dailog_desc);

            tvTitle.setText(title);
            tvDesc.setText(description);

            builder.setView(view);
            Dialog dialog = builder.create();
            // A transparent window, so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if(!dialog.isShowing())
            {
                dialog.show();
                DisplayMetrics metrics = forecast.getResources().getDisplayMetrics();
                // Width is 90% of the screen, e.g. 1080 px gives 972 px.
                dialog.getWindow().setLayout((int)(metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            okBtn.setOnClickListener(new ActionClickListener2(0, dialog));
        }
        catch(Exception e)
        {
            // Any failure while inflating, sizing or showing the dialog ends the callback here,
            // with no dialog shown.
            return;
        }
    }

    @Override
    public final void onResponse(String response) {
        FarmDetails farmDetails;
        RecyclerView.Adapter<FarmImageAdapter.ImageViewHolder> adapter;
        RecyclerView recyclerView;
        JSONObject record;

        farmDetails = (FarmDetails)owner;

        // A null body returns at once, leaving the placeholder text and the list as they were.
        if (response == null)
        {
            return;
        }
        adapter = null;
        try
        {
            JSONArray array = new JSONArray(response);
            // An empty array leaves adapter null, so the method returns below without touching the
            // placeholder or the list.
            if (array.length()!= 0)
            {
                ArrayList<FarmImage> images = new ArrayList<>();
                int i = 0;
                while (i < array.length())
                {
                    // Each record must hold all four keys, because getString throws JSONException
                    // on a missing one. That abandons the whole batch in the catch below, so one
                    // bad record means no images are shown.
                    record =  array.getJSONObject(i);
                    String imgUrl  = record.getString("Image_URL");
                    String imgId   = record.getString("Image_ID");
                    String farmId  = record.getString("Farm_ID");
                    String name    = record.getString("Image_Name");

                    // The constructor takes farm id, image id, URL and name, which is not the
                    // order they are read above. Images keep array order, e.g. a three-element
                    // array yields three images at positions 0 to 2.
                    images.add(
                            new FarmImage(farmId, imgId, imgUrl, name)
                    );

                    ++i;
                }
                // Every loop iteration adds one image, so the size here equals the array length.
                if (images.size() != 0)
                {
                    TextView textView = farmDetails.findViewById(R.id.noImgAdvData);
                    textView.setVisibility(View.GONE);
                    adapter     = new FarmImageAdapter(farmDetails, images,
                    farmDetails.farmCategory);

                    // The list scrolls sideways, and with reverseLayout false the first image sits
                    // at the start.
                    LinearLayoutManager manager = new LinearLayoutManager(farmDetails, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView  = farmDetails.findViewById(R.id.imageadvRecycler);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);

                }
                else
                {
                    adapter = null;
                }
            }
            if (adapter == null)
            {
                return;
            }
            else
            {
                try
                {
                    // Called on the adapter that was just attached; an exception here is ignored,
                    // and both paths simply return.
                    adapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    return;
                }
                return;
            }

        }
        catch (JSONException ex)
        {
            // A parse or missing-key error is only printed to the console, and the screen keeps
            // its previous state.
            ex.printStackTrace();
            System.out.println("image adv exception");
            return;

        }

    }
}
