/*
 * Reads the current process's name once from /proc/<pid>/cmdline and caches it in a static field;
 * the pid is cached the same way.
 */
package app.platform;

import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.IOUtils;

public final class ProcessUtil {

  @Nullable
  public static String cachedProcessName;
  public static int cachedPid;

  public static String getProcessName() {

    if (cachedProcessName == null) {

      int pid = cachedPid;
      // A pid of 0 means it hasn't been read yet, so Process.myPid is asked only once.
      if (pid == 0) {
        pid = android.os.Process.myPid();
        cachedPid = pid;
      }
      String processName = null;
      if (pid > 0) {
        BufferedReader in = null;
        try {
          String path = "/proc/" + pid + "/cmdline";
          // StrictMode permits disk reads only while the file is opened, and the earlier policy is
          // restored even if opening throws.
          StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
          try {
            in = new BufferedReader(new FileReader(path));
          } finally {
            StrictMode.setThreadPolicy(policy);
          }
          String line = in.readLine();
          Preconditions.checkNotNull(line);
          // Arguments in cmdline are separated by NUL characters; trim also strips trailing NULs
          // because they fall below U+0020.
          processName = line.trim();
        } catch (IOException e) {
          // The file no longer exists, or is unreadable.
        } finally {
          IOUtils.closeQuietly(in);
        }
      }
      // If the read fails, null is stored, so the next call tries the read again.
      cachedProcessName = processName;
    }
    return cachedProcessName;
  }
}
