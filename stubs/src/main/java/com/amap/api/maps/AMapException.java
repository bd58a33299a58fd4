// Stand-in for the AMap SDK's AMapException (checked, as the code catches it).
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
