/*
 * Shows a bundled PDF offline. On first open the "pdf" asset folder is copied into productPDF
 * under the app's external files directory; then a file is chosen by the saved language and handed
 * to a vertical pager through loadPdf. The copy runs only when that folder is missing or empty, so
 * files already there are reused.
 */
package com.norlelio.renletia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;
import app.ui.support.AppContext;

import es.voghdev.pdfviewpager.library.VerticalPdfViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFViewerOffline extends AppContext {
  public File pdfDir;

  /**
   * Recursively copies an asset folder, treating names that contain a dot as files and the rest as
   * subfolders. For example, "pdf/guide.pdf" is written to outputDirPath/guide.pdf, while
   * "pdf/extra" is copied into outputDirPath/extra. A failed file sets the result to false but the
   * loop carries on; a failure to list the folder returns false.
   */
  public static boolean copyAssetsDir(AssetManager assetManager, String assetsDirPath, String outputDirPath) {
    try {
      String[] assetNamesList = assetManager.list(assetsDirPath);
      new File(outputDirPath).mkdirs();
      boolean ret = true;
      for (String assetName : assetNamesList) {
        if (assetName.contains(".")) {
          String assetFilePath = assetsDirPath + "/" + assetName;
          String outputFilePath = outputDirPath + "/" + assetName;

          // Both streams are closed even when a read or write fails.
          try (InputStream in = assetManager.open(assetFilePath);
               OutputStream out = new FileOutputStream(outputFilePath)) {
            new File(outputFilePath).createNewFile();

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
            while ((len = in.read(buf)) != -1) {
              out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
          } catch (Exception e) {
            e.printStackTrace();
            ret = false;
          }
        } else {
          String subAssetsDirPath = assetsDirPath + "/" + assetName;
          String subOutputDirPath = outputDirPath + "/" + assetName;
          // The &= keeps the result false once any nested copy has failed.
          ret &= copyAssetsDir(assetManager, subAssetsDirPath, subOutputDirPath);
        }
      }
      return ret;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  /**
   * Opens pdfFile from pdfDir in the pager; a failure to build the adapter or find the view is
   * printed instead of thrown.
   */
  public void loadPdf(String pdfFile) {
    //load PDF from the copied PDF folder
    String filePath =  pdfDir + "/" + pdfFile;
    //asign adapter to the view to generate PDF view

    try{
      BasePDFPagerAdapter pdfPagerAdapter = new PDFPagerAdapter(this,filePath);
      VerticalPdfViewPager pdfViewPager = (VerticalPdfViewPager)findViewById(R.id.pdfViewOffline);
      pdfViewPager.setAdapter(pdfPagerAdapter);
      System.out.println("rerr11: " + pdfPagerAdapter.getCount() + "\n"+ filePath);
    }catch (Exception e){
      System.out.println("rerrof: " + e);
    }

  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pdfviewer_offline);
    setTitle(getString(R.string.viewfarmboundary));
    pdfDir = new File(Environment.getExternalStorageDirectory() + "/"
            + "Android/data/" + getApplicationContext().getPackageName()
            + "/files/" + "productPDF/");

    // copy the bundled PDFs when the folder is missing or empty
    try {
      // listFiles returns null when the folder does not exist yet, and that case also triggers the
      // copy.
      if (pdfDir.listFiles() == null || pdfDir.listFiles().length == 0) {
        copyAssetsDir(getAssets(), "pdf", pdfDir.getAbsolutePath());
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    //choose the PDF by the saved language
    SharedPreferences prefs;
    prefs = getSharedPreferences("Settings", Context.MODE_PRIVATE);
    // An empty or unset "My_Lang" falls through to mgben.pdf; only "kn", in any letter case,
    // selects mgbkn.pdf.
    String localeValue = prefs.getString("My_Lang", ""); // getting language
    String pdf_filename = "mgben.pdf";
    if (localeValue.equalsIgnoreCase("kn")) {
      pdf_filename = "mgbkn.pdf";
    }
    loadPdf(pdf_filename);
    if (getSupportActionBar() != null)
      getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show back button
  }

}
