/*
 * Binds forecast entries to compact RecyclerView cards that show a weather icon, a short date, the
 * temperature range and the wind speed. onBindViewHolder converts the entry's epoch-second
 * timestamp to a date and shades today's card. It chooses the icon from rain, cloud cover and
 * humidity, with fewer cases than WeatherForecastAdapter. Numeric fields are parsed from strings
 * on each bind.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.WeatherEntry;

import com.norlelio.renletia.R;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class WeatherTempAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<WeatherEntry> forecasts;

    public WeatherTempAdapter(Context context, ArrayList<WeatherEntry> forecasts) {
        this.context = context;
        this.forecasts = forecasts;
    }

    /**
     * Same conversion as WeatherForecastAdapter.formatDate: epoch seconds times 1000, formatted as
     * dd/MM/yyyy in the default locale.
     */
    public static String formatDate(long j) {
        DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(j * 1000L);
        return simpleDateFormat.format(calendar.getTime());
    }

    public final class WeatherTempViewHolder extends RecyclerView.ViewHolder {
        final public TextView tempMaxMin;
        final public TextView dateDay;
        final public TextView windSpeed;
        final public ImageView weatherIcon;
        final public LinearLayout background;

        public WeatherTempViewHolder(View view) {
            super(view);
            tempMaxMin = view.findViewById(R.id.tempmaxmin);
            dateDay = view.findViewById(R.id.dateDay);
            windSpeed = view.findViewById(R.id.windSpeed);
            weatherIcon = view.findViewById(R.id.weatherIcon);
            ImageView windDirection = view.findViewById(R.id.windDirection);
            background = view.findViewById(R.id.weathergriditembg);
        }
    }

    @Override
    public final int getItemCount() {
        return forecasts.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WeatherTempViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_temp, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        int iconRes;
        WeatherTempViewHolder weatherTempViewHolder = (WeatherTempViewHolder) holder;
        WeatherEntry weatherEntry = forecasts.get(i);

        Calendar calendar = Calendar.getInstance();
        // The timestamp is in seconds; multiplying by 1000L gives milliseconds as a long.
        calendar.setTimeInMillis(weatherEntry.timestamp * 1000L);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String todayDate = simpleDateFormat.format(Calendar.getInstance().getTime());


        // Each bind prints the entry's date and today's date to standard output.
        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder("today---: ").append(formatDate(weatherEntry.timestamp)).append(" ");
        sb.append(todayDate);
        printStream.println(sb.toString());
        // Today's card gets the shadow background. Other cards set resource 0, which clears any
        // background a recycled holder kept from an earlier today row.
        if (formatDate(weatherEntry.timestamp).equals(todayDate)) {
            weatherTempViewHolder.background.setBackgroundResource(R.drawable.shadow_weather);
        } else {
            weatherTempViewHolder.background.setBackgroundResource(0);
        }
        // These parses sit outside any try block, so a non-numeric string throws out of
        // onBindViewHolder.
        int humidity = (int) Float.parseFloat(weatherEntry.humidity);
        float rain = Float.parseFloat(weatherEntry.qpf);
        int cloudCover = (int) Float.parseFloat(weatherEntry.cloudCover);
        // Only rain of exactly zero can give sun or cloud; any other rain value, including a
        // negative one, gives the rainy icon. For example, rain 0 with cloud 20 and humidity 10 is
        // sunny, while rain 0.1 is rainy whatever the cloud cover.
        if (rain == 0.0f) {
            if (cloudCover < 25 && humidity < 20) {
                iconRes = R.drawable.weather_sun;
            } else {
                iconRes = R.drawable.weather_cloudy;
            }
        } else {
            iconRes = R.drawable.weather_rainy;
        }
        weatherTempViewHolder.weatherIcon.setImageResource(iconRes);

        String dayOfMonth = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        String displayName = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault());
        try {
            // Month names longer than three characters are cut to their first three, so
            // "September" shows as "5 Sep"; shorter names show whole.
            if (displayName.length() > 3) {
                weatherTempViewHolder.dateDay.setText(dayOfMonth + " " + displayName.substring(0, 3));
            } else {
                weatherTempViewHolder.dateDay.setText(dayOfMonth + " " + displayName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike wind speed, the temperature strings are shown unparsed, so "12.7" and "25.3"
        // appear as 12.7°-25.3°C.
        weatherTempViewHolder.tempMaxMin.setText(weatherEntry.tempMin + "°-" + weatherEntry.tempMax + "°C");

        String windSpeed = new StringBuilder().append((int) Float.parseFloat(weatherEntry.windSpeed)).append(" m/s").toString();
        weatherTempViewHolder.windSpeed.setText(windSpeed);
    }
}
