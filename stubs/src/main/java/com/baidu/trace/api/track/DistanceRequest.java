// Stand-in for the Baidu Yingyan track SDK's DistanceRequest: the distance an entity covered between two times.
package com.baidu.trace.api.track;

public class DistanceRequest extends TrackRangeRequest {

    public DistanceRequest(int tag, long serviceId, String entityName) {
        this.tag = tag;
        this.serviceId = serviceId;
        setEntityName(entityName);
    }
}
