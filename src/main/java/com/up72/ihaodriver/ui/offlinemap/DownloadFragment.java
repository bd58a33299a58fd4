/*
 * Lists the offline maps the Baidu SDK already holds locally and keeps that list current. initData
 * creates this fragment's own MKOfflineMap, sets up the RecyclerView and loads the first list.
 * updateView then rereads every update record and hands it to the adapter, together with the map
 * object and this fragment as callback. Refreshes come from SDK download progress, the shared
 * UPDATE_DOWNLOAD_PROGRESS event, the adapter's click callback and the fragment becoming visible.
 * The map object is destroyed with the fragment.
 */
package com.up72.ihaodriver.ui.offlinemap;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.ui.offlinemap.adapter.CityMapLoadAdapter;

import java.util.ArrayList;

public class DownloadFragment extends BaseFragment implements MKOfflineMapListener, CityMapLoadAdapter.Callback {
    //百度云离线地图处理类
    private MKOfflineMap mOffline = null;
    private RecyclerView recyclerView;
    private ArrayList<MKOLUpdateElement> localMapList = null;
    private CityMapLoadAdapter cityMapLoadAdapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_down_load;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        recyclerView = rootView.findViewById(R.id.downLoadRecyclerView);
    }

    @Override
    protected void initListener(@NonNull View rootView) {

    }

    @Override
    protected void initData(@NonNull View rootView) {
        //离线地图初始化
        mOffline = new MKOfflineMap();
        mOffline.init(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        cityMapLoadAdapter = new CityMapLoadAdapter();
        recyclerView.setAdapter(cityMapLoadAdapter);
        updateView();
    }

    public void updateView() {
        //获取本地地图数据列表
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<MKOLUpdateElement>();
        }
        cityMapLoadAdapter.addList(mOffline, localMapList, this);
    }

    @Override
    public void onClickEvent(ClickEvent clickEvent) {
        super.onClickEvent(clickEvent);
        switch (clickEvent.type) {
            case UPDATE_DOWNLOAD_PROGRESS:
                updateView();
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果这个fragment可见时
        if (isVisibleToUser && localMapList != null&& cityMapLoadAdapter != null) {
            //刷新数据
            updateView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 离线地图状态回调
     *
     * @param type 事件类型
     * @param i    事件参数，下载更新时为城市ID，新增离线包时为数量
     */
    @Override
    public void onGetOfflineMapState(int type, int i) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                // Unlike CityFragment, a progress callback here refreshes this list directly
                // instead of posting an event.
                MKOLUpdateElement update = mOffline.getUpdateInfo(i);
                if (update != null) {
                    updateView();
                }
            }
            break;
            case MKOfflineMap.TYPE_NEW_OFFLINE: {
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", i));
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void click(View rootView) {
        updateView();
    }

    @Override
    public void onDestroy() {
        if (mOffline != null) {
            mOffline.destroy();
        }
        super.onDestroy();
    }
}
