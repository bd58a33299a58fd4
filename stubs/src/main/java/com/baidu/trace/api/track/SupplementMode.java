// Stand-in for the Baidu Yingyan track SDK's SupplementMode (a query setting the stand-in keeps).
package com.baidu.trace.api.track;

public enum SupplementMode {
    driving
}
