/*
 * Collects the URL, method, request header, byte counts, status and error from the connection and
 * entity wrappers, then passes them to recordHttpUrls() in end(). received() and sent() wrap the
 * body streams to keep the counts. The end of the body, a close or fail() each trigger end(),
 * which runs only once.
 */
package com.selredex.apptrace.sdk;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * One HTTP exchange, filled in while it runs and handed to the agent once, when it ends.
 */
public class TransactionState {
    public String event = "";
    public String nw_error = "";
    public String requestHeader = "";
    public String requestBody = "";
    public String responseHeader = "";
    /**
     * Set at construction; the connection wrapper resets it when the request begins.
     */
    public long startTime = System.currentTimeMillis();
    String url = "";
    String httpMethod = "";
    long bytesSent;
    long bytesReceived;
    /**
     * 0 until a status is known; fail() replaces 0 or a negative value with an error code.
     */
    int statusCode;
    private boolean ended;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Ends a failed exchange; without a status the code follows the exception as in the aspects. */
    void fail(Exception e) {
        nw_error = e.toString();
        if (statusCode <= 0) {
            // Chosen from the exception's text: "java.net.SocketTimeoutException: timeout" gives
            // -1001, an UnknownHostException -1002, an SSLHandshakeException -1010 and anything
            // else -10000. A positive status is kept.
            statusCode = nw_error.contains("SocketTimeoutException") || nw_error.contains("ConnectTimeoutException") ? -1001
                    : nw_error.contains("ConnectException") || nw_error.contains("UnknownHostException") ? -1002
                    : nw_error.contains("SSLHandshakeException") ? -1010 : -10000;
        }
        end();
    }

    /** Hands the exchange to the agent; later calls do nothing. */
    synchronized void end() {
        if (ended) {
            return;
        }
        ended = true;
        long endTime = System.currentTimeMillis();
        String host = "", path = "", queryStr = "";
        // A URL that fails to parse leaves host, path and query empty, and the exchange is still
        // recorded.
        try {
            URL aURL = new URL(url);
            host = aURL.getHost();
            path = aURL.getPath();
            queryStr = aURL.getQuery() == null ? "" : aURL.getQuery();
        } catch (Exception e) {
        }
        DclingCloudAgent.getInstance().recordHttpUrls(host, path, url, httpMethod, Utils.GetNetworkTypeAndIP(DclingCloudAgent.getContext()).net_type,
                (int) (endTime - startTime), (int) bytesReceived, startTime, startTime, endTime, statusCode, (int) bytesSent, queryStr,
                requestBody, requestHeader, "", nw_error, event, "");
    }

    /** The response body, counted into bytesReceived; the exchange ends at its end or when it is closed. */
    InputStream received(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                // -1 marks the end of the body and ends the record; any other value is one byte.
                if (b < 0) end(); else bytesReceived++;
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int count) throws IOException {
                // FilterInputStream's read(byte[]) calls this method, so both array reads are
                // counted here, and a read of 0 adds nothing.
                int n = super.read(buffer, offset, count);
                if (n < 0) end(); else bytesReceived += n;
                return n;
            }

            @Override
            public void close() throws IOException {
                // The record ends after the wrapped stream closes, even if the body was not read
                // to its end.
                super.close();
                end();
            }
        };
    }

    /** The request body, counted into bytesSent. */
    OutputStream sent(OutputStream out) {
        // Closing this stream does not end the record; the response side ends it.
        return new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                out.write(b);
                bytesSent++;
            }

            @Override
            public void write(byte[] buffer, int offset, int count) throws IOException {
                // Writes to the wrapped stream directly because FilterOutputStream's array write
                // calls write(int) for each byte, which would count every byte twice.
                out.write(buffer, offset, count);
                bytesSent += count;
            }
        };
    }
}
