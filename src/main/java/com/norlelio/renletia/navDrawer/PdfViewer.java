/*
 * Displays a PDF whose address comes in the "pdfURL" intent extra. onCreate makes a cache folder
 * on external storage and builds a per-farm file name from FarmDetails. It then deletes any
 * earlier copy, opens a loading dialog that cannot be cancelled, and starts a PdfDownloadTask on a
 * new thread. The dialog's widgets are held in public fields, which are replaced each time
 * showLoadingDialog(true) rebuilds the dialog.
 */
package com.norlelio.renletia.navDrawer;

import android.app.DownloadManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.farm.listeners.PdfDownloadTask;

import com.norlelio.renletia.R;

import es.voghdev.pdfviewpager.library.VerticalPdfViewPager;

import java.io.File;

import app.ui.support.AppContext;

import app.renletia.handlers.NavClickListener;

public class PdfViewer extends AppContext {
    public VerticalPdfViewPager pdfView;
    public File pdfFile;
    public AlertDialog loadingDialog;
    public DownloadManager downloadManager;
    public long downloadId;

    public LinearLayout loadingLayout;
    public ProgressBar loadingProgress;
    public TextView loadingText;
    public Button cancelButton;

    public static final int DEFAULT_STATE = 0;
    public boolean loadingFlag = false;


    /**
     * A dialog already on screen is dismissed first, so this method keeps at most one loading
     * dialog visible. Each show inflates a fresh view and points loadingProgress, loadingLayout,
     * loadingText and cancelButton at the new widgets. Any exception, such as a null window, is
     * swallowed, so a failure leaves no dialog rather than ending the activity.
     */
    public final void showLoadingDialog(boolean show) {
        try {
            if (show) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.my_dialog);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dailog_pdf_loading, null);
                loadingProgress=(ProgressBar)dialogView.findViewById(R.id.loadingProgressPDF);
                loadingLayout=(LinearLayout)dialogView.findViewById(R.id.loadingll);
                loadingText=(TextView)dialogView.findViewById(R.id.loadingtextPDF);

                cancelButton=(Button)dialogView.findViewById(R.id.cancelDownload);

                    builder.setView(dialogView);
                loadingDialog = builder.create();
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Back presses and outside touches do not close this dialog; it goes away only
                // through an explicit dismiss such as showLoadingDialog(false).
                loadingDialog.setCancelable(false);
                loadingDialog.show();

            } else {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        pdfView = findViewById(R.id.pdfView);

        Bundle bundle = getIntent().getExtras();

        // If the extra is absent, nothing is downloaded, no dialog is built and pdfFile stays
        // null.
        String pdfURL = "";
        if (bundle != null) {
            if (bundle.containsKey("pdfURL")) {
                pdfURL = bundle.getString("pdfURL");
                System.out.println("uuurrrll: " + pdfURL);

                // mkdirs also creates any missing parent folders, and its result is not checked.
                File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/cache/");

                if (!file.exists()) {
                    file.mkdirs();
                }
                // Spaces are stripped from the farm name, so a farm "Green Field" with id 42 gives
                // "GreenField_42.pdf". The same farm always maps to the same file.
                pdfFile = new File(file, FarmDetails.farmName.replaceAll(" ", "") + "_" + FarmDetails.farmId + ".pdf");
                showLoadingDialog(true);

                // Any earlier copy is removed before the download starts, so an old file is not
                // left in place of the new one.
                try {
                    if (pdfFile.exists()) {
                        pdfFile.delete();
                    }
                } catch (Exception ignored) {

                }

                // Only a failure to create or start the thread is caught here. Errors thrown
                // inside the task happen on the other thread and cannot reach this handler, so
                // this branch closes the dialog only for start-up failures.
                try {
                    new Thread(new PdfDownloadTask(1, this, pdfURL)).start();
                } catch (Exception e) {
                    showLoadingDialog(false);
                    e.printStackTrace();
                }
            }
        }

        // The cancel button belongs to the loading dialog, which only a pdfURL extra builds.
        if (cancelButton != null)
            cancelButton.setOnClickListener(new NavClickListener(5,this));
    }
}
