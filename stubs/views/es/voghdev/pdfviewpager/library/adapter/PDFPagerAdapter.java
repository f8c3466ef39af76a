// Stand-in for PdfViewPager's PDFPagerAdapter (not served): see README, "Stand-ins".
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;

/**
 * The library's subclass makes pages zoomable; here it adds nothing to the base adapter.
 */
public class PDFPagerAdapter extends BasePDFPagerAdapter {

    public PDFPagerAdapter(Context context, String pdfPath) {
        super(context, pdfPath);
    }
}
