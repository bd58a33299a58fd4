// Stand-in for the Baidu Map SDK's IllegalNaviArgumentException: a navigation without start or end point.
package com.baidu.mapapi.navi;

public class IllegalNaviArgumentException extends RuntimeException {
    public IllegalNaviArgumentException(String message) {
        super(message);
    }
}
