// Stand-in for the Baidu Yingyan track SDK's SortType: track points are kept in time order.
package com.baidu.trace.model;

public enum SortType {
    asc
}
