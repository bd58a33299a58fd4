/*
 * Lists the child cities of one expanded parent row, each with a name, a size and a download state
 * looked up by cityID in a local download list, plus a button that starts that city's download.
 * The parent holder refills it through addList and replaceUpdate on every bind and tap. addList
 * also supplies the MKOfflineMap that the download button needs, so it must run before any click.
 * These rows do not expand.
 */
package com.up72.ihaodriver.ui.offlinemap.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class CityMapItemAdapter extends RecyclerView.Adapter<CityMapItemAdapter
        .BaseViewHolder> {

    private List<MKOLSearchRecord> dataModels = new ArrayList<>(); // 城市数量
    private MKOfflineMap mOffline;
    // 下载列表
    private List<MKOLUpdateElement> localMapList = new ArrayList<>();

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout and ProjectViewHolder, and viewType is ignored.
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_city_map_item, parent, false));
    }

    /**
     * Replaces the rows with dataModel, stores the engine and rebinds all rows. dataModel must not
     * be null, since ArrayList.addAll throws on null; an empty list clears the view.
     */
    public void addList(MKOfflineMap mOffline, List<MKOLSearchRecord> dataModel) {
        dataModels.clear();
        this.mOffline = mOffline;
        dataModels.addAll(dataModel);
        notifyDataSetChanged();
    }

    /**
     * Appends records and notifies only the inserted range. For example, 3 rows added after 5
     * existing ones are announced as positions 5 to 7. A null or empty list changes nothing and
     * sends no notification.
     */
    public void addAll(List<MKOLSearchRecord> dataModels) {
        if (this.dataModels == null)
            this.dataModels = new ArrayList<>();
        if (null != dataModels && dataModels.size() > 0) {
            int startPosition = this.dataModels.size();
            this.dataModels.addAll(dataModels);
            notifyItemRangeInserted(startPosition, dataModels.size());
        }
    }

    /**
     * Copies the download elements and rebinds all rows so their states redraw; list must not be
     * null.
     */
    public void replaceUpdate(List<MKOLUpdateElement> list) {
        localMapList.clear();
        localMapList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(dataModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    /**
     * Base holder whose setData does nothing; ProjectViewHolder overrides it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object object, int position) {

        }
    }

    /**
     * Same formatting as the parent adapter: 512000 bytes give "500K" and 1572864 give "1.5M",
     * while anything under 1 KiB shows "0K".
     */
    @SuppressLint("DefaultLocale")
    public String formatDataSize(long size) {
        String ret = "";
        if (size < (1024 * 1024)) {
            ret = String.format("%dK", size / 1024);
        } else {
            ret = String.format("%.1fM", size / (1024 * 1024.0));
        }
        return ret;
    }

    /**
     * Row for one child city, with no expand state and no stored position.
     */
    class ProjectViewHolder extends BaseViewHolder {

        private View line;
        private TextView tvCityName;
        private TextView tvCircle;
        private TextView tvDownLoad;
        private TextView tvSize;
        private ImageView ivDownLoad;
        private MKOLSearchRecord mkolSearchRecord;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            tvCityName = (TextView) itemView.findViewById(R.id.tvCityName);
            tvCircle = (TextView) itemView.findViewById(R.id.tvCircle);
            tvDownLoad = (TextView) itemView.findViewById(R.id.tvDownLoad);
            tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            ivDownLoad = (ImageView) itemView.findViewById(R.id.ivDownLoad);
            // 下载
            ivDownLoad.setOnClickListener(new View.OnClickListener() {

                // Starts the bound city's download when online and shows "下载中" at once, and a
                // later bind redraws from localMapList. Without a network only a toast appears and
                // the row is left unchanged.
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

        @Override
        void setData(Object object, int position) {
            super.setData(object, position);
            // The cast throws ClassCastException for anything other than MKOLSearchRecord, while
            // null passes the cast.
            mkolSearchRecord = (MKOLSearchRecord) object;
            // A null record leaves the row as last drawn, since every view update sits inside this
            // check.
            if (mkolSearchRecord != null) {
                tvCityName.setText(mkolSearchRecord.cityName);
                tvSize.setText("地图" + formatDataSize(mkolSearchRecord.size));
                // 设置状态
                tvCircle.setBackgroundResource(R.drawable.bg_gray_circle);
                // Starts from a gray circle and the download button, which a matching local
                // element changes below.
                tvDownLoad.setVisibility(View.GONE);
                ivDownLoad.setVisibility(View.VISIBLE);
                int size = localMapList.size();
                // Each element with the same cityID redraws the row in turn, so the last match
                // wins. Within one element the update flag comes first, then downloading, then
                // waiting, then finished or ratio 100.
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
                                // A ratio of 100 counts as downloaded even when status is not
                                // FINISHED. This is the only case that turns the circle blue.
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
            }
        }
    }
}
