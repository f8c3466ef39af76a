/*
 * Toggles the image advisory card. Each time the card opens, it fetches the farm's image list over
 * Volley; FarmImagesListener handles the answer and VolleyErrorLogger handles a failure.
 */
package app.farm;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.R;
import com.norlelio.renletia.navDrawer.FarmDetails;

/**
 * Expands or collapses the image advisory card; on expand the farm's captured images are listed
 * (retrieve/image, as the capture screens list them) into the card's thumbnails.
 */
public final class ImageAdvisoryCardClickListener implements View.OnClickListener {
    public final FarmDetails farmDetails;
    public final CardView card;
    public final int kind;

    public ImageAdvisoryCardClickListener(FarmDetails farmDetails, CardView card, int kind) {
        this.farmDetails = farmDetails;
        this.card = card;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FarmDetails fd = farmDetails;
        // The card's own visibility is the state, so INVISIBLE counts as collapsed and a click on
        // it shows the card and loads.
        boolean expanded = card.getVisibility() == View.VISIBLE;
        card.setVisibility(expanded ? View.GONE : View.VISIBLE);
        // Only opening loads, and every opening sends a fresh request on a new request queue.
        if (!expanded) {
            // Built from the static FarmDetails.farmId, which the farm screens share, and this
            // activity's apiKey.
            String url = fd.getString(R.string.baseUrl) + "retrieve/image?farm_id=" + FarmDetails.farmId + "&key=" + fd.apiKey;
            FarmImagesListener listener = new FarmImagesListener(fd);
            Volley.newRequestQueue(fd).add(new StringRequest(Request.Method.GET, url, listener, new VolleyErrorLogger(1)));
        }
    }
}
