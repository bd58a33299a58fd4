// Stand-in for the Baidu Yingyan track SDK's TransportMode (a processing option the stand-in keeps).
package com.baidu.trace.model;

public enum TransportMode {
    driving
}
