/*
 * Shows the oil card screen as a pull-to-refresh list. initView builds the list and adapter,
 * initListener makes a pull request the current user's oil cards through the presenter, and
 * initData creates the presenter and fills the adapter with fixed rows. initData sends no request,
 * so data is only fetched when the user pulls. Answers arrive in setOilCardList or onFailure, and
 * both end the pull animation and the loading indicator.
 */
package com.up72.ihaodriver.ui.my.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.up72.ihaodriver.R;
import com.up72.ihaodriver.base.BaseFragment;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.ItemModel;
import com.up72.ihaodriver.model.OilCardListModel;
import com.up72.ihaodriver.model.OilCardModel;
import com.up72.ihaodriver.utils.DividerItemDecoration;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;
import com.up72.library.refresh.BaseRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class OilCardListFragment extends BaseFragment implements OilCardListContract.OilCardListView{

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OilCardListAdapter adapter;
    private OilCardListPresenter presenter;

    @Override
    protected int getContentView() {
        return R.layout.fgt_my_oil_card;
    }

    @Override
    protected void initView(@NonNull View view) {

        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //设置recyclerview展示方式为list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration drivingDividerItemDecoration = new DividerItemDecoration(getResources().getDimensionPixelSize(R.dimen.size_10));
        recyclerView.addItemDecoration(drivingDividerItemDecoration);
        adapter = new OilCardListAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {

        refreshLayout.setOnPullListener(new BaseRefreshLayout.OnPullCallBackListener() {
            @Override
            public void onRefresh() {
                // The user's uid is sent as the driverId.
                presenter.getOilCardList(UserManager.getInstance().getUserModel().getUid());
            }

            @Override
            public void onLoad() {

            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // The pull listener was set in initListener but only reads this field when a pull happens.
        presenter = new OilCardListPresenter(this);
        // placeholder items: one title (1006) followed by three list entries (1007)
        List<ItemModel> listData = new ArrayList<>();
        // Each row type is paired with the model class its holder casts to: 1006 with OilCardModel
        // and 1007 with OilCardListModel.
        listData.add(new ItemModel(1006, new OilCardModel()));
        for (int i =0;i<3;i++){
            listData.add(new ItemModel(1007, new OilCardListModel()));
        }
        // Four rows in total: one title row and three records.
        adapter.replaceAll(listData);
    }


    @Override
    public void setOilCardList(OilCardModel model) {
        // Clears any prompt and ends the pull and loading states.
        hidePrompt();
        refreshLayout.finishPull();
        cancelLoading();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // Once initData has run, the adapter holds four rows, so the count is 4 here and only the
        // toast is shown.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
        refreshLayout.finishPull();
        cancelLoading();
    }
}
