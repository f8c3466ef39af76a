/*
 * A GET StringRequest that caches every response it parses, whatever the server's cache headers
 * say. parseNetworkResponse reuses or creates a Volley Cache.Entry, gives it a 10-second soft
 * expiry and a 24-hour hard expiry, copies the date headers, and decodes the body with the charset
 * from the headers. The delivery and error overrides only pass through to StringRequest.
 */
package com.norlelio.renletia.navDrawer;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;


public class FarmDetailsStringRequest extends StringRequest {
    public FarmDetailsStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
            byte[] body = response.data;
            Map<String, String> headers = response.headers;
            // parseCacheHeaders returns null when the headers forbid caching; a blank entry is
            // created so the response is cached anyway.
            if(cacheEntry == null)
            {
                cacheEntry = new Cache.Entry();
            }
            long timeNow = System.currentTimeMillis();
            // For 10 s (10,000 ms) the cached copy is served without a network call; after that
            // Volley serves it and also refreshes it, until ttl is reached 86,400,000 ms (24 h)
            // after the response.
            long softExpire = 10000 + timeNow;
            long ttl = timeNow + 3600 * 24 * 1000;
            cacheEntry.data = body;
            cacheEntry.softTtl = softExpire;
            cacheEntry.ttl = ttl;
            // Date and Last-Modified are kept so later refreshes can be conditional requests.
            String header = headers.get("Date");
            if(header != null)
                cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(header);
            header = headers.get("Last-Modified");
            if(header != null)
                cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(header);
            cacheEntry.responseHeaders = headers;
             // The body is decoded with the charset named in Content-Type, or ISO-8859-1 when none
             // is given.
             parsed = new String(body, HttpHeaderParser.parseCharset(headers, "ISO-8859-1"));
            return Response.success(parsed, cacheEntry);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name turns the response into a ParseError, delivered through the
            // error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverResponse(String response) {
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }
}
