// Stand-in for the Baidu Yingyan track SDK's LocationMode (the stand-in always uses GPS and network).
package com.baidu.trace.model;

public enum LocationMode {
    High_Accuracy
}
