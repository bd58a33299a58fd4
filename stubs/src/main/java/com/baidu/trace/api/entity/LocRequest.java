// Stand-in for the Baidu Yingyan track SDK's LocRequest: asks for the device's real-time location.
package com.baidu.trace.api.entity;

import com.baidu.trace.model.BaseRequest;

public class LocRequest extends BaseRequest {
    public LocRequest(long serviceId) {
        this.serviceId = serviceId;
    }
}
