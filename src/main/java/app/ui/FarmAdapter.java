/*
 * Binds each FarmItem to an item_newhome row in a RecyclerView. onBindViewHolder sets the row's
 * name, crop label, sowing figures, weather text, temperature and weather icon, farm-type icon,
 * area, and the paid or expired status. It attaches click listeners that report the row position
 * to clickListener. Visibility of many views depends on the farm type, on empty fields, on whether
 * the farm is the demo farm and on expiryTime, and later steps in the method can override earlier
 * ones. The method also renames two crop types inside the FarmItem itself, so that change persists
 * in the list.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import app.model.FarmItem;
import app.util.ActivityTracker;
import app.util.AppUtils;

public final class FarmAdapter extends RecyclerView.Adapter<FarmAdapter.FarmViewHolder> {
    public final ArrayList<FarmItem> farms;
    /**
     * The three click listener classes cast this to FarmMenuHandler, so it must hold such an
     * instance before any row is clicked, or the click fails.
     */
    public FarmItemListener clickListener;
    public final Context context;

    /**
     * Declares no methods; it only serves as the declared type of clickListener.
     */
    public interface FarmItemListener {
    }

    public final class FarmViewHolder extends RecyclerView.ViewHolder {
        public final TextView areaView;
        public final TextView cropTypeView;
        public final ImageView captureImageView;
        public final TextView daysOfSowingView;
        public final TextView expiredTextView;
        public final TextView farmIdView;
        public final TextView farmNameView;
        public final ImageView editView;
        public final ImageView iconView;
        public final ImageView notUploadedView;
        public final ImageView paidFarmView;
        public final TextView sowingDateView;
        public final TextView tempView;
        public final TextView weatherNarrativeView;
        public final ImageView weatherIconView;

        public FarmViewHolder(View view) {
            super(view);
            farmNameView = view.findViewById(R.id.farmName);
            cropTypeView = view.findViewById(R.id.cropTypeVarity);
            sowingDateView = view.findViewById(R.id.sowingDate);
            daysOfSowingView = view.findViewById(R.id.daysOfSowing);
            areaView = view.findViewById(R.id.areaSqmtr);
            ImageView imageView = view.findViewById(R.id.iconArea);
            tempView = view.findViewById(R.id.tempmaxmin);
            farmIdView = view.findViewById(R.id.farmId);
            weatherNarrativeView = view.findViewById(R.id.weatherNarrative);
            weatherIconView = view.findViewById(R.id.weatherIcon);
            captureImageView = view.findViewById(R.id.captureImg);
            editView = view.findViewById(R.id.editfarm);
            iconView = view.findViewById(R.id.icon);
            notUploadedView = view.findViewById(R.id.notUploaded);
            paidFarmView = view.findViewById(R.id.paidFarm);
            expiredTextView = view.findViewById(R.id.expiredText);
        }
    }

    @NonNull
    public FarmViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new FarmViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_newhome, viewGroup, false));
    }

    public FarmAdapter(Context context, ArrayList<FarmItem> farms) {
        this.context = context;
        this.farms = farms;
    }

    public int getItemCount() {
        return this.farms.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull FarmViewHolder farmViewHolder, @SuppressLint("RecyclerView") int position) {
        final FarmItem farm = this.farms.get(position);
        String farmName = farm.farmName;
        String farmType=farm.farmType;
        String rainfall = farm.rainfall;
        farmViewHolder.farmNameView.setText(farmName);
        farmViewHolder.farmNameView.setSelected(true);
        // An uploadStatus of "0" shows the not-uploaded marker; any other value hides it.
        if(farm.uploadStatus.equals("0"))
        {
            farmViewHolder.notUploadedView.setVisibility(View.VISIBLE);
        }else{
            farmViewHolder.notUploadedView.setVisibility(View.GONE);
        }
        // Tank farms hide the sowing date, the days count and the capture button. Later steps can
        // still change this: a non-empty daysOfSowing makes the days view visible again, even for
        // a tank.
        if(farmType.equals("tank")){
            farmViewHolder.sowingDateView.setVisibility(View.GONE);
            farmViewHolder.daysOfSowingView.setVisibility(View.GONE);
            farmViewHolder.captureImageView.setVisibility(View.GONE);
        }else{
            farmViewHolder.sowingDateView.setVisibility(View.VISIBLE);
            farmViewHolder.daysOfSowingView.setVisibility(View.VISIBLE);
            farmViewHolder.captureImageView.setVisibility(View.VISIBLE);
        }

        // These renames write into the FarmItem in the list, so later binds already see the new
        // label. The checks ignore case, so "arhar" becomes "Arhar/Tur" as well.
        if (farm.cropType.equalsIgnoreCase("Arhar")) {
            farm.cropType = "Arhar/Tur";
        }
        if (farm.cropType.equalsIgnoreCase("French_Beans")) {
            farm.cropType = "French Beans/Beans";
        }
        // An empty crop type clears the label and hides the sowing date, whatever the farm type.
        if (farm.cropType.equals("")) {
            farmViewHolder.cropTypeView.setText("");
            farmViewHolder.sowingDateView.setVisibility(View.GONE);
        } else {
            if (!farm.variety.equals("")) {
                System.out.println("toennt" + farm.cropType);
                // Underscores become spaces before localization, so "Sweet_Corn" is looked up as
                // "Sweet Corn"; a variety, when present, is appended after " | ".
                String localizedCrop= AppUtils.localizeCropType(this.context,farm.cropType.replaceAll("_"," "));
                farmViewHolder.cropTypeView.setText(localizedCrop + " | " + farm.variety);
            } else {
                String localizedCrop=AppUtils.localizeCropType(this.context,farm.cropType.replaceAll("_"," "));
                farmViewHolder.cropTypeView.setText(localizedCrop);
                System.out.println("toennt12" + farm.cropType +"translation" + AppUtils.localizeCropType(this.context,farm.cropType.replaceAll("_"," ")));
            }
        }
        ActivityTracker.track(context);

        farmViewHolder.sowingDateView.setText(farm.sowingDate);
        farmViewHolder.farmIdView.setText(farm.farmId);
        if (!farm.daysOfSowing.equals("")) {
            // A value containing a minus sign, such as "-5", gets the literal suffix " days to
            // Sow". Any other value, such as "12", gets the localized daysofsowing string.
            if (farm.daysOfSowing.contains("-")) {
                farmViewHolder.daysOfSowingView.setText(farm.daysOfSowing + " days to Sow");
            } else {
                farmViewHolder.daysOfSowingView.setText(farm.daysOfSowing + " " + context.getString(R.string.daysofsowing));
            }
            farmViewHolder.daysOfSowingView.setVisibility(View.VISIBLE);
        } else {
            farmViewHolder.daysOfSowingView.setVisibility(View.GONE);
        }
        farmViewHolder.weatherNarrativeView.setText(farm.weatherNarrative);

        if (farm.temperature.equals("")) {
            farmViewHolder.tempView.setText("");
        } else {
            // Appends a space and a degree-Celsius sign, so "31" shows as "31 °C".
            farmViewHolder.tempView.setText(farm.temperature + " \u00B0C");
        }
        farmViewHolder.weatherNarrativeView.setSelected(true);
        // Each listener captures the position and holder of this bind, and a new one replaces the
        // old one every time the row is rebound.
        farmViewHolder.itemView.setOnClickListener(
                new FarmItemClickListener(this, position, farmViewHolder)
        );
        // An empty rainfall string leaves the weather icon unchanged. If any of the three values
        // fails to parse, the exception is printed and the icon also keeps its previous image.
        try {
            if (!rainfall.equals("")) {
                // Both temperatures may be decimal and are truncated, so "19.8" counts as 19.
                int minTemperature = (int) Float.parseFloat(farm.minTemp);
                float parseFloat = Float.parseFloat(rainfall);
                int maxTemperature = (int) Float.parseFloat(farm.maxTemp);
                // With zero rainfall the icon is sunny only when max is below 25 and min below 20,
                // otherwise cloudy; any non-zero rainfall gives rainy. For example, max "24.9" and
                // min "19.8" truncate to 24 and 19, which gives sunny, while max 25 gives cloudy.
                if (parseFloat == 0.0f) {
                    if (maxTemperature < 25 && minTemperature < 20) {
                        farmViewHolder.weatherIconView.setImageResource(R.drawable.weather_sun);
                    } else {
                        farmViewHolder.weatherIconView.setImageResource(R.drawable.weather_cloudy);
                    }
                } else {
                    farmViewHolder.weatherIconView.setImageResource(R.drawable.weather_rainy);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        farmViewHolder.captureImageView.setOnClickListener(
                new FarmItemActionListener(this, position, farmViewHolder)
        );
        farmViewHolder.editView.setOnClickListener(
                new FarmIconClickListener(this, position)
        );
        farmViewHolder.expiredTextView.setOnClickListener(
                new ClickHandler(2, this)
        );
        // Picks the row icon by farm type, and any type other than tank, polyhouse or garden gets
        // the generic farm icon.
        if (farmType.equals("tank")) {
            farmViewHolder.iconView.setImageResource(R.drawable.waterbody);
        } else if (farmType.equals("polyhouse")) {
            farmViewHolder.iconView.setImageResource(R.drawable.polyhouse);
        } else if (farmType.equals("garden")) {
            farmViewHolder.iconView.setImageResource(R.drawable.garden);
        } else {
            farmViewHolder.iconView.setImageResource(R.drawable.farmnew);
        }
        // Formats the area with exactly two decimals, so 1.5 prints as "1.50".
        DecimalFormat df = new DecimalFormat("0.00");
        farmViewHolder.areaView.setVisibility(View.VISIBLE);
        // The demo farm hides the weather, edit, paid and expired views, and its area is stored in
        // square metres. For example, 10000 × 0.000247105… = 2.471…, shown as "2.47". Other farms'
        // area values are printed unchanged with the acre label.
        if (farm.farmId.equals(context.getString(R.string.demoFarmId))) {
            farmViewHolder.weatherIconView.setVisibility(View.GONE);
            farmViewHolder.editView.setVisibility(View.GONE);
            farmViewHolder.paidFarmView.setVisibility(View.GONE);
            farmViewHolder.expiredTextView.setVisibility(View.GONE);
            // Square metres to acres
            farmViewHolder.areaView.setText(df.format(farm.area * 0.00024710538146717) + " " + context.getString(R.string.acre));
        } else {
            farmViewHolder.areaView.setText(df.format(farm.area) + " " + context.getString(R.string.acre));
            farmViewHolder.editView.setVisibility(View.VISIBLE);
            farmViewHolder.paidFarmView.setVisibility(View.VISIBLE);
            farmViewHolder.weatherIconView.setVisibility(View.VISIBLE);


            // An expiryTime of 0 means no expiry is recorded: the expired text is hidden, and the
            // badge is premium when paymentStatus equals "Paid" in any case, or a lock otherwise.
            if (farm.expiryTime == 0) {
                farmViewHolder.expiredTextView.setVisibility(View.GONE);
                farmViewHolder.paidFarmView.setImageResource(
                        farm.paymentStatus.equalsIgnoreCase("Paid")
                                ? R.drawable.premium : R.drawable.ic_lock
                );
            } else {
                // Whole days since expiry, using 86400000 ms per day and truncating. An expiry 36
                // hours ago gives 1, which shows the warning. An expiry 20 hours ago, or one in
                // the future, gives 0 or less and keeps the premium badge.
                if ((int) ((new Date().getTime() - farm.expiryTime) / 86400000) > 0) {
                    farmViewHolder.paidFarmView.setImageResource(R.drawable.warning);
                    farmViewHolder.expiredTextView.setVisibility(View.VISIBLE);
                } else {
                    farmViewHolder.expiredTextView.setVisibility(View.GONE);
                    farmViewHolder.paidFarmView.setImageResource(R.drawable.premium);
                }
            }
        }
    }
}
