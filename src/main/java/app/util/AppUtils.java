/*
 * Stateless static helpers called from many screens. The storage permission check and request both
 * take their list from storagePermissions, which depends on the Android version, so they always
 * ask about the same permissions. The location helpers reach GoogleLocationService only through
 * intents carrying its start and stop actions.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norlelio.renletia.R;
import com.norlelio.renletia.locationServices.GoogleLocationService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Small static helpers shared by the screens: network, permissions, keyboard, locale, location service. */
public final class AppUtils {

    /** Request code of the storage permission request (handled as 75 by the screens). */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 75;

    private AppUtils() {
    }

    /**
     * A network that is connected or still connecting counts as available; a missing manager or no
     * active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private static String[] storagePermissions() {
        // Android 13 and later use the image media read permission; older versions use the
        // external storage read and write pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * True only when every listed permission is granted; for example, on Android 10 to 12 only the
     * read permission is checked, since write is skipped there.
     */
    public static boolean hasStoragePermission(Context context) {
        for (String permission : storagePermissions()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // Scoped storage: writing to the app's own folders needs no permission.
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestStoragePermissions(Activity activity) {
        // The result arrives in the activity's onRequestPermissionsResult with request code 75.
        ActivityCompat.requestPermissions(activity, storagePermissions(), STORAGE_PERMISSION_REQUEST_CODE);
    }

    public static boolean hasLocationPermission(Context context) {
        // Only fine location counts; a user who grants approximate location alone gets false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True while GoogleLocationService runs in the foreground. */
    public static boolean isLocationServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                // The service must match by class name and be in the foreground; a running
                // background instance counts as not running.
                if (GoogleLocationService.class.getName().equals(service.service.getClassName()) && service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts the location service unless it is already running. */
    public static void ensureLocationServiceRunning(Context context) {
        // Because of the foreground test, a service running only in the background is sent the
        // start action again.
        if (!isLocationServiceRunning(context)) {
            Intent intent = new Intent(context.getApplicationContext(), GoogleLocationService.class);
            intent.setAction(GoogleLocationService.ACTION_START);
            context.startService(intent);
        }
    }

    public static void stopLocationService(Context context) {
        // Stopping is sent as an intent carrying ACTION_STOP for the service to handle, not
        // through stopService.
        Intent intent = new Intent(context.getApplicationContext(), GoogleLocationService.class);
        intent.setAction(GoogleLocationService.ACTION_STOP);
        context.startService(intent);
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, a fresh view stands in so there is still a view to take a window
        // token from.
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** True when the field holds no text other than spaces. */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // colorRes is a colour resource id, resolved to a colour value before it is applied.
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /** The app's resources in English, whatever the chosen language (crop names are stored in English). */
    public static Resources getEnglishResources(Context context) {
        // The configuration is copied so the screen's own configuration keeps its language; only
        // the new context uses English.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        return context.createConfigurationContext(configuration).getResources();
    }

    /** The crop's name in the current language: the English crop_type entry mapped to the same index. */
    public static String localizeCropType(Context context, String englishCropType) {
        String[] english = getEnglishResources(context).getStringArray(R.array.crop_type);
        String[] localized = context.getResources().getStringArray(R.array.crop_type);
        // Both arrays are walked by index up to the shorter length; an English match at index i
        // returns localized[i], and no match returns the input unchanged.
        for (int i = 0; i < english.length && i < localized.length; i++) {
            if (english[i].equalsIgnoreCase(englishCropType)) {
                return localized[i];
            }
        }
        return englishCropType;
    }

    /** The yyyy-MM-dd date (userUpload.sowingDate's format) the given number of days ago ("" for an empty age). */
    public static String daysSince(String cropAge) {
        if (!cropAge.equals("")) {
            // The age is in days and one day is 86400000 ms; the long literal keeps the product
            // from overflowing int, since for example 30 days give 2592000000 ms, above the int
            // maximum.
            long millis = new Date().getTime() - Long.parseLong(cropAge.trim()) * 86400000L;
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
        }
        return "";
    }
}
