package com.selredex.apptrace.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * A response entity that records its exchange once the content has been read to its end or
 * closed, written out or consumed. A response without an entity gets an empty one and is recorded
 * at once.
 */
public class HttpResponseEntityExtension implements HttpEntity {
    private final HttpEntity impl;
    private final TransactionState state;
    private final long contentLengthFromHeader;

    public HttpResponseEntityExtension(HttpEntity entity, TransactionState state, long contentLengthFromHeader) {
        this.impl = entity != null ? entity : new ByteArrayEntity(new byte[0]);
        this.state = state;
        this.contentLengthFromHeader = contentLengthFromHeader;
        if (entity == null) {
            state.end();
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        return state.received(impl.getContent());
    }

    /** Written out or consumed, the body is not counted; Content-Length stands for it. */
    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        impl.writeTo(outstream);
        endUnread();
    }

    @Override
    public void consumeContent() throws IOException {
        impl.consumeContent();
        endUnread();
    }

    private void endUnread() {
        if (contentLengthFromHeader > 0) {
            state.setBytesReceived(state.bytesReceived + contentLengthFromHeader);
        }
        state.end();
    }

    @Override
    public boolean isRepeatable() {
        return impl.isRepeatable();
    }

    @Override
    public boolean isChunked() {
        return impl.isChunked();
    }

    @Override
    public long getContentLength() {
        return impl.getContentLength();
    }

    @Override
    public Header getContentType() {
        return impl.getContentType();
    }

    @Override
    public Header getContentEncoding() {
        return impl.getContentEncoding();
    }

    @Override
    public boolean isStreaming() {
        return impl.isStreaming();
    }
}
