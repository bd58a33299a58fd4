/*
 * Shows the first offline-map cities offered by the Baidu SDK, together with their local download
 * state. initView creates this fragment's own MKOfflineMap with itself as listener. initData and
 * updateView then read the city list and the update records from it, so initView must run first.
 * SDK download progress and becoming visible both post an UPDATE_DOWNLOAD_PROGRESS event, and
 * onClickEvent answers that type by reloading the update records into the adapter. The map object
 * is destroyed with the fragment.
 */
package com.up72.ihaodriver.ui.offlinemap;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.ui.offlinemap.adapter.CityMapAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityFragment extends BaseFragment implements MKOfflineMapListener {
    //百度云离线地图处理类
    private MKOfflineMap mOffline = null;
    private RecyclerView recyclerView;
    private CityMapAdapter cityMapAdapter;
    private List<MKOLSearchRecord> listChineseMap = new ArrayList<MKOLSearchRecord>();
    private List<MKOLUpdateElement> localMapList = null;

    @Override
    protected int getContentView() {
        return R.layout.fragment_city_list;
    }

    @Override
    protected void initView(@NonNull View rootView) {
        //初始化百度地图
        mOffline = new MKOfflineMap();
        mOffline.init(this);

        recyclerView = rootView.findViewById(R.id.downLoadRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        //解决闪烁问题
        recyclerView.setItemAnimator(null);
        cityMapAdapter = new CityMapAdapter();
        recyclerView.setAdapter(cityMapAdapter);
    }

    @Override
    protected void initListener(@NonNull View rootView) {

    }

    public void updateView() {
        // A null result from getAllUpdateInfo becomes an empty list, so the adapter is handed a
        // list on every call.
        localMapList = mOffline.getAllUpdateInfo();
        if (localMapList == null) {
            localMapList = new ArrayList<MKOLUpdateElement>();
        }
        cityMapAdapter.replaceUpdate(localMapList);
    }

    @Override
    protected void initData(@NonNull View rootView) {
        //取离线城市列表的前32项
        List<MKOLSearchRecord> offlineCities = mOffline.getOfflineCityList();
        if (offlineCities == null) {
            offlineCities = new ArrayList<MKOLSearchRecord>();
        }
        // With 50 cities this keeps indexes 0 to 31; a null list from the SDK gives an empty
        // sublist.
        listChineseMap = offlineCities.subList(0, Math.min(32, offlineCities.size()));
        // Fewer than 32 cities are taken when the SDK returns fewer; the adapter gets a view over
        // the SDK list, not a copy.
        cityMapAdapter.replaceAll(mOffline, listChineseMap);
        // Loads the download state that goes with the cities just handed to the adapter.
        updateView();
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
        if (isVisibleToUser) {
            //通知刷新数据
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATE_DOWNLOAD_PROGRESS,null,""));
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 离线地图状态回调
     *
     * @param type 事件类型
     * @param i    事件参数，下载更新时为城市ID
     */
    @Override
    public void onGetOfflineMapState(int type, int i) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                // Only an id the SDK still has an update record for triggers the refresh event,
                // which goes to the same handlers as the visibility post.
                MKOLUpdateElement update = mOffline.getUpdateInfo(i);
                if (update != null) {
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATE_DOWNLOAD_PROGRESS,null,""));
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (mOffline != null) {
            mOffline.destroy();
        }
        super.onDestroy();
    }

}
