/*
 * Shows offline map search results as a list of rows, each with a name, a size and a download
 * state taken from a separate list of local download elements. Rows of cityType 1 can expand in
 * place. A tap flips a per-cityID flag in hashMap and attaches a nested list of the record's child
 * cities, run by CityMapItemAdapter, which gets the same local download list. replaceAll must run
 * before any tap or download click, because it supplies the MKOfflineMap that starts downloads.
 * replaceUpdate can be called whenever download progress changes, and it redraws every row.
 */
package com.up72.ihaodriver.ui.offlinemap.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.utils.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityMapAdapter extends RecyclerView.Adapter<CityMapAdapter.BaseViewHolder> {
    private List<MKOLSearchRecord> itemModelList = new ArrayList<>();
    /**
     * Expanded flag per cityID, where true means the row shows its child list and a missing key
     * counts as collapsed. The flag is keyed by ID, not position, so two records with the same
     * cityID share one flag.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Boolean> hashMap = new HashMap<>();
    /**
     * Offline map engine used to start downloads; it stays null until replaceAll runs.
     */
    private MKOfflineMap mOffline;
    // 下载列表
    private List<MKOLUpdateElement> localMapList = new ArrayList<>();

    /**
     * Replaces the rows and resets all expanded flags, and a null or empty list leaves the adapter
     * empty. The new engine replaces the old one for every row, including rows already bound.
     */
    public void replaceAll(MKOfflineMap mOffline, @Nullable List<MKOLSearchRecord> dataModels) {
        itemModelList.clear();
        hashMap.clear();
        this.mOffline = mOffline;
        if (dataModels != null && dataModels.size() > 0) {
            itemModelList.addAll(dataModels);
        }
        notifyDataSetChanged();
        // The flags are rebuilt after notifyDataSetChanged but still before rebinding, which
        // happens on the next layout pass. A record with cityID 0 starts expanded, and every other
        // record starts collapsed.
        for (int i = 0; i < itemModelList.size(); i++) {
            if (itemModelList.get(i).cityID != 0) {
                hashMap.put(itemModelList.get(i).cityID, false);
            } else {
                hashMap.put(itemModelList.get(i).cityID, true);
            }
        }
    }

    /**
     * Appends records and marks each new cityID collapsed, overwriting any flag already stored for
     * that ID, then rebinds all rows. Unlike replaceAll, cityID 0 gets no special case and the
     * engine is left unchanged.
     */
    public void addAll(List<MKOLSearchRecord> dataModels) {
        if (itemModelList == null) itemModelList = new ArrayList<>();
        if (null != dataModels && dataModels.size() > 0) {
            int startPosition = itemModelList.size();
            itemModelList.addAll(dataModels);
            for (int i = startPosition; i < itemModelList.size(); i++) {
                hashMap.put(itemModelList.get(i).cityID, false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the download elements and rebinds all rows. Each bound expandable row passes this
     * list on to its nested adapter, so child rows refresh too. list must not be null.
     */
    public void replaceUpdate(List<MKOLUpdateElement> list) {
        localMapList.clear();
        localMapList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, and viewType is ignored.
        return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_city_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(itemModelList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return itemModelList == null ? 0 : itemModelList.size();
    }

    /**
     * Formats a byte count: below 1 MiB as whole kilobytes truncated by integer division,
     * otherwise as megabytes to one decimal. For example, 512000 gives "500K", 1536 gives "1K" and
     * 1572864 gives "1.5M".
     */
    @SuppressLint("DefaultLocale")
    private String formatDataSize(long size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }

    /**
     * Base for row holders; onBindViewHolder passes the record as Object and the subclass casts
     * it.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void setData(Object object, int position);
    }

    /**
     * Row for one search record, owning its own nested child-city list and the view that holds it.
     */
    private class TitleViewHolder extends BaseViewHolder implements View.OnClickListener {

        private TextView tvCityName;
        private View bottomDivider;
        private ImageView ivRight;
        private ImageView ivDownLoad;
        private LinearLayout linearLayout;
        /**
         * Container for the nested child list. It is inflated once per holder and attached to or
         * detached from linearLayout as the row expands or collapses.
         */
        private View subView;
        private CityMapItemAdapter cityMapItemAdapter;
        private TextView tvSize;
        private TextView tvCircle;
        /**
         * Adapter position from the last bind, used only to decide whether a collapsed row is the
         * last one and shows the bottom divider.
         */
        private int itemPosition;
        private TextView tvDownLoad;
        private MKOLSearchRecord mkolSearchRecord;

        TitleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The holder keeps row-specific state, namely the attached subView and the nested
            // adapter's contents, so RecyclerView does not reuse it for another position.
            setIsRecyclable(false);
            bottomDivider = itemView.findViewById(R.id.bottomDivider);
            ivRight = (ImageView) itemView.findViewById(R.id.ivRight);
            ivDownLoad = (ImageView) itemView.findViewById(R.id.ivDownLoad);
            tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            tvCircle = (TextView) itemView.findViewById(R.id.tvCircle);
            tvCityName = (TextView) itemView.findViewById(R.id.tvCityName);
            tvDownLoad = (TextView) itemView.findViewById(R.id.tvDownLoad);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.lay_road_time);
            // Inflated with itemView as parent only for layout params and not attached; setData or
            // onClick attaches it.
            subView = LayoutInflater.from(itemView.getContext()).inflate(R.layout
                    .layout_map_city_recyclerview, (ViewGroup) itemView, false);
            RecyclerView recyclerView = (RecyclerView) subView.findViewById(R.id.mapCityRecyclerView);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext(),
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(manager);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            cityMapItemAdapter = new CityMapItemAdapter();
            recyclerView.setAdapter(cityMapItemAdapter);
            // 下载
            ivDownLoad.setOnClickListener(new View.OnClickListener() {

                // Starts the download for the bound city when a network is available and switches
                // the row to "下载中" at once, without waiting for a status update. The next bind
                // redraws from localMapList. This needs mOffline to have been set by replaceAll.
                @Override
                public void onClick(View v) {
                    if (NetUtil.isNetworkAvailable(itemView.getContext())) {
                        mOffline.start(mkolSearchRecord.cityID);
                        tvDownLoad.setText("下载中");
                        tvDownLoad.setVisibility(View.VISIBLE);
                        ivDownLoad.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(itemView.getContext(), "请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Draws the name, size and download state. Then it attaches or detaches subView to match
         * the expanded flag, and for expandable records it refills the nested adapter.
         */
        @Override
        void setData(Object object, int position) {
            this.itemPosition = position;
            if (object instanceof MKOLSearchRecord) {
                mkolSearchRecord = (MKOLSearchRecord) object;
                tvCityName.setText(mkolSearchRecord.cityName);
                tvSize.setText("地图" + formatDataSize(mkolSearchRecord.size));
                // 设置状态
                tvCircle.setBackgroundResource(R.drawable.bg_gray_circle);
                // Defaults are a gray circle and the download button, which a matching local
                // element overrides below.
                tvDownLoad.setVisibility(View.GONE);
                ivDownLoad.setVisibility(View.VISIBLE);
                // With no matching local element, the circle stays gray and the download button
                // shows. On a match the order is: update flag (red, download button),
                // then downloading, then waiting, then finished or ratio 100 (blue, "已下载"). Any
                // other status shows the download button, and with several matches the last one
                // decides.
                int size = localMapList.size();
                for (int i = 0; i < size; i++) {
                    if (localMapList.get(i).cityID == mkolSearchRecord.cityID) {
                        if (localMapList.get(i).update) {
                            tvCircle.setBackgroundResource(R.drawable.bg_red_circle);
                            tvDownLoad.setVisibility(View.GONE);
                            ivDownLoad.setVisibility(View.VISIBLE);
                        } else {
                            if (localMapList.get(i).status == MKOLUpdateElement.DOWNLOADING) {
                                tvDownLoad.setText("下载中");
                                tvDownLoad.setVisibility(View.VISIBLE);
                                ivDownLoad.setVisibility(View.GONE);
                            } else if (localMapList.get(i).status == MKOLUpdateElement.WAITING) {
                                tvDownLoad.setText("等待下载");
                                tvDownLoad.setVisibility(View.VISIBLE);
                                ivDownLoad.setVisibility(View.GONE);
                            } else if (localMapList.get(i).ratio == 100 || localMapList.get(i)
                                    .status == MKOLUpdateElement.FINISHED) {
                                tvDownLoad.setText("已下载");
                                tvDownLoad.setVisibility(View.VISIBLE);
                                ivDownLoad.setVisibility(View.GONE);
                                tvCircle.setBackgroundResource(R.drawable.bg_blue_circle);
                            } else {
                                tvDownLoad.setVisibility(View.GONE);
                                ivDownLoad.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // The containsKey guard avoids unboxing null for unknown IDs. An expanded row
                // selects the arrow and hides its divider.
                if (hashMap.containsKey(mkolSearchRecord.cityID) && hashMap.get(mkolSearchRecord
                        .cityID)) {
                    linearLayout.addView(subView);
                    subView.setTag(1000);
                    // lay_road_time is the same view as linearLayout, and its tag records 2 when
                    // expanded and 1 when collapsed.
                    itemView.findViewById(R.id.lay_road_time).setTag(2);
                    ivRight.setSelected(true);
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    // Looks up the sub-list by its tag 1000 under itemView, so only a subView
                    // attached to this row is removed.
                    linearLayout.removeView(itemView.findViewWithTag(1000));
                    itemView.findViewById(R.id.lay_road_time).setTag(1);
                    ivRight.setSelected(false);
                    // Only the last row shows the bottom divider while collapsed.
                    if (itemPosition == itemModelList.size() - 1) {
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }

                // 省,市
                if (mkolSearchRecord.cityType == 1) {
                    // The nested adapter is refilled on every bind, expanded or not, so it is
                    // ready when the row opens.
                    cityMapItemAdapter.addList(mOffline, mkolSearchRecord.childCities);
                    cityMapItemAdapter.replaceUpdate(localMapList);
                } else {
                    // Other types have no child list, so the arrow is hidden and onClick does
                    // nothing for them.
                    ivRight.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // An expandable row flips its flag and arrow, refills the nested list with the child
            // cities and the current download list, then attaches or detaches subView in place
            // without rebinding. The first tap on an ID with no flag expands it.
            if (mkolSearchRecord.cityType == 1) {
                ivRight.setSelected(!ivRight.isSelected());
                if (hashMap.containsKey(mkolSearchRecord.cityID) && hashMap.get(mkolSearchRecord
                        .cityID)) {
                    hashMap.put(mkolSearchRecord.cityID, false);
                } else {
                    hashMap.put(mkolSearchRecord.cityID, true);
                }
                cityMapItemAdapter.addList(mOffline, mkolSearchRecord.childCities);
                cityMapItemAdapter.replaceUpdate(localMapList);

                //展开省
                if (hashMap.containsKey(mkolSearchRecord.cityID) && hashMap.get(mkolSearchRecord
                        .cityID)) {
                    linearLayout.addView(subView);
                    subView.setTag(1000);
                    // v is the clicked itemView, so this tags the same container that setData
                    // tags.
                    v.findViewById(R.id.lay_road_time).setTag(2);
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    linearLayout.removeView(v.findViewWithTag(1000));
                    v.findViewById(R.id.lay_road_time).setTag(1);
                    if (itemPosition == itemModelList.size() - 1) {
                        bottomDivider.setVisibility(View.VISIBLE);
                    } else {
                        bottomDivider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
