/*
 * Parses a JSON array of dated satellite entries into DataPoint objects, stores them in
 * ViewSatdata.rawPngData and asks the screen to build its layout. A labelled block keeps the
 * outcomes apart: a good array ends in setupLayout, and an empty array ends in a
 * data-under-process alert. A null body or a JSONException falls through to the same alert. After
 * the block, in every case, a body containing the word exception is removed from the request
 * queue's cache under cacheKey.
 */
package app.renletia.handlers;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.norlelio.renletia.R;
import com.norlelio.renletia.ViewSatdata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import app.model.DataPoint;

public final class SatDatesResponseListener implements Response.Listener<String> {
    public final ViewSatdata satdata;
    public final RequestQueue requestQueue;
    /**
     * Must be the key the request was cached under; otherwise the removal at the end leaves the
     * cached body in place.
     */
    public final String cacheKey;

    public SatDatesResponseListener(ViewSatdata satdata, RequestQueue requestQueue, String cacheKey) {
        this.satdata = satdata;
        this.requestQueue = requestQueue;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResponse(String response) {
        System.out.println("responce getDates: " + response);
        ViewSatdata sd = this.satdata;
        parse: {
            try {
                if (response != null) {
                    // Throws JSONException unless the whole body is a JSON array, for example when
                    // the server sends an object or plain text.
                    JSONArray dates = new JSONArray(response);
                    // An empty array parses without error, so this test is what routes it to the
                    // alert below.
                    if (dates.length() != 0) {
                        // The static list is replaced only by a non-empty array that parses whole,
                        // so an empty or unparsable response leaves earlier data in place.
                        ArrayList<DataPoint> parsed = new ArrayList<>();
                        for (int i = 0; i < dates.length(); i++) {
                            JSONObject innerRes = dates.getJSONObject(i);
                            // Each entry needs a Date string, a png object and a zonalStats
                            // object; getString and getJSONObject throw when such a key is
                            // missing.
                            String date = innerRes.getString("Date");
                            JSONObject pngUrl = innerRes.getJSONObject("png");
                            // "ndvi" and "sm" are required in both objects; if either is missing a
                            // JSONException ends the loop and rawPngData keeps its earlier data.
                            // Other keys default to the string "None".
                            String ndviURL = pngUrl.getString("ndvi");
                            String smURL = pngUrl.getString("sm");
                            String rviURL = pngUrl.has("rvi") ? pngUrl.getString("rvi") : "None";
                            String ariURL = pngUrl.has("ari") ? pngUrl.getString("ari") : "None";
                            String cariURL = pngUrl.has("cari") ? pngUrl.getString("cari") : "None";
                            String ci_greenURL = pngUrl.has("ci_green") ? pngUrl.getString("ci_green") : "None";
                            String ci_red_edgeURL = pngUrl.has("ci_red_edge") ? pngUrl.getString("ci_red_edge") : "None";
                            String eviURL = pngUrl.has("evi") ? pngUrl.getString("evi") : "None";
                            String lsiURL = pngUrl.has("lswi") ? pngUrl.getString("lswi") : "None";
                            String ndreURL = pngUrl.has("ndre") ? pngUrl.getString("ndre") : "None";
                            String ndwiURL = pngUrl.has("ndwi") ? pngUrl.getString("ndwi") : "None";
                            String sipiURL = pngUrl.has("sipi") ? pngUrl.getString("sipi") : "None";
                            JSONObject zonalStats = innerRes.getJSONObject("zonalStats");
                            String ndviZonalStats = zonalStats.getString("ndvi");
                            String smZonalStats = zonalStats.getString("sm");
                            String rviZonalStats = zonalStats.has("rvi") ? zonalStats.getString("rvi") : "None";
                            String ariZonalStats = zonalStats.has("ari") ? zonalStats.getString("ari") : "None";
                            String cariZonalStats = zonalStats.has("cari") ? zonalStats.getString("cari") : "None";
                            String ci_greenZonalStats = zonalStats.has("ci_green") ? zonalStats.getString("ci_green") : "None";
                            String ci_red_edgeZonalStats = zonalStats.has("ci_red_edge") ? zonalStats.getString("ci_red_edge") : "None";
                            String eviZonalStats = zonalStats.has("evi") ? zonalStats.getString("evi") : "None";
                            String lsiZonalStats = zonalStats.has("lswi") ? zonalStats.getString("lswi") : "None";
                            String ndreZonalStats = zonalStats.has("ndre") ? zonalStats.getString("ndre") : "None";
                            String ndwiZonalStats = zonalStats.has("ndwi") ? zonalStats.getString("ndwi") : "None";
                            String sipiZonalStats = zonalStats.has("sipi") ? zonalStats.getString("sipi") : "None";
                            // The argument order is: date, the ndvi, sm and rvi URLs, their three
                            // stats, then the remaining nine URLs and the matching nine stats in
                            // the same order. A new index therefore has to be added in both
                            // groups.
                            parsed.add(new DataPoint(date, ndviURL, smURL, rviURL, ndviZonalStats, smZonalStats, rviZonalStats, ariURL, cariURL, ci_greenURL, ci_red_edgeURL, eviURL, lsiURL, ndreURL, ndwiURL,
                                    sipiURL, ariZonalStats, cariZonalStats, ci_greenZonalStats, ci_red_edgeZonalStats, eviZonalStats, lsiZonalStats, ndreZonalStats, ndwiZonalStats, sipiZonalStats));
                        }
                        // rawPngData is static, so the new list is shared by every ViewSatdata
                        // instance until the next successful response.
                        ViewSatdata.rawPngData = parsed;
                        System.out.println("rawPngDataArraylistsize1: "
                                + ViewSatdata.rawPngData.size());
                        // Only this path does not hide the loading dialog here; the two failure
                        // paths hide it before their alert.
                        sd.setupLayout();
                        break parse;
                    }
                    LoadingDialog.show(sd, false);
                    AlertDialogs.show(sd, sd.getString(R.string.dataunderprocess),
                            sd.getString(R.string.tryagainlater), false);
                    // Without this break, the code after the try would show the same alert a
                    // second time.
                    break parse;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when the body is null or when parsing threw.
            LoadingDialog.show(sd, false);
            AlertDialogs.show(sd, sd.getString(R.string.dataunderprocess),
                    sd.getString(R.string.tryagainlater), false);
        }
        // a server-side exception must not stay in the cache
        if (response != null && response.contains("exception")) {
            System.out.println("Exception in response....");
            this.requestQueue.getCache().remove(cacheKey);
        }
    }
}
