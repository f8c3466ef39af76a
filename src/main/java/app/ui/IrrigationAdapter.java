package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.CropListItem;

/**
 * RecyclerView adapter for irrigation records.
 * Each row has a date, followed by Surface / Sprinkler / Drip columns,
 * and each column shows GI and IF values.
 */
public final class IrrigationAdapter extends RecyclerView.Adapter<IrrigationAdapter.IrrigationViewHolder> {

    /**
     * Held by reference from the caller, so edits to that list appear only after a notify call.
     */
    public final ArrayList<CropListItem> records;

    public IrrigationAdapter(ArrayList<CropListItem> records) {
        this.records = records;
    }

    // Creates the viewholder.
    @NonNull
    @Override
    public IrrigationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the layout for view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent but not attached, because RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(R.layout.item_irrigation_new, parent, false);

        return new IrrigationViewHolder(view);
    }

    // Binds the record at the given position
    @Override
    public void onBindViewHolder(@NonNull IrrigationViewHolder holder, int position) {
        // Put the irrigation info data into the proper text views
        CropListItem record = records.get(position);

        holder.dateText.setText("Date: " + record.date);

        // Drip column
        holder.dripGiText.setText(record.drip.gi);
        holder.dripIfText.setText(record.drip.ifValue);

        // Sprinkler column
        holder.sprinklerGiText.setText(record.sprinkler.gi);
        holder.sprinklerIfText.setText(record.sprinkler.ifValue);

        // Surface column
        holder.surfaceGiText.setText(record.surface.gi);
        holder.surfaceIfText.setText(record.surface.ifValue);
    }

    // Gets the number of records.
    @Override
    public int getItemCount() {
        return records.size();
    }

    // Holder for the row views.
    public final class IrrigationViewHolder extends RecyclerView.ViewHolder {

        // Irrigation view holder
        public final TextView dateText;
        public final TextView surfaceGiText;
        public final TextView surfaceIfText;
        public final TextView sprinklerGiText;
        public final TextView sprinklerIfText;
        public final TextView dripGiText;
        public final TextView dripIfText;


        public IrrigationViewHolder(@NonNull View itemView) {
            super(itemView);

            // Set all the irrigation views
            dateText = itemView.findViewById(R.id.date);
            // Each id must exist in item_irrigation_new; findViewById returns null for a missing
            // one and the matching setText then throws.
            surfaceGiText = itemView.findViewById(R.id.SurGI);
            surfaceIfText = itemView.findViewById(R.id.SurIF);
            sprinklerGiText = itemView.findViewById(R.id.SprGI);
            sprinklerIfText = itemView.findViewById(R.id.SprIF);
            dripGiText = itemView.findViewById(R.id.DripGI);
            dripIfText = itemView.findViewById(R.id.DripIF);
        }
    }
}
