// Stand-in for the Baidu Yingyan track SDK's HistoryTrackRequest: one page of an entity's points between two times.
package com.baidu.trace.api.track;

public class HistoryTrackRequest extends TrackRangeRequest {
    private int pageIndex = 1;
    private int pageSize = 100;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
