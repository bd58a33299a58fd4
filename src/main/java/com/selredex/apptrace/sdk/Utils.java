/*
 * Helpers for the tracing SDK: a monotonic timestamp for measuring durations, a hashed device id,
 * the active network type with an IPv4 address, and a flattening of an Apache HttpRequest into
 * URL, method, JSON-style header text and body. The methods are independent static calls that
 * share no state. getDeviceHashId depends on DclingCloudAgent already holding a context.
 * getUriAndMethod appends to the caller's buffers and runs header names and values through
 * jsonEscape.
 */
package com.selredex.apptrace.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.util.EntityUtils;

public class Utils {

    /** Seconds since boot on the monotonic clock, for durations; milliseconds as the fraction. */
    public static double currentTimestamp() {
        // elapsedRealtime keeps counting through deep sleep and does not move when the wall clock
        // is changed, so the difference between two calls is elapsed time; for example, 123456 ms
        // gives 123.456.
        return SystemClock.elapsedRealtime() / 1000.0;
    }

    /** This device's id: the MD5 of its ANDROID_ID in hex, "" before the agent has a context. */
    public static String getDeviceHashId() {
        Context context = DclingCloudAgent.getContext();
        if (context == null) {
            return "";
        }
        try {
            // getString may return null; String.valueOf below turns that into the text "null", so
            // a hash is still produced.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            StringBuilder hex = new StringBuilder();
            // Each digest byte becomes two lowercase hex digits, so the 16-byte MD5 gives a
            // 32-character string; %02x keeps the leading zero, for example byte 0x0a prints as
            // "0a". If the MD5 or UTF-8 lookup fails, control goes to the catch.
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(androidId).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The active network (WIFI, 2G, 3G, 4G, 5G, MOBILE, NONE, UNKNOWN, ...) and this device's IPv4 address. */
    public static NetInfors GetNetworkTypeAndIP(Context context) {
        NetInfors infors = new NetInfors();
        try {
            // getActiveNetworkInfo can be null when no network is active; a null context or
            // service throws instead and is reported as UNKNOWN.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that exists but is not connected is reported as NONE, the same as having
            // no network.
            if (info == null || !info.isConnected()) {
                infors.net_type = "NONE";
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                infors.net_type = "WIFI";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile networks are refined to a generation from the subtype.
                infors.net_type = mobileType(info.getSubtype());
            } else {
                // Other transports report the platform's own type name, for example ETHERNET.
                infors.net_type = info.getTypeName();
            }
        } catch (Exception e) {
            infors.net_type = "UNKNOWN";
        }
        try {
            // Takes the first non-loopback IPv4 address across all interfaces, in enumeration
            // order, and returns at once; IPv6 addresses are skipped. If none is found, or the
            // enumeration throws (including a null interface list), ip is left unset.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        infors.ip = address.getHostAddress();
                        return infors;
                    }
                }
            }
        } catch (Exception e) {
        }
        return infors;
    }

    /**
     * Groups TelephonyManager subtypes by generation; for example, NETWORK_TYPE_HSPAP gives 3G and
     * NETWORK_TYPE_LTE gives 4G. Any subtype not listed, including unknown ones, falls to MOBILE.
     */
    private static String mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT: case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0: case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA: case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B: case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * Fills the request's absolute URL, its method, its headers as {"name":"value",...} and, when
     * it can be read again, its body; returns the bytes sent, counted as their lengths.
     */
    public static int getUriAndMethod(HttpRequest request, StringBuffer url, StringBuffer method, StringBuffer header, StringBuffer body) {
        // HttpUriRequest exposes the full URI, including scheme and host; other requests only have
        // the request line, which may hold just the path.
        url.append(request instanceof HttpUriRequest ? ((HttpUriRequest) request).getURI().toString() : request.getRequestLine().getUri());
        method.append(request.getRequestLine().getMethod());
        StringBuilder headers = new StringBuilder();
        for (Header h : request.getAllHeaders()) {
            // The first header opens the brace and each later one is prefixed with a comma, so two
            // headers give {"A":"1","B":"2"}.
            headers.append(headers.length() == 0 ? "{" : ",").append("\"" + jsonEscape(h.getName()) + "\":\"" + jsonEscape(h.getValue()) + "\"");
        }
        // With no headers the result is {} rather than an unclosed brace.
        header.append(headers.length() == 0 ? "{}" : headers.append("}"));
        if (request instanceof HttpEntityEnclosingRequest) {
            HttpEntity entity = ((HttpEntityEnclosingRequest) request).getEntity();
            try {
                // Only repeatable entities are read, so the body can still be sent after this
                // read. A read failure is only logged, and the body is left as it was.
                if (entity != null && entity.isRepeatable()) {
                    body.append(EntityUtils.toString(entity, "UTF-8"));
                }
            } catch (Exception e) {
                LogUtil.i("ajiaoUtils", "Failed to read request body: " + e);
            }
        }
        // The count is the sum of the character lengths of url, header and body as they now stand,
        // so text already in those buffers counts too. The method is not counted, and a non-ASCII
        // character counts as one. Example: a 20-character URL, header "{}" and an empty body give
        // 22.
        return url.length() + header.length() + body.length();
    }

    static String jsonEscape(String s) {
        StringBuilder out = new StringBuilder();
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
