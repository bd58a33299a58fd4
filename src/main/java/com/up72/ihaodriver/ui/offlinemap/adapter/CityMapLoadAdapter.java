/*
 * Shows offline-map city download records in a RecyclerView and lets the user delete a city or
 * start its download. addList supplies the records, the offline map handle and the callback. Row
 * listeners use the map handle and the callback, so addList has to run before any row is tapped.
 * ProjectViewHolder binds a record's name, size text and progress, and picks the status text from
 * the update flag and the status code. At bind time it also deletes records that are neither
 * finished nor resumable, both from the offline map and from the list.
 */
package com.up72.ihaodriver.ui.offlinemap.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class CityMapLoadAdapter extends RecyclerView.Adapter<CityMapLoadAdapter.BaseViewHolder> {


    /**
     * Rows shown, in order. addList replaces them wholesale; delete taps and bind-time removal
     * shrink the list. The inner holders read and change this same list.
     */
    private List<MKOLUpdateElement> dataModels = new ArrayList<>();
    /**
     * Used by the holders for remove and start; stays null until addList runs.
     */
    private MKOfflineMap mOffline = null;
    /**
     * Told about a delete tap only after the record has been removed and the list redrawn.
     */
    private Callback mCallback;

    public CityMapLoadAdapter() {
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new ProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_map_load, parent, false));
    }

    /**
     * Clears and then copies the given records, so later changes to the caller's list do not show
     * here. The map handle and callback are shared by all rows, and every row is redrawn.
     */
    public void addList(MKOfflineMap mOffline, List<MKOLUpdateElement> dataModel, Callback callback) {
        this.dataModels.clear();
        this.mOffline = mOffline;
        this.dataModels.addAll(dataModel);
        this.mCallback = callback;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // The base class receives the position but does nothing with it.
        holder.setData(dataModels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataModels.size();
    }

    /**
     * The listeners are created once per holder and read mkolUpdateElement when tapped. They
     * therefore act on whichever record the row currently shows.
     */
    class ProjectViewHolder extends BaseViewHolder {
        private TextView tvCityName;
        private TextView tvSize;
        private ProgressBar mProgressBar;
        private TextView tvDelete;
        private View line;

        /**
         * Reassigned on every bind and read by both click listeners.
         */
        private MKOLUpdateElement mkolUpdateElement;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            tvCityName = (TextView) itemView.findViewById(R.id.tvCityName);
            tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_play_bar);
            tvDelete = (TextView) itemView.findViewById(R.id.tvDelete);
            // Deletes the city's data from the offline map first. It then drops the record from
            // the list by equals, redraws, and passes the tapped view to the callback.
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOffline.remove(mkolUpdateElement.cityID);
                    dataModels.remove(mkolUpdateElement);
                    notifyDataSetChanged();
                    mCallback.click(v);
                }
            });

            // The size text doubles as a start button. It starts only when an update is available
            // or the status is 3, 8 or 6; taps in any other state are ignored.
            tvSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果下载状态更新状态 或者下载状态是 未开始-点击开始  暂停-点击开始  失败-点击重试
                    if (mkolUpdateElement.update ||
                            mkolUpdateElement.status == 3 ||
                            mkolUpdateElement.status == 8 ||
                            mkolUpdateElement.status == 6) {
                        // With no network, only a short toast is shown and no download is started.
                        if (NetUtil.isNetworkAvailable(itemView.getContext())) {
                            mOffline.start(mkolUpdateElement.cityID);
                        } else {
                            Toast.makeText(itemView.getContext(), "请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        @Override
        void setData(Object data, int position) {
            super.setData(data, position);
            mkolUpdateElement = (MKOLUpdateElement) data;
            // A null record leaves the row's previous texts and progress untouched.
            if (mkolUpdateElement != null) {
                tvCityName.setText(mkolUpdateElement.cityName);
                // ratio is used as a percentage of 100; for example, ratio 40 fills 40% of the
                // bar.
                mProgressBar.setMax(100);
                mProgressBar.setProgress(mkolUpdateElement.ratio);
                //有可用更新状态
                if (mkolUpdateElement.update) {
                    // The update flag is tested before any status, so a record with an update
                    // shows only its local size, whatever its status.
                    tvSize.setText(formatDataSize(mkolUpdateElement.size) + "  可更新");
                    mProgressBar.setVisibility(View.INVISIBLE);
                    //下载中
                } else if (mkolUpdateElement.status == 1) {
                    tvSize.setText(formatDataSize(mkolUpdateElement.size) + "/" + formatDataSize(mkolUpdateElement.serversize) + "  下载中");
                    mProgressBar.setVisibility(View.VISIBLE);
                } else if (mkolUpdateElement.status == 2) {
                    tvSize.setText(formatDataSize(mkolUpdateElement.size) + "/" + formatDataSize(mkolUpdateElement.serversize) + "  等待下载");
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else if (mkolUpdateElement.status == 3) {
                    tvSize.setText(formatDataSize(mkolUpdateElement.size) + "/" + formatDataSize(mkolUpdateElement.serversize) + "  开始下载");
                    mProgressBar.setVisibility(View.VISIBLE);
                } else {
                    //三种情况 1、下载进度为100时、2，下载状态为完成时  2、其他情况 - 将数据移除
                    if (mkolUpdateElement.ratio == 100 || mkolUpdateElement.status == 4) {
                        // ratio 100 counts as downloaded even when the status is not 4.
                        tvSize.setText(formatDataSize(mkolUpdateElement.size) + "  已下载");
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        //暂停、失败都显示为 开始下载
                        if (mkolUpdateElement.status == 8 || mkolUpdateElement.status == 6) {
                            tvSize.setText(formatDataSize(mkolUpdateElement.size) + "/" + formatDataSize(mkolUpdateElement.serversize) + "  开始下载");
                            mProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            // A row in any other state that is neither finished nor resumable is
                            // deleted from the offline map, and dropped from the list once the
                            // binding layout pass is over.
                            mOffline.remove(mkolUpdateElement.cityID);
                            // Captured in a final local because the holder may be rebound to
                            // another record before the posted task runs. Once the record is
                            // removed, the redraw cannot bind it again.
                            final MKOLUpdateElement removed = mkolUpdateElement;
                            itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    dataModels.remove(removed);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Below 1048576 bytes the value is shown as whole kilobytes, truncated: 512000 gives "500K"
     * and 1000 gives "0K". From 1048576 up it is one-decimal megabytes: 2621440 gives "2.5M".
     * String.format uses the default locale, so the decimal separator can differ by locale.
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
     * Gives the adapter one binding entry point; its setData does nothing unless a subclass
     * overrides it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void setData(Object data, int position) {

        }
    }


    /**
     * Implemented by the host to hear about row deletions.
     */
    public interface Callback {
        void click(View v);
    }
}
