// Stand-in for PdfViewPager's BasePDFPagerAdapter (not served): see README, "Stand-ins".
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

/** One page of the PDF file per pager page, rendered with the platform's PdfRenderer. */
public class BasePDFPagerAdapter extends PagerAdapter {

    protected final Context context;
    protected final String pdfPath;
    /**
     * The renderer stays open for the adapter's whole life, and this stub has no close() to
     * release it, unlike the library's adapter.
     */
    protected PdfRenderer renderer;

    public BasePDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        this.pdfPath = pdfPath;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | RuntimeException e) { // the platform renderer can't open files on the JVM host: no pages
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        PdfRenderer.Page pdfPage = renderer.openPage(position);
        // Bitmaps take the page's size in PDF points with no quality factor, while the library's
        // adapter scales pages up by one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, pdfPage.getWidth()), Math.max(1, pdfPage.getHeight()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfPage.close();
        page.setImageBitmap(bitmap);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
