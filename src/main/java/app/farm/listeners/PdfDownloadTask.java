/*
 * Enqueues the report download with the DownloadManager, then polls its row every 300 ms, passing
 * the percentage to the viewer's progress widgets on the UI thread. When the row reports success
 * the file opens in the PDF pager; on failure a toast appears and the viewer finishes. The loop
 * blocks its thread with sleeps, so this must not run on the UI thread.
 */
package app.farm.listeners;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.norlelio.renletia.navDrawer.PdfViewer;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

/**
 * Downloads the report into viewer.pdfFile through the DownloadManager (so the cancel button can
 * remove it), shows the progress, then opens the file in the viewer and hides the dialog.
 */
public final class PdfDownloadTask implements Runnable {
    public final int kind;
    public final PdfViewer viewer;
    public final String url;

    public PdfDownloadTask(int kind, PdfViewer viewer, String url) {
        this.kind = kind;
        this.viewer = viewer;
        this.url = url;
    }

    @Override
    public final void run() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(viewer.pdfFile));
        // Stored on the viewer so code outside this task can query or remove the same download.
        viewer.downloadManager = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        viewer.downloadId = viewer.downloadManager.enqueue(request);

        int status = DownloadManager.STATUS_PENDING;
        while (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
            Cursor cursor = viewer.downloadManager.query(new DownloadManager.Query().setFilterById(viewer.downloadId));
            // An empty result ends the task silently, with no change to the dialog.
            if (cursor == null || !cursor.moveToFirst()) {
                // The download was removed (cancel button).
                if (cursor != null) cursor.close();
                return;
            }
            status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            // The total is not positive until a size is known, so no percentage is shown then;
            // 512000 of 1024000 bytes gives 50.
            if (total > 0) {
                final int percent = (int) (done * 100 / total);
                viewer.runOnUiThread(() -> {
                    if (viewer.loadingProgress != null) viewer.loadingProgress.setProgress(percent);
                    if (viewer.loadingText != null) viewer.loadingText.setText(percent + "%");
                });
            }
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // An interrupt ends the task without touching the viewer.
                return;
            }
        }

        // Only STATUS_SUCCESSFUL and STATUS_FAILED leave the loop, so anything other than success
        // here is a failure.
        final boolean ok = status == DownloadManager.STATUS_SUCCESSFUL;
        viewer.runOnUiThread(() -> {
            viewer.showLoadingDialog(false);
            if (ok) {
                viewer.pdfView.setAdapter(new PDFPagerAdapter(viewer, viewer.pdfFile.getAbsolutePath()));
            } else {
                Toast.makeText(viewer, "Download failed", Toast.LENGTH_SHORT).show();
                viewer.finish();
            }
        });
    }
}
