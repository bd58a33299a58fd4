// Stand-in for the Baidu Yingyan track SDK's BaseRequest: tag and service id of a query.
package com.baidu.trace.model;

public abstract class BaseRequest {
    protected int tag;
    protected long serviceId;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }
}
