/*
 * Mutable holder for an IP address and network type, both defaulting to empty strings.
 */
package com.selredex.apptrace.sdk;

public class NetInfors {

    public   String ip="";
    public   String net_type="";
}
