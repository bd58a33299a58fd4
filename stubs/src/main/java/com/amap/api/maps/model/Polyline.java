// Stand-in for the AMap SDK's Polyline (the code adds none; it is the type of the polyline click callback).
package com.amap.api.maps.model;

public class Polyline {
}
