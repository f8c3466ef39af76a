/*
 * Serves four callback interfaces from one object. Each callback casts target to the screen it
 * belongs to, so the listener must be registered only with the matching screen, or the cast throws
 * ClassCastException. The constructor keeps target and, when it is a NotificationList, also keeps
 * a typed reference to it in activity.
 */
package app.events;

import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlelio.renletia.FirebaseNotification.NotificationList;
import com.norlelio.renletia.R;
import com.norlelio.renletia.addFarms.AddGardenTerrace;
import com.norlelio.renletia.navDrawer.NewhomeFragment;
import com.norlelio.renletia.payment.PaymentGate;

import android.view.View;

import app.dialogs.LoadingDialog;
import app.ui.NotificationAdapter;
import app.util.AppUtils;

/**
 * One listener for four screens; target decides the role: NewhomeFragment (pull to refresh),
 * NotificationList (the adapter's delete callback, which hosts the confirmation dialog),
 * AddGardenTerrace (a map tap places the garden marker), PaymentGate (payment/info error).
 */
public final class NotificationRemoveListener implements SwipeRefreshLayout.OnRefreshListener,
        NotificationAdapter.ItemDeleteCallback, GoogleMap.OnMapClickListener, Response.ErrorListener {
    public final Object target;
    public final NotificationList activity;

    public NotificationRemoveListener(Object target) {
        this.target = target;
        // activity is null for the other three screens.
        this.activity = target instanceof NotificationList ? (NotificationList) target : null;
    }

    @Override
    public final void onRefresh() {
        NewhomeFragment fragment = (NewhomeFragment) target;
        // The refresh spinner stops at once, whether or not a fetch follows; when there is no
        // connection, only a short toast is shown.
        fragment.swipeRefresh.setRefreshing(false);
        if (AppUtils.isNetworkAvailable(fragment.requireActivity())) {
            fragment.fetchHomeData();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.nointernetconn), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        AddGardenTerrace terrace = (AddGardenTerrace) target;
        // The previous marker is removed first, so the map holds a single garden marker. The new
        // marker is titled with the farm name typed so far.
        if (terrace.marker != null) terrace.marker.remove();
        terrace.marker = terrace.googleMap.addMarker(new MarkerOptions().position(latLng).title(terrace.farmNameView.getText().toString()));
        // The tapped point is kept in lastLatLng, and the finish button becomes visible only once
        // a point exists.
        terrace.lastLatLng = latLng;
        terrace.finishButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Handles an error from a payment or info request: it prints the stack trace, closes the
        // shared loading dialog and shows a try-again toast.
        PaymentGate paymentGate = (PaymentGate) target;
        error.printStackTrace();
        LoadingDialog.show(paymentGate, false);
        Toast.makeText(paymentGate, paymentGate.getString(R.string.tryagainlater), Toast.LENGTH_SHORT).show();
    }
}
