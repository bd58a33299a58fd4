// Stand-in for the Baidu Map SDK's MKOfflineMapListener: download progress of offline city maps.
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
