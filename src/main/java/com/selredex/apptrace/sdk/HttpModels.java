/*
 * One capture rule: host, path and method substrings plus flags for request header, request body
 * and response body.
 */
package com.selredex.apptrace.sdk;

public class HttpModels {

    public String _id = "";
    public String host = "";
    public String method = "";
    public String path = "";
    // 默认接受头
    public boolean isHead = true;
    // 是否接受请求体
    public boolean isBody = false;
    // 是否接受响应体
    public boolean isResBody = false;
}
