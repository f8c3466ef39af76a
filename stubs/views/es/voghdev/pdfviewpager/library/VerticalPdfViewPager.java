// Stand-in for PdfViewPager's VerticalPdfViewPager (not served): see README, "Stand-ins".
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** A plain pager for the pages of a PDFPagerAdapter; pages turn by horizontal swipes here. */
public class VerticalPdfViewPager extends ViewPager {

    /**
     * The library's constructors set up vertical paging; none is set up here.
     */
    public VerticalPdfViewPager(Context context) {
        super(context);
    }

    public VerticalPdfViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
