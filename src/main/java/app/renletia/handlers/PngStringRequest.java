package app.renletia.handlers;

import com.android.volley.toolbox.e_2;
import com.android.volley.toolbox.m_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import x1.b_2;
import x1.l_2;
import x1.n_2;
import x1.q_2;
import x1.v_2;

public final class PngStringRequest extends m_2 {
    public PngStringRequest(String url, SatDatesResponseListener listener, SatDataErrorListener errorListener) {
        super(0, url, listener, errorListener);
    }

    @Override
    public final q_2<String> parseNetworkResponse(l_2 response) {
        String parsed;
        try {
            b_2.a_2 cacheEntry = e_2.a(response);
            byte[] data = response.b;
            Map<String, String> headers = response.c;
            if (cacheEntry == null) {
                // With no entry built from the headers, a blank one is made, so every response
                // gets cached.
                cacheEntry = new b_2.a_2();
            }
            // 120000 ms is 2 minutes and 1296000000 ms is 15 days (15 × 86,400,000), both counted
            // from parse time rather than from server headers.
            long entryTime = System.currentTimeMillis();
            cacheEntry.a = data;
            cacheEntry.f = entryTime + 120000L; // 2 Minutes
            cacheEntry.e = entryTime + 1296000000L; // 15 Days

            String date = headers.get("Date");
            if (date != null) {
                cacheEntry.c = e_2.c(date);
            }
            String lastModified = headers.get("Last-Modified");
            if (lastModified != null) {
                cacheEntry.d = e_2.c(lastModified);
            }
            cacheEntry.g = headers;
            parsed = new String(data, e_2.b("ISO-8859-1", headers));
            return new q_2<>(parsed, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            n_2 error = new n_2(e);
            return new q_2<>(error);
        }
    }

    @Override
    public final void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public final void deliverError(v_2 error) {
        super.deliverError(error);
    }

    @Override
    public final v_2 parseNetworkError(v_2 error) {
        return super.parseNetworkError(error);
    }
}
