package app.farm;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.renletia.handlers.ActionClickListener2;
import app.ui.FarmImageAdapter;

import com.github.mikephil.charting.charts.LineChart;
import com.norlelio.renletia.R;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.model.FarmImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * One instance serves two owners: onErrorResponse casts owner to WeatherForecast and onResponse
 * casts it to FarmDetails. The wrong owner type throws ClassCastException.
 */
public final class FarmImagesListener implements Response.ErrorListener, Response.Listener<String> {
    public final Object owner;
    public FarmImagesListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        String            stringBuilder;
        WeatherForecast   obj = (WeatherForecast)owner;
        LineChart         param;
        param = WeatherForecast.lineChart;
        obj.getClass();

        String description;
        // Unavailable-connection and timeout errors get their own messages. Every other error
        // falls back to the generic connection message.
        if(error instanceof ServerError)
        {
            stringBuilder = obj.getString(R.string.servernotreachable);
            description = obj.getString(R.string.tryagainlater);
        }
        else
        if(error instanceof TimeoutError)
        {
            stringBuilder = obj.getString(R.string.conntimeout);
            description = obj.getString(R.string.serverdidnotrespond);
        }
        else
        {
            stringBuilder = obj.getString(R.string.unabletoconnect);
            description = obj.getString(R.string.checkinternetconn);
        }

        // Any exception while building or showing the dialog is swallowed. An error response then
        // never crashes the caller, but the user may see nothing.
        try
        {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(obj, R.style.my_dialog);
            View view = obj.getLayoutInflater().inflate(R.layout.dailog_show_error, null);

            Button okBtn = (Button)view.findViewById(R.id.okbtn);
            TextView tvTitle = (TextView)view.findViewById(R.id.dialog_title);
            TextView tvDesc = (TextView)view.findViewById(R.id.dailog_desc);

            tvTitle.setText(stringBuilder);
            tvDesc.setText(description);

            builder1.setView(view);
            Dialog dialog11 = builder1.create();
            // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
            // shows.
            dialog11.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            if(!dialog11.isShowing())
            {
                dialog11.show();
                Resources resources = obj.getResources();
                DisplayMetrics metricsdialog1 = resources.getDisplayMetrics();
                // Width is 90% of the screen, e.g. 1080 px gives 972 px. Height -2 is
                // WRAP_CONTENT.
                dialog11.getWindow().setLayout((int)(metricsdialog1.widthPixels * 0.9), -2);
            }

            okBtn.setOnClickListener(new ActionClickListener2(0, dialog11));
        }
        catch(Exception e)
        {
            return;
        }
    }

    @Override
    public final void onResponse(String object) {
        FarmDetails obj;
        String page;
        RecyclerView.Adapter<FarmImageAdapter.ImageViewHolder> adapter;
        int   recyclerView;
        RecyclerView recyclerView1;
        JSONObject record;

        obj = (FarmDetails)owner;
        page = (String)object;
        boolean sorts = FarmDetails.needsRefresh;

        // A null body is ignored and leaves every view unchanged.
        if (page != null)
        {

        }
        else
        {
            return;
        }
        adapter = null;
        try
        {
            JSONArray array = new JSONArray(page);
            // An empty array leaves adapter null, so noImgAdvData stays visible and the list is
            // not touched.
            if (array.length()!= 0)
            {
                List images = new ArrayList();
                int i = 0;
                while (i < array.length())
                {
                    record =  array.getJSONObject(i);
                    // getString throws JSONException when a field is missing. One bad record drops
                    // the whole batch, which is only logged.
                    String imgUrl  = record.getString("Image_URL");
                    String imgId   = record.getString("Image_ID");
                    String farmId  = record.getString("Farm_ID");
                    String name    = record.getString("Image_Name");

                    images.add(
                            new FarmImage(farmId, imgId, imgUrl, name)
                    );

                    ++i;
                }
                if (images.size() != 0)
                {
                    TextView textView = (TextView) obj.findViewById(R.id.noImgAdvData);
                    textView.setVisibility(View.GONE);
                    adapter     = new FarmImageAdapter(obj,(ArrayList <FarmImage>) images,
                    obj.farmCategory);

                    LinearLayoutManager manager = new LinearLayoutManager(obj, LinearLayoutManager.HORIZONTAL, false);
                    recyclerView       = R.id.imageadvRecycler;
                    recyclerView1  = obj.findViewById(recyclerView);
                    recyclerView1.setLayoutManager(manager);
                    recyclerView1.setAdapter(adapter);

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
                    // The adapter is already attached at this point, so a failure here is
                    // swallowed and the list stays as set.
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
            ex.printStackTrace();
            System.out.println("image adv exception");
            return;

        }

    }
}
