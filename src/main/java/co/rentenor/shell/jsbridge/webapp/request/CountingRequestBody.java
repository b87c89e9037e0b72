/*
 * Wraps another OkHttp request body so that uploads report progress. Content type and length come
 * from the wrapped body. When OkHttp writes the body, the bytes pass through a counting sink,
 * which adds up how many bytes have passed and passes the running total and the expected length to
 * a listener after each chunk.
 */
package co.rentenor.shell.jsbridge.webapp.request;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody {
    
    protected RequestBody delegate;
    protected Listener listener;
    /**
     * Replaced on each writeTo call, so the count starts again at zero if the body is written more
     * than once.
     */
    protected CountingSink countingSink;
    
    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }
    
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }
    
    @Override
    public long contentLength() {
        // -1 is OkHttp's value for an unknown length; it is also returned when the wrapped body
        // throws.
        long contentLength = -1;
        try {
            contentLength = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return contentLength;
    }
    
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        countingSink = new CountingSink(sink);
        BufferedSink bufferedSink = Okio.buffer(countingSink);
        delegate.writeTo(bufferedSink);
        // Without this flush, bytes still held in the buffer would not reach the counting sink,
        // and the last progress report would be missing.
        bufferedSink.flush();
    }

    /**
     * Forwards writes to the wrapped sink and reports the running byte count to the listener.
     */
    public final class CountingSink extends ForwardingSink {

        private long bytesWritten = 0;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public final void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            // For a 20000-byte body written in chunks of 8192, 8192 and 3616 bytes, the listener
            // sees 8192/20000, 16384/20000 and 20000/20000. The count grows only after the
            // forwarded write succeeds, and a null listener throws on the first chunk.
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }

    public interface Listener {

        /**
         * totalBytes is -1 when the length is unknown.
         */
        void onRequestProgress(long currentBytes, long totalBytes);
    }
    
}
