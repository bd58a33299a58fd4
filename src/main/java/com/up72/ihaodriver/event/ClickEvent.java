package com.up72.ihaodriver.event;

import android.view.View;

/**
 * Click event; what data holds depends on type, so cast it only after checking type.
 */
public class ClickEvent {
    public ClickEvent(Type type, View view, Object data) {
        this.type = type;
        this.view = view;
        this.data = data;
    }

    public Type type;
    public View view;//触发的控件
    public Object data;//携带的数据
    public enum Type {
        ADD_STOP_CAR_SUCCESS,       //添加停车成功
        ANDROID_ID,                 //账号在其他设备登录
        BINDING_PN_SUCCESS,         //绑定设备成功
        CHANGE_HEADER_SUCCESS,      //修改头像成功
        COMPLETE_ODRDER_SUCCESS,    //完成订单
        DELETE_PHOTO,               //删除照片
        GET_DEFAULT_BANK,           //获取默认银行卡
        IS_CAN_WITHDRAW,            //是否可提现
        MAIN_SEND_ORDER,            //首页派单
        NEW_MESSAGE,                //新消息
        OIL_NAV,                    //油站导航
        OIL_NO,                     //选择油号
        ORDER_NUMBER,               //订单数量
        ORDER_RECEIVING_HINT,       //接单提示
        ORDER_RECEIVING_SUCCESS,    //接单成功
        PHOTO_SELECT,               //选择照片
        REFRESH_BANK_CARD,          //刷新银行卡
        REFRESH_ORDER,              //刷新订单
        REMOVE_VIEW,                //移除悬浮窗
        RESUME_ORDER,               //恢复订单
        SELECT_BANK_CARD,           //选择银行卡
        SELECT_STOP_CAR_SUCCESS,    //选择停车成功
        SEND_ORDER_LIST,            //派单列表
        SEND_ORDER_NUMBER,          //派单数量
        SIGN_IN,                    //签到
        SUBMIT_EXAM,                //提交答题
        UPDATE_DOWNLOAD_PROGRESS,   //离线地图下载进度
        WITHDRAW_SUCCESS,           //提现成功
        WX_PAY_CANCEL,              //微信支付取消
        WX_PAY_FAILURE,             //微信支付失败
        WX_PAY_SUCCESS,             //微信支付成功
        YEAR_MONTH_SEARCH           //按年月查询
    }
}
