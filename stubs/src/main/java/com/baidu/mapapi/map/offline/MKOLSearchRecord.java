// Stand-in for the Baidu Map SDK's MKOLSearchRecord: a city (cityType 2), province (1, with
// childCities) or the country package (0) that can be downloaded.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public long size;
    public ArrayList<MKOLSearchRecord> childCities;
}
