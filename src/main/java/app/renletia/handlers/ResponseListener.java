/*
 * Volley listener that parses a JSON array reply in one of two ways, chosen by kind. Kind 0 turns
 * weather forecast entries into WeatherEntry items on WeatherForecast and asks it to render them.
 * Any other kind turns water-area readings into WaterAreaEntry items on FarmDetails and draws a
 * chart, or shows a no-data message. payload carries the farm id for weather and the ProgressBar
 * to hide for water data.
 */
package app.renletia.handlers;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.tasks.TextUtil;
import app.ui.support.AppContext;

import com.android.volley.Response;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.navDrawer.FarmDetails;

import app.model.WaterAreaEntry;
import app.model.WeatherEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseListener implements Response.Listener<String> {
    public final int kind;
    public final AppContext owner;
    public final Object payload;

    public ResponseListener(AppContext owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onResponse(String response) {
        switch (kind) {
            case 0: {
                final WeatherForecast owner =
                        (WeatherForecast) this.owner;
                // payload must be the farm id String for this kind.
                final String farm = (String) payload;

                // Loading is hidden before parsing, so it is cleared even when the reply is empty
                // or malformed.
                owner.showLoading(false);

                try {
                    // A null reply changes nothing more: no toast and no new data.
                    if (response != null) {
                        JSONArray arrayJsonData = new JSONArray(response);

                        if (arrayJsonData.length() == 0) {
                            Toast.makeText(owner, "Farm has no data on Server",
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            // The list is replaced for every non-empty reply, so earlier forecast
                            // days are dropped.
                            owner.forecastDays = new ArrayList<>();
                            for (int i = 0; i < arrayJsonData.length(); i++) {
                                // weatherJson keeps the last element once the loop ends.
                                owner.weatherJson = arrayJsonData.getJSONObject(i);
                                // Every getLong and getString here throws JSONException when the
                                // key is missing. That abandons the rest of the loop and shows the
                                // no-data toast below.
                                final long calcDate = owner.weatherJson.getLong("validTimeUtc");
                                final String cloudCover = owner.weatherJson.getString("cloudCover");
                                final String narrative = owner.weatherJson.getString("narrative");
                                final String precipChance = owner.weatherJson.getString("precipChance");
                                final String precipType =                                     owner.weatherJson.getString("precipType");
                                String qpf = owner.weatherJson.getString("qpf");
                                String humidity;

                                System.out.println("qpfsize: " + qpf.length());

                                try {
                                    // qpf is cut to its first three characters, so "12.75" becomes
                                    // "12." and "0.5" stays as it is.
                                    if (qpf.length() > 3) {
                                        qpf = qpf.substring(0, 3);
                                    }
                                } catch (Exception ex) {
                                }
                                humidity = owner.weatherJson.getString("relativeHumidity");
                                final String sunriseTime = owner.weatherJson.getString("sunriseTimeLocal");

                                // temperature arrives as a bracketed list such as "[21.4, 30.9]".
                                // Removing the brackets and splitting on commas gives "21.4" and "
                                // 30.9". Index 1 becomes the day value " 30", keeping its leading
                                // space, and index 0 becomes the night value "21". At least two
                                // values are required.
                                String tempStr = owner.weatherJson.getString("temperature").replace("[", "");
                                tempStr = tempStr.replace("]", "");
                                tempStr = tempStr.trim();

                                final String[] tempSplit = tempStr.split(",");
                                final String dayTemp = tempSplit[1].split("\\.")[0];
                                final String nightTemp = tempSplit[0].split("\\.")[0];
                                System.out.println("temp: " + dayTemp + " " + nightTemp);
                                final String thunderCat = owner.weatherJson.getString("thunderCategory");
                                final String windDir = owner.weatherJson.getString("windDirection");

                                String windSpeed = "";
                                // Both spellings are accepted. When both are present the lowercase
                                // key wins, and when neither is present windSpeed stays empty.
                                if (owner.weatherJson.has("WindSpeed"))
                                    windSpeed = owner.weatherJson.getString("WindSpeed");
                                if (owner.weatherJson.has("windSpeed"))
                                    windSpeed = owner.weatherJson.getString("windSpeed");


                                owner.forecastDays.add(new WeatherEntry(calcDate, cloudCover, narrative,
                                        precipChance, qpf, humidity, dayTemp, nightTemp, windDir, windSpeed, thunderCat));

                                // get(i) matches the entry just added, because each iteration adds
                                // exactly one.
                                System.out.println("qpf: " + owner.forecastDays.get(i).qpf);
                            }
                            if (owner.forecastDays.size() != 0) {
                                // farmId is updated only after at least one day parsed, right
                                // before loadWeatherData renders the list.
                                owner.farmId = farm;
                                owner.loadWeatherData();
                            } else {
                                Toast.makeText(owner.getApplicationContext(), "Farm has no data on Server",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(owner.getApplicationContext(), "Farm has no data on Server",
                            Toast.LENGTH_SHORT)
                            .show();
                    e.printStackTrace();
                }
                break;
            }
            default: {
                final FarmDetails ownerFarm =
                        (FarmDetails) this.owner;
                // payload must be the ProgressBar for this kind. It is hidden as soon as any reply
                // arrives.
                final ProgressBar progressBar =
                        (ProgressBar) this.payload;

                progressBar.setVisibility(View.GONE);

                TextUtil.printLine("getWaterBodyTimeseries response: ", response, System.out);

                // A null reply leaves the chart and the no-data text as they were.
                if (response != null) {
                    try {
                        final JSONArray arrData = new JSONArray(response);

                        // The list is reset before the emptiness check, so an empty reply also
                        // leaves waterAreaList empty.
                        ownerFarm.waterAreaList = new ArrayList<>();

                        if (arrData.length() == 0) {
                            ownerFarm.noDataWaterText.setVisibility(View.VISIBLE);
                            ownerFarm.waterGraphLayout.setVisibility(View.GONE);
                        } else {
                            for (int i = 0; i < arrData.length(); i++) {
                                final JSONObject jData = arrData.getJSONObject(i);

                                // Both fields are read as strings, and parsing them is left to
                                // drawWaterBodyChart.
                                final String dateOfReading = jData.getString("Date");
                                final String waterLevel = jData.getString("WaterArea");
                                ownerFarm.waterAreaList.add(new WaterAreaEntry(dateOfReading, waterLevel));
                                System.out.println("waterArea: " + waterLevel);
                            }
                            if (ownerFarm.waterAreaList.size() != 0) {
                                ownerFarm.drawWaterBodyChart(ownerFarm.waterAreaList);
                                ownerFarm.noDataWaterText.setVisibility(View.GONE);
                                ownerFarm.waterGraphLayout.setVisibility(View.VISIBLE);
                            } else {
                                ownerFarm.noDataWaterText.setVisibility(View.VISIBLE);
                                ownerFarm.waterGraphLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed element stops the loop, and only the no-data text is shown,
                        // even though waterAreaList may hold the rows read so far.
                        ownerFarm.noDataWaterText.setVisibility(View.VISIBLE);
                        ownerFarm.waterGraphLayout.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
