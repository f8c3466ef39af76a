/*
 * Shows SatelliteItem records as RecyclerView rows with a single row layout. onCreateViewHolder
 * inflates the row, and the holder looks up its text views once; onBindViewHolder then fills them
 * from the item at the bound position. The list is kept by reference, not copied.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.model.SatelliteItem;

public final class SelbeLixAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList<SatelliteItem> farms;

    public final class SharedFarmViewHolder extends RecyclerView.ViewHolder {
        final public TextView farmName;
        final public TextView sender;
        final public TextView farmId;
        final public TextView dateTime;

        public SharedFarmViewHolder(View view) {
            super(view);
            farmName = view.findViewById(R.id.farmname);
            sender = view.findViewById(R.id.sender);
            farmId = view.findViewById(R.id.farmid);
            dateTime = view.findViewById(R.id.datetime);
        }
    }

    public SelbeLixAdapter(Context context, ArrayList<SatelliteItem> farms) {
        this.context = context;
        this.farms = farms;
    }

    @Override
    public final int getItemCount() {
        return farms.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return super.getItemViewType(i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but with attachToRoot false applies the parent's layout params
        // to the row, while the RecyclerView attaches the row itself.
        return new SharedFarmViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selbelix, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        SharedFarmViewHolder sharedFarmViewHolder = (SharedFarmViewHolder) holder;
        SatelliteItem satelliteItem = farms.get(i);

        sharedFarmViewHolder.farmName.setText(satelliteItem.farmName);
        // There are three cases. A non-empty key gives "Shared By", an empty key with a partner
        // name gives "Shared To", and an empty key with no partner hides the line. Visibility is
        // set in every branch because a recycled holder may still carry the state of an earlier
        // row.
        if (!farms.get(i).key.equals("")) {
            sharedFarmViewHolder.sender.setVisibility(View.VISIBLE);
            sharedFarmViewHolder.sender.setText("Shared By: " + satelliteItem.partnerName);
        } else if (farms.get(i).partnerName.equals("")) {
            sharedFarmViewHolder.sender.setVisibility(View.GONE);
        } else {
            sharedFarmViewHolder.sender.setVisibility(View.VISIBLE);
            sharedFarmViewHolder.sender.setText("Shared To: " + satelliteItem.partnerName);
        }

        // A sharedAt of zero means there is no share time, and the date view is hidden.
        if (farms.get(i).sharedAt != 0) {

            TextView dateTimeView = sharedFarmViewHolder.dateTime;
            dateTimeView.setVisibility(View.VISIBLE);

            // sharedAt is used as milliseconds as it is. The pattern gives a 12-hour time with an
            // AM/PM marker, and Calendar.getInstance uses the device's default time zone.
            DateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(satelliteItem.sharedAt);

            dateTimeView.setText(simpleDateFormat.format(calendar.getTime()));
        } else {
            sharedFarmViewHolder.dateTime.setVisibility(View.GONE);
        }

        sharedFarmViewHolder.farmId.setText("ID: " + satelliteItem.farmId);
        // The listener gets this adapter and the position captured at bind time, which is why the
        // lint warning on the final position parameter is suppressed.
        sharedFarmViewHolder.itemView.setOnClickListener(new SatelliteItemClickListener(this, i));

    }
}
