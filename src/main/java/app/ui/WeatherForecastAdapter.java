/*
 * Supplies weather forecast rows to an AdapterView through BaseAdapter. getView reuses or inflates
 * a row, labels its day and gives today's card its own background. It picks a sunny, cloudy or
 * rainy icon and text from rain, cloud cover and humidity, then fills in the wind speed, date and
 * temperature range. The numeric fields arrive as strings and are parsed on each bind, and any
 * failure in the try block is only printed, which leaves the row as filled up to that point.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelio.renletia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.model.WeatherEntry;

public final class WeatherForecastAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<WeatherEntry> forecasts;
    /**
     * Shared across calls: each getView overwrites it with the label of the row it is binding.
     */
    public String dayLabel;

    public WeatherForecastAdapter(Context context, ArrayList<WeatherEntry> arrayList) {
        this.context = context;
        this.forecasts = arrayList;
    }

    /**
     * Takes epoch seconds and multiplies by 1000 to get milliseconds, then formats the date in the
     * default locale and time zone. For example, 86400 gives 02/01/1970 in a UTC zone.
     */
    public static String formatDate(long j) {
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j * 1000L);
        return simpleDateFormat.format(calendar.getTime());
    }

    @Override
    public final int getCount() {
        return forecasts.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position boxed as an Integer, not the forecast entry, so callers must index
        // forecasts themselves.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        WeatherEntry weatherEntry = forecasts.get(i);

        // A recycled row is reused as it is; only a null one is inflated, here without a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.weatherforecast_item, (ViewGroup) null);
        }

        TextView dayView = view.findViewById(R.id.day);
        TextView tempView = view.findViewById(R.id.tempminmax);
        TextView dateView = view.findViewById(R.id.daymonth);
        ImageView windDirectionIcon = view.findViewById(R.id.winddirection);
        ImageView weatherIcon = view.findViewById(R.id.weatherimg);
        TextView windSpeedView = view.findViewById(R.id.windspeed);
        TextView windDirectionText = view.findViewById(R.id.winddirectiontxt);
        TextView weatherText = view.findViewById(R.id.weathertxt);
        LinearLayout cardBackground = view.findViewById(R.id.weathergriditembg);
        try {
            Calendar calendar = Calendar.getInstance();
            long epochSeconds = weatherEntry.timestamp;
            calendar.setTimeInMillis(epochSeconds * 1000L);
            Date time = Calendar.getInstance().getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            String todayDate = simpleDateFormat.format(time);
            System.out.println("position: " + i + " t:" + epochSeconds);
            StringBuilder sb = new StringBuilder("Date match: ");
            sb.append(formatDate(epochSeconds));
            sb.append(" : ");
            sb.append(todayDate);
            sb.append(" ");
            sb.append(i);
            // Today is detected by comparing date strings, so any timestamp within the current
            // calendar day matches, whatever its time of day. Today's label becomes the weekday
            // name followed by the today string in brackets.
            if (formatDate(epochSeconds).equals(todayDate)) {
                System.out.println(sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
                sb2.append(" (");
                sb2.append(context.getString(R.string.today));
                sb2.append(")");
                dayLabel = sb2.toString();
                cardBackground.setBackgroundResource(R.drawable.weather_card_gradient_today);
            } else {
                dayLabel = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                cardBackground.setBackgroundResource(R.drawable.weather_card_gradient);
            }
            dayView.setText(dayLabel);
            String dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            String displayName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
            // Fractional values are truncated by the int cast, so a humidity of "39.9" counts as
            // 39 and fails the humidity-40 test below.
            int humidity = (int) Float.parseFloat(weatherEntry.humidity);
            float rain = Float.parseFloat(weatherEntry.qpf);
            int cloudCover = (int) Float.parseFloat(weatherEntry.cloudCover);

            // dry
            if (rain == 0.0f) {
                // With no rain, sunny needs cloud cover under 25 and humidity under 20. Cloud 10
                // with humidity 15 is sunny, while cloud 30 is cloudy.
                if (cloudCover < 25 && humidity < 20) {
                    weatherIcon.setImageResource(R.drawable.weather_sun);
                    weatherText.setText(context.getString(R.string.sunny));
                } else {
                    weatherIcon.setImageResource(R.drawable.weather_cloudy);
                    weatherText.setText(context.getString(R.string.cloudy));
                }
            } else if (rain > 0.0f && cloudCover >= 50 && humidity >= 40) {
                // Rain with cloud cover of at least 50 and humidity of at least 40 is rainy, for
                // example rain 0.2, cloud 60 and humidity 70.
                weatherIcon.setImageResource(R.drawable.weather_rainy);
                weatherText.setText(context.getString(R.string.rainy));
            } else if (rain > 1.0f) {
                // Rain above 1 shows rainy whatever the cloud and humidity. Rain above 0 and at
                // most 1 that fails the cloud-50/humidity-40 test shows cloudy, below.
                weatherIcon.setImageResource(R.drawable.weather_rainy);
                weatherText.setText(context.getString(R.string.rainy));
            } else {
                weatherIcon.setImageResource(R.drawable.weather_cloudy);
                weatherText.setText(context.getString(R.string.cloudy));
            }
            // speed
            windSpeedView.setText(((int) Float.parseFloat(weatherEntry.windSpeed)) + " m/s");

            int windDirection = (int) Float.parseFloat(weatherEntry.windDirection);
            System.out.println("wind dir: " + windDirection + " f: " + weatherEntry.windDirection);
            dateView.setText(dayOfMonth + " " + displayName);
            // Both temperatures are truncated, so a min of "12.7" and a max of "25.3" show as 12°
            // - 25°C.
            tempView.setText(((int) Float.parseFloat(weatherEntry.tempMin)) + "° - " + ((int) Float.parseFloat(weatherEntry.tempMax)) + "°C");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
