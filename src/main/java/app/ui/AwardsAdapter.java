/*
 * Shows a list of award entries in a RecyclerView. onCreateViewHolder inflates item_awards, and
 * each holder looks up its four views once. onBindViewHolder then copies the date, title,
 * description and icon resource of the item at the given position. The list is kept by reference,
 * so getItemCount reads its current size on each call.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.AwardItem;

public final class AwardsAdapter extends RecyclerView.Adapter<AwardsAdapter.AwardViewHolder> {
    public final Context context;
    public final ArrayList<AwardItem> awards;

    public final class AwardViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateView;
        public final TextView descView;
        public final ImageView iconView;
        public final TextView titleView;

        /**
         * Looks the views up once per inflated row, so binding a recycled row only sets values;
         * each id must exist in item_awards or the field is null and binding fails.
         */
        public AwardViewHolder(View itemView) {
            super(itemView);
            this.dateView = itemView.findViewById(R.id.awarddate);
            this.titleView = itemView.findViewById(R.id.awardtitle);
            this.descView = itemView.findViewById(R.id.awarddesc);
            this.iconView = itemView.findViewById(R.id.imgicon);
        }
    }

    @NonNull
    public AwardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the row's layout params are resolved.
        return new AwardViewHolder(
                LayoutInflater.from(this.context).inflate(R.layout.item_awards, parent, false)
        );
    }

    public AwardsAdapter(Context context, ArrayList<AwardItem> awards) {
        this.context = context;
        this.awards = awards;
    }

    public int getItemCount() {
        return this.awards.size();
    }

    /**
     * Returns the default type, so every row shares one layout and one holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull AwardViewHolder holder, int position) {
        AwardItem awardItem = awards.get(position);

        holder.dateView.setText(awardItem.date);
        holder.titleView.setText(awardItem.title);
        holder.descView.setText(awardItem.description);
        // iconRes is a drawable resource id, and it is set on every bind so that a recycled row
        // never keeps the icon of an earlier item.
        holder.iconView.setImageResource(awardItem.iconRes);
    }
}
