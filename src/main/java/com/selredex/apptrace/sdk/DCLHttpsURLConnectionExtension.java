/*
 * Gives an HttpsURLConnection the same recording by holding an HTTP wrapper built around the same
 * connection. Request, response, stream and header calls go to that inner wrapper, whose begin(),
 * status and stream hooks fill its TransactionState. Certificate, cipher, hostname-verifier and
 * socket-factory calls skip it and reach the wrapped connection directly. Both paths end at one
 * connection, so a setting made through either path is seen by the other.
 */
package com.selredex.apptrace.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * The HttpsURLConnection counterpart of DCLHttpURLConnectionExtension: the HTTP calls go through
 * one, which records the exchange; the TLS calls go straight to the wrapped connection.
 */
public class DCLHttpsURLConnectionExtension extends HttpsURLConnection {
    /**
     * Used only for the TLS calls, which the inner wrapper has no overrides for.
     */
    private final HttpsURLConnection impl;
    /**
     * Built on the same connection as impl, so it sends over the TLS setup made there and records
     * the exchange.
     */
    private final DCLHttpURLConnectionExtension http;

    /**
     * The superclass gets the URL only because its constructor needs one; the overridden methods
     * here do not read its fields.
     */
    public DCLHttpsURLConnectionExtension(HttpsURLConnection impl, String event) {
        super(impl.getURL());
        this.impl = impl;
        this.http = new DCLHttpURLConnectionExtension(impl, event);
    }

    /**
     * Session details come from the wrapped connection and exist only after its handshake; called
     * before the connection is made, getCipherSuite() throws IllegalStateException.
     */
    @Override public String getCipherSuite() { return impl.getCipherSuite(); }
    @Override public Certificate[] getLocalCertificates() { return impl.getLocalCertificates(); }
    @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return impl.getServerCertificates(); }
    @Override public Principal getPeerPrincipal() throws SSLPeerUnverifiedException { return impl.getPeerPrincipal(); }
    @Override public Principal getLocalPrincipal() { return impl.getLocalPrincipal(); }
    /**
     * The verifier and socket factory are set on the wrapped connection directly, and they must be
     * in place before connect() or a header getter sends the request.
     */
    @Override public void setHostnameVerifier(HostnameVerifier verifier) { impl.setHostnameVerifier(verifier); }
    @Override public HostnameVerifier getHostnameVerifier() { return impl.getHostnameVerifier(); }
    @Override public void setSSLSocketFactory(SSLSocketFactory factory) { impl.setSSLSocketFactory(factory); }
    @Override public SSLSocketFactory getSSLSocketFactory() { return impl.getSSLSocketFactory(); }

    /**
     * Goes through the inner wrapper, so begin() copies the method and headers before the wrapped
     * connect and any failure is recorded.
     */
    @Override public void connect() throws IOException { http.connect(); }
    /**
     * The returned stream adds every body byte written to the sent count.
     */
    @Override public OutputStream getOutputStream() throws IOException { return http.getOutputStream(); }
    /**
     * The status is stored first; reading this stream to its end or closing it ends the record.
     */
    @Override public InputStream getInputStream() throws IOException { return http.getInputStream(); }
    /**
     * Null when the wrapped connection has no error body; otherwise it is wrapped like the input
     * stream.
     */
    @Override public InputStream getErrorStream() { return http.getErrorStream(); }
    @Override public int getResponseCode() throws IOException { return http.getResponseCode(); }
    @Override public String getResponseMessage() throws IOException { return http.getResponseMessage(); }
    /**
     * Ends the record if the request began and has not ended yet, then disconnects the wrapped
     * connection.
     */
    @Override public void disconnect() { http.disconnect(); }
    /**
     * Configuration calls pass through the inner wrapper, which hands them on unchanged, so they
     * land on the same connection as the TLS calls.
     */
    @Override public boolean usingProxy() { return http.usingProxy(); }
    @Override public void setRequestMethod(String method) throws ProtocolException { http.setRequestMethod(method); }
    @Override public String getRequestMethod() { return http.getRequestMethod(); }
    @Override public void setInstanceFollowRedirects(boolean followRedirects) { http.setInstanceFollowRedirects(followRedirects); }
    @Override public boolean getInstanceFollowRedirects() { return http.getInstanceFollowRedirects(); }
    @Override public void setFixedLengthStreamingMode(int contentLength) { http.setFixedLengthStreamingMode(contentLength); }
    @Override public void setFixedLengthStreamingMode(long contentLength) { http.setFixedLengthStreamingMode(contentLength); }
    @Override public void setChunkedStreamingMode(int chunkLength) { http.setChunkedStreamingMode(chunkLength); }
    @Override public void setConnectTimeout(int timeout) { http.setConnectTimeout(timeout); }
    @Override public int getConnectTimeout() { return http.getConnectTimeout(); }
    @Override public void setReadTimeout(int timeout) { http.setReadTimeout(timeout); }
    @Override public int getReadTimeout() { return http.getReadTimeout(); }
    @Override public void setDoInput(boolean doInput) { http.setDoInput(doInput); }
    @Override public boolean getDoInput() { return http.getDoInput(); }
    @Override public void setDoOutput(boolean doOutput) { http.setDoOutput(doOutput); }
    @Override public boolean getDoOutput() { return http.getDoOutput(); }
    @Override public void setAllowUserInteraction(boolean allow) { http.setAllowUserInteraction(allow); }
    @Override public boolean getAllowUserInteraction() { return http.getAllowUserInteraction(); }
    @Override public void setUseCaches(boolean useCaches) { http.setUseCaches(useCaches); }
    @Override public boolean getUseCaches() { return http.getUseCaches(); }
    @Override public void setDefaultUseCaches(boolean useCaches) { http.setDefaultUseCaches(useCaches); }
    @Override public boolean getDefaultUseCaches() { return http.getDefaultUseCaches(); }
    @Override public void setIfModifiedSince(long ifModifiedSince) { http.setIfModifiedSince(ifModifiedSince); }
    @Override public long getIfModifiedSince() { return http.getIfModifiedSince(); }
    @Override public void setRequestProperty(String key, String value) { http.setRequestProperty(key, value); }
    @Override public void addRequestProperty(String key, String value) { http.addRequestProperty(key, value); }
    @Override public String getRequestProperty(String key) { return http.getRequestProperty(key); }
    @Override public Map<String, List<String>> getRequestProperties() { return http.getRequestProperties(); }
    @Override public java.net.URL getURL() { return http.getURL(); }
    /**
     * Header getters go through the inner wrapper so that its begin() runs before the wrapped
     * connection sends the request.
     */
    @Override public int getContentLength() { return http.getContentLength(); }
    @Override public long getContentLengthLong() { return http.getContentLengthLong(); }
    @Override public String getContentType() { return http.getContentType(); }
    @Override public String getContentEncoding() { return http.getContentEncoding(); }
    @Override public long getExpiration() { return http.getExpiration(); }
    @Override public long getDate() { return http.getDate(); }
    @Override public long getLastModified() { return http.getLastModified(); }
    @Override public String getHeaderField(String name) { return http.getHeaderField(name); }
    @Override public String getHeaderField(int n) { return http.getHeaderField(n); }
    @Override public String getHeaderFieldKey(int n) { return http.getHeaderFieldKey(n); }
    @Override public Map<String, List<String>> getHeaderFields() { return http.getHeaderFields(); }
    @Override public int getHeaderFieldInt(String name, int defaultValue) { return http.getHeaderFieldInt(name, defaultValue); }
    @Override public long getHeaderFieldLong(String name, long defaultValue) { return http.getHeaderFieldLong(name, defaultValue); }
    @Override public long getHeaderFieldDate(String name, long defaultValue) { return http.getHeaderFieldDate(name, defaultValue); }
    @Override public Object getContent() throws IOException { return http.getContent(); }
    @Override public Object getContent(Class[] classes) throws IOException { return http.getContent(classes); }
    /**
     * The permission and the string form are those of the wrapped connection, reached through the
     * inner wrapper.
     */
    @Override public Permission getPermission() throws IOException { return http.getPermission(); }
    @Override public String toString() { return http.toString(); }
}
