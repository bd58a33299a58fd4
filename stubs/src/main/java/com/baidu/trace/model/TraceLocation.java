// Stand-in for the Baidu Yingyan track SDK's TraceLocation: a real-time location answer
// (status 0 = located; BD-09 coordinates; time as "yyyy-MM-dd HH:mm:ss").
package com.baidu.trace.model;

public class TraceLocation {
    private final int status;
    private final String message;
    private final double latitude;
    private final double longitude;
    private final String time;

    public TraceLocation(int status, String message, double latitude, double longitude, String time) {
        this.status = status;
        this.message = message;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "TraceLocation[status=" + status + ", " + latitude + "," + longitude + ", " + time + "]";
    }
}
