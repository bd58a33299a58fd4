/*
 * Opens screens. Each toX method builds an Intent for one screen, attaches extras under the keys
 * that screen reads, and passes it to the private start, which adds FLAG_ACTIVITY_NEW_TASK
 * whenever the context is not an Activity. The singleton holds no state. Callers and target
 * screens must agree on the key and type of each extra, since a mismatch only yields the reader's
 * default value.
 */
package com.up72.ihaodriver.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.up72.ihaodriver.model.BankCardModel;
import com.up72.ihaodriver.model.DriverModel;
import com.up72.ihaodriver.model.MsgModel;
import com.up72.ihaodriver.model.OilStationListModel;
import com.up72.ihaodriver.model.OrderDetailsModel;
import com.up72.ihaodriver.model.ProblemModel;
import com.up72.ihaodriver.ui.bingingpn.BingPnActivity;
import com.up72.ihaodriver.ui.bingingpn.SettingPnActivity;
import com.up72.ihaodriver.ui.drivingtask.AdditionalChargeActivity;
import com.up72.ihaodriver.ui.drivingtask.DrivingTaskActivity;
import com.up72.ihaodriver.ui.drivingtask.FinishTaskActivity;
import com.up72.ihaodriver.ui.feedback.MyFeedbackActivity;
import com.up72.ihaodriver.ui.feedback.ProblemFeedbackActivity;
import com.up72.ihaodriver.ui.historyroute.HistoricalRouteActivity;
import com.up72.ihaodriver.ui.login.LoginActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.InsuranceActivity;
import com.up72.ihaodriver.ui.my.activity.AboutsActivity;
import com.up72.ihaodriver.ui.my.activity.AddStopCarActivity;
import com.up72.ihaodriver.ui.my.activity.AuthenticateActivity;
import com.up72.ihaodriver.ui.my.activity.ChangePasswordActivity;
import com.up72.ihaodriver.ui.my.activity.FeedbackActivity;
import com.up72.ihaodriver.ui.my.activity.InsuranceProtocolActivity;
import com.up72.ihaodriver.ui.my.activity.MyMsgActivity;
import com.up72.ihaodriver.ui.my.activity.SettingActivity;
import com.up72.ihaodriver.ui.my.activity.StopCarActivity;
import com.up72.ihaodriver.ui.my.activity.UserInfoActivity;
import com.up72.ihaodriver.ui.my.activity.UserProtocolActivity;
import com.up72.ihaodriver.ui.my.bankcard.activity.InsBankCardActivity;
import com.up72.ihaodriver.ui.my.bankcard.activity.MyBankCardActivity;
import com.up72.ihaodriver.ui.my.driving.activity.DriverDetailsActivity;
import com.up72.ihaodriver.ui.my.driving.activity.MyDriverActivity;
import com.up72.ihaodriver.ui.my.driving.activity.OrderEvaluateDetailsActivity;
import com.up72.ihaodriver.ui.my.integral.activity.MyIntegralActivity;
import com.up72.ihaodriver.ui.my.money.activity.BalanceDetailsActivity;
import com.up72.ihaodriver.ui.my.money.activity.MyBalanceActivity;
import com.up72.ihaodriver.ui.my.money.activity.WithdrawActivity;
import com.up72.ihaodriver.ui.my.money.activity.WithdrawCompanyActivity;
import com.up72.ihaodriver.ui.my.oil.OilCanDetailsActivity;
import com.up72.ihaodriver.ui.my.oil.OilDetailsActivity;
import com.up72.ihaodriver.ui.my.paypass.PayPassActivity;
import com.up72.ihaodriver.ui.my.problems.activity.CommonProblemsActivity;
import com.up72.ihaodriver.ui.my.problems.activity.ProblemDetailsActivity;
import com.up72.ihaodriver.ui.offlinemap.OfflineMapActivity;
import com.up72.ihaodriver.ui.oilcard.CzbWebViewActivity;
import com.up72.ihaodriver.ui.oilcard.OilStationDetailsActivity;
import com.up72.ihaodriver.ui.oilcard.OilStationListActivity;
import com.up72.ihaodriver.ui.order.activity.OrderCompleteDetailsActivity;
import com.up72.ihaodriver.ui.order.activity.OrderFilterActivity;
import com.up72.ihaodriver.ui.order.activity.OrderServiceDetailsActivity;
import com.up72.ihaodriver.ui.order.activity.StartTaskActivity;
import com.up72.ihaodriver.ui.register.RegisterActivity;
import com.up72.ihaodriver.ui.scan.ScanCodeActivity;
import com.up72.ihaodriver.ui.sendorders.activity.DriverOrderActivity;
import com.up72.ihaodriver.ui.web.WebViewActivity;

/**
 * Opens the screens, with the extras each screen reads.
 */
public class RouteManager {

    private static RouteManager instance;

    /**
     * Created lazily under the class lock; the instance holds nothing, so every caller can share
     * it.
     */
    public static synchronized RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteManager();
        }
        return instance;
    }

    private RouteManager() {
    }

    private void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void start(Context context, Class<?> cls) {
        // Used for screens that take no extras.
        start(context, new Intent(context, cls));
    }

    public void toAbouts(Context context) {
        start(context, AboutsActivity.class);
    }

    public void toAddStopCar(Context context) {
        start(context, AddStopCarActivity.class);
    }

    public void toAdditionCharge(Context context, OrderDetailsModel orderDetailsModel) {
        // The model is passed under orderDetailsModel; putExtra only accepts it as Serializable or
        // Parcelable, and the screen must read the same key.
        start(context, new Intent(context, AdditionalChargeActivity.class).putExtra("orderDetailsModel", orderDetailsModel));
    }

    public void toAuthenticateActivity(Context context) {
        start(context, AuthenticateActivity.class);
    }

    public void toBalanceDetailsActivity(Context context, long companyId) {
        // companyId is a long extra, so it must be read with getLongExtra; an int read gives the
        // default value.
        start(context, new Intent(context, BalanceDetailsActivity.class).putExtra("companyId", companyId));
    }

    public void toBingPn(Context context) {
        start(context, BingPnActivity.class);
    }

    public void toCanOilDetails(Context context, long companyId, double oilFee) {
        // companyId goes as a long and oilFee as a double.
        start(context, new Intent(context, OilCanDetailsActivity.class).putExtra("companyId", companyId).putExtra("oilFee", oilFee));
    }

    public void toChangePass(Context context) {
        start(context, ChangePasswordActivity.class);
    }

    public void toCommonProblemsActivity(Context context) {
        start(context, CommonProblemsActivity.class);
    }

    public void toDriverDetails(Context context, long driverId) {
        start(context, new Intent(context, DriverDetailsActivity.class).putExtra("driverId", driverId));
    }

    public void toDriverOrder(Context context, DriverModel driverModel) {
        // The whole driver model goes under driverModel, so it must be Serializable or Parcelable.
        start(context, new Intent(context, DriverOrderActivity.class).putExtra("driverModel", driverModel));
    }

    public void toDriverOrderDetails(Context context, String orderId) {
        // orderId is passed as a String, unlike the long ids used elsewhere here.
        start(context, new Intent(context, OrderEvaluateDetailsActivity.class).putExtra("orderId", orderId));
    }

    /**
     * startTime is an int extra; orderId and entityName are Strings.
     */
    public void toDrivingRoute(Context context, String orderId, String entityName, int startTime) {
        start(context, new Intent(context, DrivingTaskActivity.class).putExtra("orderId", orderId)
                .putExtra("entityName", entityName).putExtra("startTime", startTime));
    }

    public void toFeedBack(Context context) {
        start(context, FeedbackActivity.class);
    }

    public void toFinishTask(Context context, OrderDetailsModel orderDetailsModel) {
        start(context, new Intent(context, FinishTaskActivity.class).putExtra("orderDetailsModel", orderDetailsModel));
    }

    /**
     * The route screen reads the entity from its static field, not from the intent.
     */
    public void toHistoyRoute(Context context, String entityName, int startTime) {
        // The static field is set before the screen starts, so the screen sees the new name, and
        // it keeps that value until the next call overwrites it.
        HistoricalRouteActivity.entityName = entityName;
        start(context, HistoricalRouteActivity.class);
    }

    public void toInsBankCardActivity(Context context) {
        start(context, InsBankCardActivity.class);
    }

    public void toInsuranceActivity(Context context) {
        start(context, InsuranceActivity.class);
    }

    public void toInsuranceProtocol(Context context) {
        start(context, InsuranceProtocolActivity.class);
    }

    public void toLogin(Context context) {
        // NEW_TASK with CLEAR_TASK empties the current task, so back from login cannot return to
        // earlier screens; start finds NEW_TASK already set.
        start(context, new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void toMain(Context context) {
        // Sends no KEY_TYPE extra; the overload below adds one.
        start(context, MainActivity.class);
    }

    public void toMain(Context context, @MainActivity.Type int type) {
        // The @MainActivity.Type annotation limits type to the values that screen declares; the
        // check is made by lint, not at run time.
        start(context, new Intent(context, MainActivity.class).putExtra(MainActivity.KEY_TYPE, type));
    }

    public void toMyBalanceActivity(Context context, long companyId) {
        start(context, new Intent(context, MyBalanceActivity.class).putExtra("companyId", companyId));
    }

    public void toMyCardActivity(Context context) {
        // Sends neither extra; the overload below passes both.
        start(context, MyBankCardActivity.class);
    }

    public void toMyCardActivity(Context context, boolean isSelBankCard, BankCardModel model) {
        // isSelBankCard goes as a boolean and model as a Serializable or Parcelable under model.
        start(context, new Intent(context, MyBankCardActivity.class).putExtra("isSelBankCard", isSelBankCard).putExtra("model", model));
    }

    public void toMyDriverActivity(Context context) {
        start(context, MyDriverActivity.class);
    }

    public void toMyFeedback(Context context) {
        start(context, MyFeedbackActivity.class);
    }

    public void toMyIntegralActivity(Context context) {
        start(context, MyIntegralActivity.class);
    }

    public void toMyMsgActivity(Context context) {
        start(context, MyMsgActivity.class);
    }

    public void toOfflineMaps(Context context) {
        start(context, OfflineMapActivity.class);
    }

    public void toOilDetailsActivity(Context context, long companyId) {
        start(context, new Intent(context, OilDetailsActivity.class).putExtra("companyId", companyId));
    }

    public void toOilEnterAmount(Context context, String url, long oilNo, long gunNo, OilStationListModel model) {
        // The URL uses the screen's WEB_URL constant as its key; oilNo and gunNo go as long
        // extras, alongside the station model.
        start(context, new Intent(context, CzbWebViewActivity.class).putExtra(CzbWebViewActivity.WEB_URL, url)
                .putExtra("oilNo", oilNo).putExtra("gunNo", gunNo).putExtra("oilStationListModel", model));
    }

    public void toOilStation(Context context) {
        start(context, OilStationListActivity.class);
    }

    public void toOilStationDetails(Context context, OilStationListModel model) {
        // Uses the same oilStationListModel key as the amount screen above.
        start(context, new Intent(context, OilStationDetailsActivity.class).putExtra("oilStationListModel", model));
    }

    public void toOrderCompleteDetails(Context context, int type, String orderId) {
        // This screen and OrderServiceDetails take the same two extras: type as an int and orderId
        // as a String.
        start(context, new Intent(context, OrderCompleteDetailsActivity.class).putExtra("type", type).putExtra("orderId", orderId));
    }

    public void toOrderFilter(Context context) {
        start(context, OrderFilterActivity.class);
    }

    public void toOrderServiceDetails(Context context, int type, String orderId) {
        start(context, new Intent(context, OrderServiceDetailsActivity.class).putExtra("type", type).putExtra("orderId", orderId));
    }

    public void toPayPassActivity(Context context) {
        start(context, PayPassActivity.class);
    }

    public void toProblemDetails(Context context, MsgModel model, int type) {
        // This overload and the next open the same screen with the same keys but put different
        // model classes under model, so the screen must handle both.
        start(context, new Intent(context, ProblemDetailsActivity.class).putExtra("model", model).putExtra("type", type));
    }

    public void toProblemDetailsActivity(Context context, ProblemModel model, int type) {
        start(context, new Intent(context, ProblemDetailsActivity.class).putExtra("model", model).putExtra("type", type));
    }

    public void toProblemFeedback(Context context, String orderId) {
        // orderId is the only extra.
        start(context, new Intent(context, ProblemFeedbackActivity.class).putExtra("orderId", orderId));
    }

    public void toRegisterActivity(Context context) {
        start(context, RegisterActivity.class);
    }

    public void toScanCode(Context context) {
        start(context, ScanCodeActivity.class);
    }

    public void toSetting(Context context) {
        start(context, SettingActivity.class);
    }

    public void toSettingPn(Context context, int type, String pn) {
        // type goes as an int and pn as a String.
        start(context, new Intent(context, SettingPnActivity.class).putExtra("type", type).putExtra("pn", pn));
    }

    public void toStartTask(Context context, String orderId, String companyInfo, String name, int useType, String erUrl) {
        // Five extras: useType as an int, the rest as Strings.
        start(context, new Intent(context, StartTaskActivity.class).putExtra("orderId", orderId).putExtra("companyInfo", companyInfo)
                .putExtra("name", name).putExtra("useType", useType).putExtra("erUrl", erUrl));
    }

    public void toStopCar(Context context) {
        start(context, StopCarActivity.class);
    }

    public void toUserInfo(Context context) {
        start(context, UserInfoActivity.class);
    }

    public void toUserProtocol(Context context) {
        start(context, UserProtocolActivity.class);
    }

    public void toWebView(Context context, String url, int type) {
        // The URL uses WebViewActivity's WEB_URL constant as its key; type is an int.
        start(context, new Intent(context, WebViewActivity.class).putExtra(WebViewActivity.WEB_URL, url).putExtra("type", type));
    }

    public void toWithdrawActivity(Context context, long companyId) {
        // companyId goes as a long, as on the balance and oil screens.
        start(context, new Intent(context, WithdrawActivity.class).putExtra("companyId", companyId));
    }

    public void toWithdrawListActivity(Context context) {
        // Opens WithdrawCompanyActivity with no extras.
        start(context, WithdrawCompanyActivity.class);
    }
}
