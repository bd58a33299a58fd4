/*
 * Holds a list of HttpModels capture rules and answers whether a request's host, path and method
 * match one, and which part of that request to capture.
 */
package com.selredex.apptrace.sdk;

import java.util.ArrayList;
import java.util.List;

public class HttpControlRuler {

    public String msg = "";
    public boolean isTest = false;
    public List<HttpModels> httpArray = new ArrayList<>();

    public void init() {
        httpArray.clear();
    }

    /**
     * 0 head url
     * 1 request body
     * 2 response body
     */
    public boolean isMatched(String host, String path, String method, int type) {
        boolean isVal = false;
        if (httpArray != null && httpArray.size() > 0) {
            // Nothing matches unless isTest is true; the first rule whose host, path and method
            // are each substrings of the given values decides, e.g. rule path "/v1" matches
            // "/v1/user", and type 1 returns that rule's isBody.
            if (isTest) {
                isVal = false;
                for (int i = 0; i < httpArray.size(); i++) {
                    if (host.contains(httpArray.get(i).host)) {
                        if (path.contains(httpArray.get(i).path)) {
                            if (method.contains(httpArray.get(i).method)) {
                                if (type == 0)
                                    return httpArray.get(i).isHead;
                                else if (type == 1)
                                    return httpArray.get(i).isBody;
                                else if (type == 2)
                                    return httpArray.get(i).isResBody;
                            }
                        }
                    }
                }
            }
        }
        return isVal;
    }

    public int count() {
        if (httpArray != null)
            return httpArray.size();
        else
            return 0;
    }
}
