// Stand-in for the Baidu Map SDK's MKOLUpdateElement: the local download state of one offline map.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public static final int DOWNLOADING = 1;
    public static final int WAITING = 2;
    public static final int FINISHED = 4;

    public int cityID;
    public String cityName;
    /** Percent downloaded. */
    public int ratio;
    public int status;
    /** A newer package is on the server. */
    public boolean update;
    /** Bytes downloaded so far. */
    public long size;
    public long serversize;
}
