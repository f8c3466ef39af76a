/*
 * Dispatches one click to a target whose expected type depends on the action code fixed at
 * construction: 0 closes the login screen's dialog, 1 acts as back on the forecast screen, 2
 * dismisses the given dialog, and any other value opens the image advisory from the farm details
 * screen.
 */
package app.handlers;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.InfoDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.norlelio.renletia.LoginSignup.MainActivity;
import com.norlelio.renletia.R;
import com.norlelio.renletia.WeatherForecast;
import com.norlelio.renletia.navDrawer.FarmDetails;


public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Must be of the type the chosen action casts to, or onClick throws ClassCastException.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((MainActivity) this.target).alertDialog.dismiss();
                return;
            case 1:
                WeatherForecast weatherForecast = (WeatherForecast) this.target;
                LineChart lineChart = WeatherForecast.lineChart;
                weatherForecast.onBackPressed();
                return;
            case 2:
                AlertDialog dialog = (AlertDialog) this.target;
                dialog.dismiss();
                return;
            default:
                Context context = (FarmDetails) this.target;
                InfoDialog.show(context, context.getString(R.string.imageadvisory), context.getString(R.string.image_disclamer));
                return;
        }
    }

    public DialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
