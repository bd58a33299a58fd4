/*
 * Robolectric tests for the money screens reached from My: balances per company, balance, oil and
 * withdrawal-history details, withdrawing with the pay password, bank cards and pay password
 * setup. Screens are built through the private open(), which records each ActivityController in
 * screens so closeScreens can pause, stop and destroy them after the test. started() waits for the
 * next intent that names a component, and next() checks its class and builds that screen, so a
 * test walks from click to screen. seen() and row() lay the list out at a fixed size before texts
 * are read, and server helpers or direct Task.php calls set up and read back state.
 */
package com.up72.ihaodriver.ui;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.task.Task;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.activity.SettingActivity;
import com.up72.ihaodriver.ui.my.bankcard.BankCardService;
import com.up72.ihaodriver.ui.my.bankcard.activity.InsBankCardActivity;
import com.up72.ihaodriver.ui.my.bankcard.activity.MyBankCardActivity;
import com.up72.ihaodriver.ui.my.card.CardPackageActivity;
import com.up72.ihaodriver.ui.my.money.CompanyMoneyService;
import com.up72.ihaodriver.ui.my.money.activity.BalanceDetailsActivity;
import com.up72.ihaodriver.ui.my.money.activity.MyBalanceActivity;
import com.up72.ihaodriver.ui.my.money.activity.WithdrawActivity;
import com.up72.ihaodriver.ui.my.money.activity.WithdrawCompanyActivity;
import com.up72.ihaodriver.ui.my.oil.OilCanDetailsActivity;
import com.up72.ihaodriver.ui.my.oil.OilDetailsActivity;
import com.up72.ihaodriver.ui.my.paypass.PayPassActivity;
import com.up72.ihaodriver.ui.order.activity.OrderCompleteDetailsActivity;
import com.up72.ihaodriver.widget.refresh.RefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The i币 balances, details, withdrawal history, oil fee details, withdrawal, bank cards, pay password. */
public class MoneyTest extends AppTestCase {
    /**
     * CARD_ROW is how the default bank card's tail shows in a row. OTHER_DRIVER logs in as user
     * 1004, which starts with no bank card and no pay password.
     */
    private static final String CARD_ROW = "(尾号3445)", OTHER_DRIVER = "13800000004";
    /**
     * Controllers for every screen built by open(), in build order. The add-card test removes its
     * last entry early.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void closeScreens() throws Exception {
        waitForCalls(); // the answers reach the screens before they are destroyed
        // Teardown goes through the whole lifecycle in the order the screens were built.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void balancesPerCompanyAndWithdrawalWindow() throws Exception {
        // DRIVER has two company rows, and the wait also covers the refresh finishing.
        WithdrawCompanyActivity companies = companies(DRIVER, 2);
        List<String> shown = seen(companies);
        assertTrue(shown.toString(), shown.containsAll(asList("北京一号汽车服务有限公司", "i币 1,280.50", "油费 500.00",
                "可用油费 300.00", "兑换记录", "天津顺达租车有限公司", "i币 320.00")));
        // The second company's withdraw button shows a dialog naming the 1st to 5th of each month
        // and a confirm button. That dialog is closed before the first company's button, which
        // starts WithdrawActivity with companyId 1.
        row(companies, 1).findViewById(R.id.tvWithdraw).performClick();
        waitUntil("closed dialog", () -> dialogTexts().containsAll(asList("每月1-5号可提现", "我知道了")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        row(companies, 0).findViewById(R.id.tvWithdraw).performClick();
        Intent withdraw = started(companies);
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(1L, withdraw.getLongExtra("companyId", 0));

        // NEW_DRIVER has no company rows, and the list shows its empty prompt.
        WithdrawCompanyActivity none = companies(NEW_DRIVER, 0);
        waitUntil("no data prompt", () -> seen(none).contains("暂无i币"));
    }

    @Test
    public void balanceDetailsByMonthOpenTheOrder() throws Exception {
        WithdrawCompanyActivity companies = companies(DRIVER, 2);
        row(companies, 0).performClick();
        BalanceDetailsActivity details = next(companies, BalanceDetailsActivity.class);
        waitUntil("details", () -> list(details).getAdapter().getItemCount() == 4);
        // The header shows the 1,280.50 balance and 1,000.00 usable, and the rows mix income and a
        // -200.00 withdrawal.
        assertTrue(seen(details).toString(), seen(details).containsAll(asList("i币明细", "1,280.50", "可使用1,000.00i币",
                "订单收入", "215.00i币", "余额：1,280.50i币", "-200.00i币")));
        row(details, 0).findViewById(R.id.tvQuery).performClick();
        // The query button on the first row opens a platform AlertDialog, not the support one,
        // whose year and month NumberPickers are found by tag. Confirming reloads the list for the
        // chosen month, which has three items.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(2026);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(10);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("October", () -> list(details).getAdapter().getItemCount() == 3);
        assertEquals("提现", ((TextView) row(details, 1).findViewById(R.id.tvInfo)).getText().toString());
        // The withdrawal row is clicked before the order row. The class assertion below holds only
        // if that click queued no screen with a component.
        row(details, 1).performClick();
        row(details, 2).performClick();
        Intent order = started(details);
        assertEquals(OrderCompleteDetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("D2026100001", order.getStringExtra("orderId"));
    }

    @Test
    public void withdrawalHistoryFollowsTheOffice() throws Exception {
        login(DRIVER);
        // A 50 withdrawal from company 1 is made through the service before the screens open, so
        // the history starts with it pending. Its server id lets the test move it through states.
        Task.php(CompanyMoneyService.class).postWithdraw(1001, 1, 50, "501").execute();
        long id = server.withdrawals(1001).get(0).id;
        WithdrawCompanyActivity companies = companies(DRIVER, 2);
        row(companies, 0).findViewById(R.id.tvWithdrawHistory).performClick();
        MyBalanceActivity history = next(companies, MyBalanceActivity.class);
        waitUntil("history", () -> list(history).getAdapter().getItemCount() == 4);
        // The usable amount is 1,000.00 minus the pending 50, which gives 950.00.
        assertTrue(seen(history).toString(), seen(history).containsAll(asList("兑换记录", "可使用950.00i币",
                "50.00i币", "待审核", "已结算", "审核驳回：银行卡信息有误")));
        // Moving the withdrawal to state 1 shows it awaiting settlement. State 4 with a reason
        // shows a failure with that reason, and usable goes back to 1,000.00 (950 + 50).
        server.moveWithdrawal(id, 1, null);
        // autoRefresh makes the refresh layout reload, so the new state reaches the list.
        refresh(history);
        waitUntil("待结算", () -> seen(history).contains("待结算"));
        server.moveWithdrawal(id, 4, "银行退票");
        refresh(history);
        waitUntil("失败", () -> seen(history).contains("失败：银行退票"));
        assertTrue(seen(history).contains("可使用1,000.00i币"));
    }

    @Test
    public void oilFeeAndAvailableOilFeeDetails() throws Exception {
        WithdrawCompanyActivity companies = companies(DRIVER, 2);
        row(companies, 0).findViewById(R.id.tvOil).performClick();
        OilDetailsActivity oil = next(companies, OilDetailsActivity.class);
        waitUntil("oil details", () -> list(oil).getAdapter().getItemCount() == 2);
        assertTrue(seen(oil).toString(), seen(oil).containsAll(asList("油费明细", "我的油费 (i币）", "500.00",
                "可使用油费300.00i币", "油费发放", "500.0i币")));
        // The oil details screen offers a withdraw button that starts WithdrawActivity. The usable
        // oil screen shows none.
        assertTrue(oil.findViewById(R.id.tvWithdraw).isShown());
        oil.findViewById(R.id.tvWithdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), started(oil).getComponent().getClassName());

        row(companies, 0).findViewById(R.id.tvCanOil).performClick();
        OilCanDetailsActivity canOil = next(companies, OilCanDetailsActivity.class);
        waitUntil("refuel details", () -> list(canOil).getAdapter().getItemCount() == 2);
        assertTrue(seen(canOil).toString(), seen(canOil).containsAll(asList("可用油费明细", "300.00",
                "加油：中石化朝阳门加油站 92#", "-200.0i币")));
        assertFalse(canOil.findViewById(R.id.tvWithdraw).isShown());
    }

    @Test
    public void withdrawWithThePayPassword() throws Exception {
        WithdrawCompanyActivity companies = companies(DRIVER, 2);
        row(companies, 0).findViewById(R.id.tvWithdraw).performClick();
        WithdrawActivity withdraw = next(companies, WithdrawActivity.class);
        waitUntil("default card", () -> seen(withdraw).contains("中国工商银行"));
        assertTrue(seen(withdraw).toString(), seen(withdraw).containsAll(asList("北京一号汽车服务有限公司",
                "可提现1,000.00i币", CARD_ROW, "收款人：张师傅")));
        EditText money = withdraw.findViewById(R.id.etMoney);
        // The amount is validated in order: empty asks for an amount, 1000.01 is over the 1,000.00
        // available, and a lone "." counts as empty.
        withdraw.findViewById(R.id.tvCommit).performClick();
        waitForToast("请输入提现金额");
        money.setText("1000.01");
        withdraw.findViewById(R.id.tvCommit).performClick();
        waitForToast("可提现金额不足");
        money.setText("."); // a lone decimal point is no amount
        withdraw.findViewById(R.id.tvCommit).performClick();
        waitForToast("请输入提现金额");
        money.setText("100.456");
        // setText alone turns 100.456 into 100.45, so the field cuts to two decimals rather than
        // rounding, which would give 100.46.
        assertEquals("100.45", money.getText().toString());

        withdraw.findViewById(R.id.tvCommit).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(texts(pay.getWindow().getDecorView()).containsAll(asList("提现申请金额", "￥100.45")));
        // A wrong pay password gives an error toast and leaves the server balance at 1000.
        password(pay.findViewById(R.id.passwordView), "000000");
        waitForToast("支付密码错误");
        assertEquals(1000.0, server.balance(1001, 1).reflectTotalMoney, 0);

        withdraw.findViewById(R.id.tvCommit).performClick();
        // The dialog is opened again for the second try, because the first try's dialog is not
        // reused.
        password(ShadowDialog.getLatestDialog().findViewById(R.id.passwordView), "123321");
        waitForToast("提现申请已提交，请等待审核");
        Intent history = started(withdraw);
        assertEquals(MyBalanceActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(withdraw.isFinishing());
        // The correct password leaves 1000 − 100.45 = 899.55, and the withdrawal is recorded with
        // status 0 and that amount.
        assertEquals(899.55, server.balance(1001, 1).reflectTotalMoney, 0.001);
        assertEquals(0, server.withdrawals(1001).get(0).status);
        assertEquals(100.45, server.withdrawals(1001).get(0).reflectTotalMoney, 0.001);
    }

    @Test
    public void bankCardsListSelectAndUnbind() throws Exception {
        login(DRIVER);
        // A second card is added through the service before the list opens, so two cards show, the
        // default one first.
        Task.php(BankCardService.class).insBankCard(1001, "招商银行", "北京分行", "6225880011112222", "张师傅").execute();
        MainActivity main = myTab();
        main.findViewById(R.id.reCard).performClick();
        MyBankCardActivity cards = next(main, MyBankCardActivity.class);
        waitUntil("cards", () -> list(cards).getAdapter().getItemCount() == 2);
        assertTrue(seen(cards).toString(), seen(cards).containsAll(asList("我的银行卡", "中国工商银行", CARD_ROW,
                "招商银行", "(尾号2222)", "添加银行卡")));
        cards.findViewById(R.id.tvInsBankCard).performClick();
        assertEquals(InsBankCardActivity.class.getName(), started(cards).getComponent().getClassName());

        // The withdraw screen is opened for company 1 by RouteManager, not from the balances list.
        RouteManager.getInstance().toWithdrawActivity(main, 1);
        WithdrawActivity withdraw = next(main, WithdrawActivity.class);
        waitUntil("default card", () -> seen(withdraw).contains("中国工商银行"));
        // In select mode the button reads 确定选择 and the current card is preselected. Picking row 1
        // and confirming finishes the select screen and puts that card on the withdraw screen.
        withdraw.findViewById(R.id.layBank).performClick();
        MyBankCardActivity select = next(withdraw, MyBankCardActivity.class);
        waitUntil("select list", () -> list(select).getAdapter().getItemCount() == 2);
        assertEquals("确定选择", ((TextView) select.findViewById(R.id.tvInsBankCard)).getText().toString());
        assertTrue(row(select, 0).findViewById(R.id.ivSel).isSelected());
        row(select, 1).performClick();
        select.findViewById(R.id.tvInsBankCard).performClick();
        assertTrue(select.isFinishing());
        assertTrue(seen(withdraw).toString(), seen(withdraw).containsAll(asList("招商银行", "(尾号2222)")));

        // A long press on the first card asks to unbind it by its full number. After confirming,
        // the wait queries the server list directly until one card is left, and the screen's list
        // must also hold one.
        row(cards, 0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要解除 6222020200112233445 卡的绑定吗？"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("unbound", () -> Task.php(BankCardService.class).getBankCardList(1001).execute().body().size() == 1);
        assertEquals(1, list(cards).getAdapter().getItemCount());
    }

    @Test
    public void addBankCardFromWithdrawalAndSetThePayPasswordFirst() throws Exception {
        login(OTHER_DRIVER);
        MainActivity main = myTab();
        RouteManager.getInstance().toWithdrawActivity(main, 1);
        WithdrawActivity withdraw = next(main, WithdrawActivity.class);
        // With no card, the withdraw screen shows a no-card dialog, and its positive button starts
        // InsBankCardActivity.
        waitUntil("no card dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog noCard = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(noCard.getWindow().getDecorView()).contains("还没有绑定银行卡哦"));
        noCard.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent toAdd = started(withdraw);
        assertEquals(InsBankCardActivity.class.getName(), toAdd.getComponent().getClassName());
        withdraw.findViewById(R.id.layBank).performClick();
        MyBankCardActivity select = next(withdraw, MyBankCardActivity.class);
        // Confirming an empty selection is refused, and so is committing an amount with no card
        // chosen.
        waitUntil("no cards", () -> seen(select).contains("暂无银行卡"));
        select.findViewById(R.id.tvInsBankCard).performClick();
        waitForToast("请选择一张银行卡");
        ((EditText) withdraw.findViewById(R.id.etMoney)).setText("10");
        withdraw.findViewById(R.id.tvCommit).performClick();
        waitForToast("请选择银行卡");

        // The add-card screen is built from the intent the dialog queued earlier.
        InsBankCardActivity add = open(InsBankCardActivity.class, toAdd);
        // Each entry names a field id, the value it gets, and the toast expected while that field
        // is still empty. The loop submits, expects the toast, then fills the field, so each check
        // runs with all earlier fields filled.
        String[][] checks = {{"etBankCardName", "建设银行", "银行卡所属银行不能为空"}, {"etBankCardAddress", "天津分行", "开户行地址不能为空"},
                {"etBankCardNumber", "6217000012345678", "银行卡账号"}, {"etBankCardPerson", "赵师傅", "持卡人不能为空"}};
        for (String[] check : checks) {
            add.findViewById(R.id.tvCommit).performClick();
            waitForToast(check[2]);
            ((EditText) add.findViewById(add.getResources().getIdentifier(check[0], "id", add.getPackageName()))).setText(check[1]);
        }
        add.findViewById(R.id.tvCommit).performClick();
        waitForToast("银行卡添加成功");
        assertTrue(add.isFinishing());
        // The add screen is the last controller in screens. It is destroyed now and removed, so
        // closeScreens does not destroy it twice.
        screens.remove(screens.size() - 1).pause().stop().destroy();
        // Both the withdraw and select screens then show the new bank, and the number
        // 6217000012345678 appears with the tail 5678.
        waitUntil("new card", () -> seen(withdraw).contains("建设银行") && seen(select).contains("建设银行"));
        assertTrue(seen(withdraw).contains("(尾号5678)"));

        withdraw.findViewById(R.id.tvCommit).performClick();
        // With a card but no pay password, committing shows a dialog whose positive button starts
        // PayPassActivity.
        AlertDialog setFirst = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(setFirst.getWindow().getDecorView()).contains("请先设置支付密码"));
        setFirst.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PayPassActivity.class.getName(), started(withdraw).getComponent().getClassName());
    }

    @Test
    public void setThePayPasswordAfterTheLoginPassword() throws Exception {
        login(OTHER_DRIVER);
        MainActivity main = myTab();
        main.findViewById(R.id.reSetting).performClick();
        SettingActivity setting = next(main, SettingActivity.class);
        setting.findViewById(R.id.rePayPassword).performClick();
        PayPassActivity pass = next(setting, PayPassActivity.class);
        pass.findViewById(R.id.tvSure).performClick();
        // The login password is asked for first, and submitting it empty is refused.
        waitForToast("请输入密码");
        ((EditText) pass.findViewById(R.id.etPwd)).setText(PASSWORD);
        pass.findViewById(R.id.tvSure).performClick();
        // After the login password is accepted, its layout is hidden and the six-digit grid is
        // shown.
        waitUntil("pay password grid", () -> pass.findViewById(R.id.layPass).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pass.findViewById(R.id.layLoginPass).getVisibility());
        View grid = pass.findViewById(R.id.passwordView);
        // The first entry asks for a repeat, and a different repeat resets with a mismatch
        // message. Two matching entries then save 112233 on the server for user 1004 and set the
        // local user's flag to 1.
        password(grid, "112233");
        assertEquals("请再次输入六位数支付密码", ((TextView) pass.findViewById(R.id.tvInfo)).getText().toString());
        password(grid, "332211");
        assertEquals("支付密码不一致请重新输入", ((TextView) pass.findViewById(R.id.tvInfo)).getText().toString());
        password(grid, "112233");
        password(grid, "112233");
        waitForToast("支付密码设置成功");
        assertTrue(pass.isFinishing());
        assertEquals("112233", server.user(1004).payPassword);
        assertEquals(1, UserManager.getInstance().getUserModel().getIsSetedPayPw());
    }

    @Test
    public void cardPackageShowsBankAndOilCardLists() throws Exception {
        login(DRIVER);
        // The card package is built with a null intent, so it needs no extras.
        CardPackageActivity pack = open(CardPackageActivity.class, null);
        waitUntil("bank cards", () -> seen(pack).contains("中国工商银行"));
        assertTrue(seen(pack).toString(), seen(pack).containsAll(asList("卡包", "银行卡", "油卡", CARD_ROW)));
        // Bank cards show first, and the pager is moved to the oil card page.
        ViewPager pager = pack.findViewById(R.id.vpContent);
        pager.setCurrentItem(1);
        waitUntil("oil cards", () -> {
            // The oil page is the pager's second child once it is created. Until it exists, or
            // until its list holds four cards, the check returns false.
            RecyclerView oil = pager.getChildAt(1) == null ? null : pager.getChildAt(1).findViewById(R.id.recyclerView);
            return oil != null && oil.getAdapter().getItemCount() == 4;
        });
    }

    /** Logs in, opens the main screen and its My tab. */
    private MainActivity myTab() throws Exception {
        // The main screen is built through open(), so closeScreens also tears it down. Its My tab
        // is ready once reBalance can be found.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tvMy).performClick();
        waitUntil("my tab", () -> main.findViewById(R.id.reBalance) != null);
        return main;
    }

    /** My → 余额: the balances per company, with this many rows. */
    private WithdrawCompanyActivity companies(String driver, int rows) throws Exception {
        login(driver);
        MainActivity main = myTab();
        main.findViewById(R.id.reBalance).performClick();
        WithdrawCompanyActivity companies = next(main, WithdrawCompanyActivity.class);
        // The wait needs both the row count and a stopped refresh, so rows read afterwards come
        // from a finished load.
        waitUntil("companies", () -> list(companies).getAdapter().getItemCount() == rows && !refreshing(companies));
        return companies;
    }

    private static boolean refreshing(Activity a) {
        // Reads whether the refresh layout still shows its loading state.
        return ((RefreshLayout) a.findViewById(R.id.refreshLayout)).isRefreshing();
    }

    private static void refresh(Activity a) {
        ((RefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Every built screen is recorded for closeScreens.
        screens.add(c);
        return c.get();
    }

    /** Waits for the next screen started (permission requests left aside). */
    private static Intent started(Activity from) throws Exception {
        // A one-element array lets the lambda hand its intent out to the caller.
        Intent[] found = new Intent[1];
        waitUntil("a started screen", () -> {
            // Intents without a component are dropped. The loop stops at the first one with a
            // component or when the queue is empty, and in that case the wait tries again.
            do {
                found[0] = shadowOf(from).getNextStartedActivity();
            } while (found[0] != null && found[0].getComponent() == null);
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the screen the given one asked for, checking its class. */
    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog gives an empty list, so a closed dialog's old texts cannot
        // satisfy a wait.
        return d == null || !d.isShowing() ? new ArrayList<String>() : texts(d.getWindow().getDecorView());
    }

    /** The visible texts, the list laid out first. */
    private static List<String> seen(Activity a) {
        if (list(a) != null) {
            // row() is called only to measure and lay out the list, so its row views exist before
            // texts are collected.
            row(a, 0);
        }
        return texts(a);
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /** The laid-out row at this adapter position. */
    private static View row(Activity a, int position) {
        RecyclerView rv = list(a);
        // The list is measured and laid out at exactly 1080 by 4000 px. Positions beyond that
        // height have no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // Returns null when the position is not laid out or not in the adapter.
        return holder == null ? null : holder.itemView;
    }

    /** Types six digits into a grid password view (its first child is the input). */
    private static void password(View grid, String digits) {
        ((EditText) ((ViewGroup) grid).getChildAt(0)).setText(digits);
    }
}
