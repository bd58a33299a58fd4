// Stand-in for the Baidu Yingyan track SDK's HistoryTrackResponse: one page of an entity's track points.
package com.baidu.trace.api.track;

import com.baidu.trace.model.BaseResponse;

import java.util.List;

public class HistoryTrackResponse extends BaseResponse {
    private final int total;
    private final List<TrackPoint> trackPoints;
    private final TrackPoint endPoint;

    public HistoryTrackResponse(int tag, int status, String message, int total, List<TrackPoint> trackPoints, TrackPoint endPoint) {
        super(tag, status, message);
        this.total = total;
        this.trackPoints = trackPoints;
        this.endPoint = endPoint;
    }

    public int getTotal() {
        return total;
    }

    public List<TrackPoint> getTrackPoints() {
        return trackPoints;
    }

    public TrackPoint getEndPoint() {
        return endPoint;
    }

    @Override
    public String toString() {
        return super.toString() + "[total=" + total + ", size=" + trackPoints.size() + "]";
    }
}
