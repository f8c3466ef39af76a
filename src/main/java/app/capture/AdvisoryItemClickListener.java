/*
 * Handles a tap on an image in the capture grid. An image whose flag is "1" only gets an alert
 * asking for a clearer photo. Any other image starts a GET for the farm's crop advisory, and the
 * tapped item's id and url field are passed to CropDataResponseListener, with the url field also
 * going to VolleyErrorHandler.
 */
package app.capture;

import android.view.View;
import android.widget.AdapterView;

import app.dialogs.AlertDialogs;
import app.dialogs.LoadingDialog;
import app.ui.RequestRetryHelper;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norlelio.renletia.CaptureImg.CaptureImage2;
import com.norlelio.renletia.R;

public final
class AdvisoryItemClickListener
		implements AdapterView.OnItemClickListener {
	public final CaptureImage2 activity;

	public AdvisoryItemClickListener(CaptureImage2 activity) {
		this.activity = activity;
	}

	@Override
	final public void onItemClick(AdapterView parent, View view, int position, long id) {
		CaptureImage2 target = this.activity;


		System.out.println("selImgId: " + target.imageItems.get(position).id);

		if (!target.imageItems.get(position).flag.equals("1")) {
			String cropId = target.imageItems.get(position).url;
			String imageId = target.imageItems.get(position).id;

			System.out.println("advisuty");
			LoadingDialog.show(target, true);
			// Nothing about the tapped image goes into the query; only apiKey and farmId are sent,
			// and the image's id and url field travel with the listeners instead.
			String url = target.getString(R.string.baseUrl) + "user/crop/get/advisory?key=" + target.apiKey + "&farm_id=" + target.farmId;
			// A one-element array, so that any code holding the same reference can flip the flag.
			boolean[] advFound = new boolean[]{false};


			StringRequest post = new StringRequest(Request.Method.GET, url, new CropDataResponseListener(target, imageId, cropId, advFound), new VolleyErrorHandler(target, cropId, 0));
			RequestQueue queue = Volley.newRequestQueue(target);
			RequestRetryHelper.applyRetryPolicy(1.0f, 20000, 1, post);
			queue.add(post);

		} else {
			AlertDialogs.show(target, "Improper Image.",
					"The image doesn't cover the affected part of the crop. Please delete the image and take a clear picture of the affected part of the crop.", false);
		}


	}

}
