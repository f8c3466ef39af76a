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
import app.ui2.RequestRetryHelper;

import com.norlelio.renletia.R;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * RecyclerView strip of daily temperature cards; today's card gets a shadow background.
 */
public final class WeatherTempAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<WeatherEntry> forecasts;

    public WeatherTempAdapter(Context context, ArrayList<WeatherEntry> forecasts) {
        this.context = context;
        this.forecasts = forecasts;
    }

    /**
     * Same conversion as in WeatherForecastAdapter: epoch seconds times 1000, formatted in the
     * device time zone.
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
        int i2;
        WeatherTempViewHolder weatherTempViewHolder = (WeatherTempViewHolder) holder;
        WeatherEntry weatherEntry = forecasts.get(i);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(weatherEntry.timestamp * 1000L);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String str = simpleDateFormat.format(Calendar.getInstance().getTime());


        PrintStream printStream = System.out;
        StringBuilder sb = new StringBuilder("today---: ").append(formatDate(weatherEntry.timestamp)).append(" ");
        sb.append(str);
        printStream.println(sb.toString());
        // Any entry on today's date gets the shadow. Others get resource 0, which clears a
        // background left on a reused holder.
        if (formatDate(weatherEntry.timestamp).equals(str)) {
            weatherTempViewHolder.background.setBackgroundResource(R.drawable.shadow_weather);
        } else {
            weatherTempViewHolder.background.setBackgroundResource(0);
        }
        // These parses are not wrapped in a try, so a non-numeric or null humidity, rain or cloud
        // value throws out of the bind.
        int parseFloat = (int) Float.parseFloat(weatherEntry.humidity);
        float parseFloat2 = Float.parseFloat(weatherEntry.qpf);
        int parseFloat3 = (int) Float.parseFloat(weatherEntry.cloudCover);
        // Any rain other than exactly zero shows rainy here, even 0.1 or a negative value. The
        // forecast adapter instead needs more than 1, or cloud and humidity limits.
        if (parseFloat2 == 0.0f) {
            if (parseFloat3 < 25 && parseFloat < 20) {
                i2 = R.drawable.weather_sun;
            } else {
                i2 = R.drawable.weather_cloudy;
            }
        } else {
            i2 = R.drawable.weather_rainy;
        }
        weatherTempViewHolder.weatherIcon.setImageResource(i2);

        // 5 and 2 are Calendar.DAY_OF_MONTH and Calendar.MONTH, and the second 2 is Calendar.LONG.
        String str2 = String.valueOf(calendar.get(5));
        String displayName = calendar.getDisplayName(2, 2, Locale.getDefault());
        try {
            // Month names longer than three characters are cut, so "September" becomes "Sep".
            // Shorter ones are shown whole.
            if (displayName.length() > 3) {
                weatherTempViewHolder.dateDay.setText(str2 + " " + displayName.substring(0, 3));
            } else {
                weatherTempViewHolder.dateDay.setText(str2 + " " + displayName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Temperatures are shown as received with no rounding, for example "12.5°-20.1°C".
        weatherTempViewHolder.tempMaxMin.setText(weatherEntry.tempMin + "°-" + weatherEntry.tempMax + "°C");

        // Wind speed is cast to int, so 3.8 shows as "3 m/s".
        String str3 = new StringBuilder().append((int) Float.parseFloat(weatherEntry.windSpeed)).append(" m/s").toString();
        weatherTempViewHolder.windSpeed.setText(str3);
    }
}
