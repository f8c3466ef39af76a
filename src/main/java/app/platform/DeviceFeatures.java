package app.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.util.PlatformVersion;

public final class DeviceFeatures {

  /**
   * Each flag is queried once and kept for the process; null means not yet queried.
   */
  public static Boolean isWatch = null;
  public static Boolean isChina = null;
  public static Boolean isTelevision = null;
  public static Boolean isAutomotive = null;

  @TargetApi(Build.VERSION_CODES.O)
  public static boolean isAvailableOnDevice(Context context) {

    PackageManager packageManager = context.getPackageManager();
    if (isWatch == null) {
      isWatch = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH);
    }
    // Watches below API 24 always qualify; everything else depends on the "cn.google" feature.
    if (!isWatch || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (isChina == null) {
        isChina = context.getPackageManager().hasSystemFeature("cn.google");
      }
      // Even with the feature present, this returns false while PlatformVersion.isAtLeastO() holds below
      // API 30.
      if (!isChina || (PlatformVersion.isAtLeastO() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R)) {
        return false;
      }
    }

    return true;
  }
}
