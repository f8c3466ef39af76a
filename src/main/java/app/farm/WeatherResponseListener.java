/*
 * Parses the day-part forecast answer into WeatherEntry objects on the farm screen, then either
 * draws them or hides the weather card. The list is replaced before parsing, so an earlier
 * forecast never mixes with the new one.
 */
package app.farm;

import android.view.View;

import com.android.volley.Response;
import com.norlelio.renletia.navDrawer.FarmDetails;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.WeatherEntry;

/**
 * The farm's day-part forecast (the weather screen's service): one entry per day with
 * validTimeUtc (seconds), cloudCover, narrative, precipChance, qpf (rain in mm),
 * relativeHumidity, temperature [night, day], windDirection, windSpeed and thunderCategory. They fill
 * FarmDetails.weatherList, which drawWeatherData shows.
 */
public final class WeatherResponseListener implements Response.Listener<String> {
    public final FarmDetails farmDetails;

    public WeatherResponseListener(FarmDetails farmDetails) {
        this.farmDetails = farmDetails;
    }

    @Override
    public void onResponse(String response) {
        FarmDetails fd = farmDetails;
        fd.weatherList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Brackets are stripped and the text split on commas: "[18.6, 31.2]" gives night
                // "18" and day "31", the fraction cut off rather than rounded; a single value
                // serves as both, and a missing field gives 0.
                String[] temps = o.optString("temperature", "0,0").replace("[", "").replace("]", "").split(",");
                String nightTemp = temps[0].trim().split("\\.")[0];
                String dayTemp = (temps.length > 1 ? temps[1] : temps[0]).trim().split("\\.")[0];
                // The capitalised key wins when present; otherwise the lower-case one, or empty.
                String windSpeed = o.has("WindSpeed") ? o.optString("WindSpeed") : o.optString("windSpeed", "");
                // validTimeUtc is the only required field; if it is missing the catch below ends
                // the loop, keeping the entries already added.
                fd.weatherList.add(new WeatherEntry(o.getLong("validTimeUtc"), o.optString("cloudCover", "0"),
                        o.optString("narrative"), o.optString("precipChance", "0"), o.optString("qpf", "0"),
                        o.optString("relativeHumidity", "0"), dayTemp, nightTemp, o.optString("windDirection"), windSpeed,
                        o.optString("thunderCategory", "0")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an empty list, as after an unparseable answer, hides the card.
        if (fd.weatherList.size() != 0) {
            fd.drawWeatherData();
        } else {
            fd.findViewById(com.norlelio.renletia.R.id.weatherCardMain).setVisibility(View.GONE);
        }
    }
}
