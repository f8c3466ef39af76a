/*
 * Feeds question-and-answer pairs to a RecyclerView. onCreateViewHolder inflates faq_item, the
 * holder finds the question and answer TextViews once, and onBindViewHolder copies the two strings
 * of the item at the given position into them.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlelio.renletia.R;

import java.util.ArrayList;

import app.model.FaqItem;

public final class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
    public final Context context;
    public final ArrayList<FaqItem> items;

    public final class FaqViewHolder extends RecyclerView.ViewHolder {
        public final TextView answerView;
        public final TextView questionView;

        /**
         * Looks up both TextViews once per inflated row, so binding a recycled row only sets text.
         */
        public FaqViewHolder(View view) {
            super(view);
            this.questionView = view.findViewById(R.id.faqque);
            this.answerView = view.findViewById(R.id.faqans);
        }
    }

    @NonNull
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new FaqViewHolder(LayoutInflater.from(this.context).inflate(R.layout.faq_item, viewGroup, false));
    }

    public FaqAdapter(Context context, ArrayList<FaqItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqViewHolder holder, int position) {
        FaqItem item = items.get(position);
        holder.questionView.setText(item.question);
        holder.answerView.setText(item.answer);
    }
}
