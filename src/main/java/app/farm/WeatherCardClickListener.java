/*
 * Handles a tap on the weather card header: a locked section stops at once, otherwise the card
 * toggles, and each expand fetches a fresh forecast that WeatherResponseListener draws.
 */
package app.farm;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Expands or collapses the weather section (paid farms); on expand the forecast of the farm is
 * requested (the same day-part weather service as the forecast screen) and drawn.
 */
public final class WeatherCardClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final CardView card;

    public WeatherCardClickListener(FarmDetails farmDetails, CardView card) {
        this.farmDetails = farmDetails;
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        if (FarmSections.isLocked(fd, fd.getString(R.string.weather))) {
            return;
        }
        // toggle returns the new state, which is stored back so the next tap flips it again.
        fd.isWeatherEnabled = FarmSections.toggle(card, fd.weatherEcIcon, fd.isWeatherEnabled);
        if (fd.isWeatherEnabled) {
            // Built from the baseUrl string, the screen's API key and the static farm id; a
            // collapse sends nothing and logs no event.
            String url = fd.getString(R.string.baseUrl) + "weather/data/daypart?key=" + fd.apiKey + "&farm_id=" + FarmDetails.farmId;
            // A failed request is only logged, under the FarmDetails tag.
            new app.stats.VolleyStringLoader(fd, url, new WeatherResponseListener(fd), new VolleyErrorLogger(1)).sendRequest();
            app.analytics.AnalyticsLogger.logEvent(fd, FarmDetails.farmId, "Weather");
        }
    }
}
