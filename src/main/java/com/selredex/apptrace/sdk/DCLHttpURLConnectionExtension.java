/*
 * Wraps an HttpURLConnection so that one TransactionState follows the call. The first request,
 * response or header call runs begin(), which stamps the start time and copies the method and
 * request headers. response() stores the status once, and the body streams it hands out count
 * bytes and end the record. A failure on connect, output, status or input ends the record through
 * fail() before the exception is rethrown. Configuration calls go straight to the wrapped
 * connection, so the overridden methods never read this object's inherited fields.
 */
package com.selredex.apptrace.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * An HttpURLConnection that hands every call to the connection it wraps and records the exchange
 * once: when the response body has been read to its end or closed, on disconnect, or when the
 * connection fails.
 */
public class DCLHttpURLConnectionExtension extends HttpURLConnection {
    /**
     * The real connection that carries the request.
     */
    private final HttpURLConnection impl;
    /**
     * Shared with the streams handed out, which add byte counts and end the record.
     */
    private final TransactionState state = new TransactionState();
    /**
     * Set by the first begin(); disconnect() records only an exchange that has begun.
     */
    private boolean begun;

    /**
     * The URL string is taken from the wrapped connection, and begin() also uses it to seed
     * bytesSent.
     */
    public DCLHttpURLConnectionExtension(HttpURLConnection impl, String event) {
        super(impl.getURL());
        this.impl = impl;
        state.event = event;
        state.setUrl(impl.getURL().toString());
    }

    /** The request's method and headers can be read only until it goes out. */
    private void begin() {
        // Later calls return here, so the start time and header copy come only from the first
        // call.
        if (begun) {
            return;
        }
        begun = true;
        state.startTime = System.currentTimeMillis();
        state.setHttpMethod(impl.getRequestMethod());
        StringBuilder headers = new StringBuilder();
        try {
            // getRequestProperties() throws IllegalStateException once the connection is
            // connected; the catch then keeps whatever was gathered, which may be nothing.
            for (Map.Entry<String, List<String>> header : impl.getRequestProperties().entrySet()) {
                for (String value : header.getValue()) {
                    // Each value becomes its own pair, so a key with two values appears twice:
                    // Accept with [a, b] gives {"Accept":"a","Accept":"b"}.
                    headers.append(headers.length() == 0 ? "{" : ",").append("\"" + Utils.jsonEscape(header.getKey()) + "\":\"" + Utils.jsonEscape(value) + "\"");
                }
            }
        } catch (Exception e) {
        }
        state.requestHeader = headers.length() == 0 ? "{}" : headers.append("}").toString();
        // Starts the sent count from the lengths of the URL and header text, e.g. a 20-character
        // URL and "{}" give 22; the stream from getOutputStream() adds the body bytes.
        state.setBytesSent(state.url.length() + state.requestHeader.length());
    }

    private void response() throws IOException {
        begin();
        // Zero means no status has been asked for yet; once a value is stored, even -1 from the
        // connection, it is not asked for again.
        if (state.statusCode == 0) {
            try {
                state.setStatusCode(impl.getResponseCode());
            } catch (IOException e) {
                // A failure here ends the record with an error code and then reaches the caller
                // unchanged.
                state.fail(e);
                throw e;
            }
        }
    }

    /**
     * begin() runs first because once the wrapped connection connects, its request headers can no
     * longer be read.
     */
    @Override
    public void connect() throws IOException {
        begin();
        try {
            impl.connect();
        } catch (IOException e) {
            state.fail(e);
            throw e;
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        begin();
        try {
            return state.sent(impl.getOutputStream());
        } catch (IOException e) {
            state.fail(e);
            throw e;
        }
    }

    /**
     * The status is stored before the body stream opens, so it is already in the record when the
     * stream ends it.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        response();
        try {
            return state.received(impl.getInputStream());
        } catch (IOException e) {
            state.fail(e);
            throw e;
        }
    }

    /**
     * Does not call begin(); a null error stream stays null and records nothing, while a wrapped
     * one ends the record when it is read to its end or closed.
     */
    @Override
    public InputStream getErrorStream() {
        InputStream in = impl.getErrorStream();
        return in == null ? null : state.received(in);
    }

    /**
     * The second call to the wrapped connection returns the status it already fetched.
     */
    @Override
    public int getResponseCode() throws IOException {
        response();
        return impl.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        response();
        return impl.getResponseMessage();
    }

    /**
     * end() does nothing if the body stream has already ended the record, and a connection that
     * never began is not recorded at all.
     */
    @Override
    public void disconnect() {
        if (begun) {
            state.end();
        }
        impl.disconnect();
    }

    /**
     * Plain delegations: settings and request properties go to the wrapped connection and not to
     * this object's inherited fields.
     */
    @Override public boolean usingProxy() { return impl.usingProxy(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { impl.setRequestMethod(method); }
    @Override public String getRequestMethod() { return impl.getRequestMethod(); }
    @Override public void setInstanceFollowRedirects(boolean followRedirects) { impl.setInstanceFollowRedirects(followRedirects); }
    @Override public boolean getInstanceFollowRedirects() { return impl.getInstanceFollowRedirects(); }
    @Override public void setFixedLengthStreamingMode(int contentLength) { impl.setFixedLengthStreamingMode(contentLength); }
    @Override public void setFixedLengthStreamingMode(long contentLength) { impl.setFixedLengthStreamingMode(contentLength); }
    @Override public void setChunkedStreamingMode(int chunkLength) { impl.setChunkedStreamingMode(chunkLength); }
    @Override public void setConnectTimeout(int timeout) { impl.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return impl.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { impl.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return impl.getReadTimeout(); }
    @Override public void setDoInput(boolean doInput) { impl.setDoInput(doInput); }
    @Override public boolean getDoInput() { return impl.getDoInput(); }
    @Override public void setDoOutput(boolean doOutput) { impl.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return impl.getDoOutput(); }
    @Override public void setAllowUserInteraction(boolean allow) { impl.setAllowUserInteraction(allow); }
    @Override public boolean getAllowUserInteraction() { return impl.getAllowUserInteraction(); }
    @Override public void setUseCaches(boolean useCaches) { impl.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return impl.getUseCaches(); }
    @Override public void setDefaultUseCaches(boolean useCaches) { impl.setDefaultUseCaches(useCaches); }
    @Override public boolean getDefaultUseCaches() { return impl.getDefaultUseCaches(); }
    @Override public void setIfModifiedSince(long ifModifiedSince) { impl.setIfModifiedSince(ifModifiedSince); }
    @Override public long getIfModifiedSince() { return impl.getIfModifiedSince(); }
    @Override public void setRequestProperty(String key, String value) { impl.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { impl.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return impl.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return impl.getRequestProperties(); }
    @Override public java.net.URL getURL() { return impl.getURL(); }
    /**
     * These getters make the wrapped connection send the request, so begin() runs first to catch
     * the method and headers while they can still be read.
     */
    @Override public int getContentLength() { begin(); return impl.getContentLength(); }
    @Override public long getContentLengthLong() { begin(); return impl.getContentLengthLong(); }
    @Override public String getContentType() { begin(); return impl.getContentType(); }
    @Override public String getContentEncoding() { begin(); return impl.getContentEncoding(); }
    @Override public long getExpiration() { begin(); return impl.getExpiration(); }
    @Override public long getDate() { begin(); return impl.getDate(); }
    @Override public long getLastModified() { begin(); return impl.getLastModified(); }
    @Override public String getHeaderField(String name) { begin(); return impl.getHeaderField(name); }
    @Override public String getHeaderField(int n) { begin(); return impl.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { begin(); return impl.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { begin(); return impl.getHeaderFields(); }
    @Override public int getHeaderFieldInt(String name, int defaultValue) { begin(); return impl.getHeaderFieldInt(name, defaultValue); }
    @Override public long getHeaderFieldLong(String name, long defaultValue) { begin(); return impl.getHeaderFieldLong(name, defaultValue); }
    @Override public long getHeaderFieldDate(String name, long defaultValue) { begin(); return impl.getHeaderFieldDate(name, defaultValue); }
    @Override public Object getContent() throws IOException { begin(); return impl.getContent(); }
    @Override public Object getContent(Class[] classes) throws IOException { begin(); return impl.getContent(classes); }
    /**
     * Passes through without begin(), as toString() does.
     */
    @Override public Permission getPermission() throws IOException { return impl.getPermission(); }
    @Override public String toString() { return impl.toString(); }
}
