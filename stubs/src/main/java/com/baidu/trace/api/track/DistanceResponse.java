// Stand-in for the Baidu Yingyan track SDK's DistanceResponse: the distance (metres) of an entity's track.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

public class DistanceResponse extends BaseResponse {
    private final double distance;

    public DistanceResponse(int tag, int status, String message, double distance) {
        super(tag, status, message);
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public String toString() {
        return super.toString() + "[distance=" + distance + "]";
    }
}
