/*
 * Applies a Volley DefaultRetryPolicy; its parameters come in a different order from that
 * constructor's.
 */
package app.ui;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

/** Gives a Volley request its timeout, retry count and backoff. */
public final class RequestRetryHelper {

    private RequestRetryHelper() {
    }

    public static void applyRetryPolicy(float backoffMultiplier, int timeoutMs, int maxRetries, Request<?> request) {
        // For example, a timeout of 5000 ms with 2 retries and multiplier 1 gives attempts of
        // 5000, 10000 and 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier));
    }
}
