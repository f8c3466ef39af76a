/*
 * Routes a tap on the weather info icon or the soil moisture premium badge to a FarmSections
 * helper, picked by the kind fixed at construction.
 */
package app.farm;

import android.view.View;

import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * 0 explains the weather section, 1 (soil moisture premium badge) opens the payment screen.
 */
public final class WeatherInfoClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final int kind;

    public WeatherInfoClickListener(FarmDetails farmDetails, int kind) {
        this.farmDetails = farmDetails;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // Every kind other than 0 opens the payment screen.
        switch (kind) {
            case 0:
                FarmSections.showInfo(fd, fd.getString(R.string.weather), R.string.weather_disclamer);
                break;
            default:
                FarmSections.openPayment(fd);
                break;
        }
    }
}
