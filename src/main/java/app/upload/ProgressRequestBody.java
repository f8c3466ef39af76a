/*
 * Decorates an OkHttp RequestBody: type and length come straight from the wrapped body, and
 * writeTo slips a counting sink beneath it.
 */
package app.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a request body and reports to the listener how much of it has been written, as a share of
 * its length (0 to 1), while OkHttp sends it.
 */
public class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final ProgressListener listener;

    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A length of -1 means unknown; the total > 0 test then skips reporting, which also avoids
        // dividing by zero.
        final long total = contentLength();
        ForwardingSink counting = new ForwardingSink(sink) {
            // The counter lives in the sink made for each writeTo call, so a repeated write starts
            // again from 0; for example, a total of 1000 with chunks of 400 then 600 reports 0.4
            // then 1.0.
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0) {
                    listener.onProgress((float) written / total);
                }
            }
        };
        BufferedSink bufferedSink = Okio.buffer(counting);
        body.writeTo(bufferedSink);
        // Flushing pushes the bytes still held in the Okio buffer through the counting sink;
        // without it the last chunk would reach neither the request nor the listener.
        bufferedSink.flush();
    }
}
