/*
 * Blocking download that must run off the main thread. It opens an HTTP connection to
 * FarmDetails.reportUrl, streams the body into the target file and always disconnects. It then
 * posts a success or failure toast back to the UI thread.
 */
package app.farm;

import android.widget.Toast;

import com.norlelio.renletia.navDrawer.FarmDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs on its own thread: copies the soil report PDF at FarmDetails.reportUrl into the given
 * file, then tells on the screen where it was saved or that the download failed.
 */
public final class DownloadRunnable implements Runnable {
    public final FarmDetails farmDetails;
    public final File file;

    public DownloadRunnable(FarmDetails farmDetails, File file) {
        this.farmDetails = farmDetails;
        this.file = file;
    }

    @Override
    public final void run() {
        // Stays false unless a 200 answer was copied in full; any other status or any exception
        // gives the failure toast.
        boolean ok = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(farmDetails.reportUrl).openConnection();
            // Timeouts in milliseconds: 20 s to connect and 60 s between reads. Either one
            // expiring throws and lands in the catch.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Try-with-resources closes both streams even when a read or write throws.
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // read returns -1 at end of stream, and only the bytes read in each round are
                    // written.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                ok = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
        final String message = ok ? "Downloaded: " + file.getAbsolutePath() : "Download failed";
        // Toasts must be shown on the UI thread, hence runOnUiThread; message is final so the
        // lambda can capture it.
        farmDetails.runOnUiThread(() -> Toast.makeText(farmDetails, message, Toast.LENGTH_LONG).show());
    }
}
