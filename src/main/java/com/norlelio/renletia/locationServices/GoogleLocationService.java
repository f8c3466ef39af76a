/*
 * Foreground service that requests fixes from the GPS and network providers when it is started.
 * Each fix, and first the last known one, is rebroadcast to this app's receivers as double extras.
 * updatesRequested guards against registering twice and makes sure updates are removed only after
 * they were requested. A SecurityException, or the stop action, removes the notification and ends
 * the service.
 */
package com.norlelio.renletia.locationServices;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.norlelio.renletia.R;

/**
 * Foreground service that follows the device position while a screen needs it. Started with the
 * action "startLocationService", stopped with "stopLocationService"; every fix is broadcast inside
 * the app as "LOCATION_UPDATE" with the double extras latitude, longitude and accuracy (metres).
 */
public class GoogleLocationService extends Service {

    public static final String ACTION_START = "startLocationService";
    public static final String ACTION_STOP = "stopLocationService";
    public static final String ACTION_LOCATION_UPDATE = "LOCATION_UPDATE";

    private static final String CHANNEL_ID = "location_service";
    private static final int NOTIFICATION_ID = 175;
    /**
     * Updates are requested at most every 2 seconds.
     */
    private static final long MIN_TIME_MS = 2000L;
    /**
     * A minimum distance of zero means only time throttles updates, so a device at rest keeps
     * sending the same position.
     */
    private static final float MIN_DISTANCE_M = 0f;

    private LocationManager locationManager;
    private boolean updatesRequested;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sendLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action does nothing, and the service stays as it is.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_START.equals(action)) {
            startLocationUpdates();
        } else if (ACTION_STOP.equals(action)) {
            stopLocationUpdates();
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it; a
        // screen has to start it again.
        return START_NOT_STICKY;
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // The notification is posted before the early return, so a repeated start keeps the
        // service in the foreground.
        startForeground(NOTIFICATION_ID, buildNotification());
        // A second start does not register the listener again, so fixes are not delivered twice.
        if (updatesRequested) {
            return;
        }
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // Both providers feed the same listener, so their fixes arrive interleaved; a provider
            // the device lacks is skipped.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M,
                            locationListener, Looper.getMainLooper());
                    updatesRequested = true;
                    // The last known position is sent at once so receivers get a point before the
                    // first new fix.
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null) {
                        sendLocation(last);
                    }
                }
            }
        } catch (SecurityException e) {
            // no location permission: nothing to follow
            stopLocationUpdates();
        }
    }

    private void stopLocationUpdates() {
        // Updates are removed only if they were requested, then the service leaves the foreground
        // and stops itself.
        if (locationManager != null && updatesRequested) {
            locationManager.removeUpdates(locationListener);
        }
        updatesRequested = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // STOP_FOREGROUND_REMOVE exists from API 24; older versions use the boolean form,
            // which also removes the notification.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }

    private void sendLocation(Location location) {
        Intent update = new Intent(ACTION_LOCATION_UPDATE);
        // setPackage limits delivery to this app, which matches the receiver registered as not
        // exported.
        update.setPackage(getPackageName());
        update.putExtra("latitude", location.getLatitude());
        update.putExtra("longitude", location.getLongitude());
        // Accuracy is widened from float so every extra can be read with getDoubleExtra.
        update.putExtra("accuracy", (double) location.getAccuracy());
        sendBroadcast(update);
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel; the channel is created only the first
        // time, when it does not exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null
                && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    @Override
    public void onDestroy() {
        // If the service is destroyed without the stop action, the listener is still removed here.
        if (locationManager != null && updatesRequested) {
            locationManager.removeUpdates(locationListener);
            updatesRequested = false;
        }
        super.onDestroy();
    }
}
