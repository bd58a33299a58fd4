/*
 * Loads one page of the current user's messages and routes the result to the view by refresh flag
 * and list size. Each enqueue and failure is reported to trace aspects.
 */
package com.up72.ihaodriver.ui.my;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selredex.apptrace.sdk.Retrofit2AspectJ;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.task.Callback;
import com.up72.ihaodriver.task.Task;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;

/**
 * @desc：消息
 */
public class MsgPresenter implements MsgContract.MsgPresenter {
    // Trace join points for the Retrofit call and its failure callback
    private static JoinPoint.StaticPart enqueueMsgListPoint;
    private static JoinPoint.StaticPart msgListFailurePoint;

    static {
        Factory factory = new Factory("MsgPresenter.java", MsgPresenter.class);
        enqueueMsgListPoint = factory.makeSJP("method-call",
                factory.makeMethodSig("401", "enqueue", "retrofit2.Call", "retrofit2.Callback", "arg0", "", "void"), 30);
        msgListFailurePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFailure", "com.up72.ihaodriver.ui.my.MsgPresenter$1",
                        "java.lang.String", "error", "", "void"), 48);
    }

    /**
     * Set once by the constructor. getMsgList does nothing while it is null, and the callbacks use
     * it without checking again.
     */
    private MsgContract.MsgView view;

    public MsgPresenter(MsgContract.MsgView view) {
        this.view = view;
    }

    @Override
    public void getMsgList(final int page, final boolean isRefresh) {
        if (view != null){
            // Page size is fixed at 10, and the driver id comes from the user kept by UserManager,
            // which must already be set.
            Call<List<MsgModel>> call = Task.php(MsgService.class).getMsgList(UserManager.getInstance().getUserModel().getUid(), page, 10);
            Callback<List<MsgModel>> callback = new Callback<List<MsgModel>>() {
                @Override
                public void onSuccess(@Nullable List<MsgModel> modelList) {
                    // A null list is dropped, so the view gets no callback at all.
                    if (modelList != null){
                        // A refresh passes the list on even when it is empty. For a later page an
                        // empty list, e.g. page 4 returning 0 items, becomes onNoMore with 没有更多了.
                        if (isRefresh){
                            view.getMsgListSuccess(modelList);
                        }else{
                            if (modelList.size() > 0){
                                view.getMsgListLoad(modelList);
                            }else{
                                view.onNoMore("没有更多了");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // Errors go straight to the view. The finally reports the failure to the trace
                    // aspect even if the view throws.
                    JoinPoint point = Factory.makeJP(msgListFailurePoint, this, this, error);
                    try {
                        view.onFailure(error);
                    } finally {
                        Retrofit2AspectJ.aspectOf().callbackRetrofit2OnFailure3(point);
                    }
                }
            };
            Retrofit2AspectJ.aspectOf().callRetrofit2Enqueue1(Factory.makeJP(enqueueMsgListPoint, this, call, callback));
            call.enqueue(callback);
        }
    }
}
