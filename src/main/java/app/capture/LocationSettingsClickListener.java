/*
 * Dialog button handler that closes the dialog and then opens the system location-source settings
 * screen through the LOCATION_SOURCE_SETTINGS action.
 */
package app.capture;

import android.content.DialogInterface;
import android.content.Intent;

import com.norlelio.renletia.CaptureImg.CaptureImage2;

public final
class LocationSettingsClickListener
		implements DialogInterface.OnClickListener {
	public final CaptureImage2 activity;

	public LocationSettingsClickListener(CaptureImage2 activity) {
		this.activity = activity;
	}

	@Override
	final public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		activity.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));

	}
}
