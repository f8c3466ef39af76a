/*
 * A Volley GET string request that replaces the server's caching rules with fixed ones: each
 * response is cached for fifteen days and counts as fresh for two minutes. Successes and errors go
 * to the SatDatesResponseListener and SatDataErrorListener passed in. The deliver and error
 * overrides only forward to StringRequest.
 */
package app.renletia.handlers;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class PngStringRequest extends StringRequest {
    public PngStringRequest(String url, SatDatesResponseListener listener, SatDataErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            byte[] data = response.data;
            Map<String, String> headers = response.headers;
            // parseCacheHeaders gives null when the server forbids caching, so a new entry is made
            // here and the response is cached anyway.
            if (cacheEntry == null) {
                cacheEntry = new Cache.Entry();
            }
            long entryTime = System.currentTimeMillis();
            cacheEntry.data = data;
            // With entryTime 1,000,000 ms, softTtl is 1,120,000 and ttl is 1,297,000,000. Between
            // those two times, Volley hands back the cached body and also refreshes it from the
            // network.
            cacheEntry.softTtl = entryTime + 120000L; // 2 Minutes
            cacheEntry.ttl = entryTime + 1296000000L; // 15 Days

            String date = headers.get("Date");
            if (date != null) {
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(date);
            }
            String lastModified = headers.get("Last-Modified");
            if (lastModified != null) {
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified);
            }
            cacheEntry.responseHeaders = headers;
            // When Content-Type carries no charset, the body is decoded as ISO-8859-1.
            parsed = new String(data, HttpHeaderParser.parseCharset(headers, "ISO-8859-1"));
            return Response.success(parsed, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            ParseError error = new ParseError(e);
            return Response.error(error);
        }
    }

    @Override
    public final void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public final void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public final VolleyError parseNetworkError(VolleyError error) {
        return super.parseNetworkError(error);
    }
}
