/*
 * Robolectric tests for the screens reached from the My tab: messages and their details, FAQ,
 * problem reports with a photo, daily sign-in with points history, and the training and
 * recruitment web pages. Most tests start from my(), which logs in, builds MainActivity, selects
 * My and keeps the activity in the main field. open() then clicks a view and builds whichever
 * activity the click queued, from its own intent. rows() lays a RecyclerView out at a fixed size
 * so row views exist to read and click, and the stub server's state is read back to confirm what
 * the app sent.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.event.ClickEvent;
import com.up72.ihaodriver.manager.RouteManager;
import com.up72.ihaodriver.ui.feedback.MyFeedbackActivity;
import com.up72.ihaodriver.ui.feedback.ProblemFeedbackActivity;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.activity.MyMsgActivity;
import com.up72.ihaodriver.ui.my.integral.activity.MyIntegralActivity;
import com.up72.ihaodriver.ui.my.problems.activity.ProblemDetailsActivity;
import com.up72.ihaodriver.ui.web.WebViewActivity;
import com.up72.stubserver.State;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Messages, FAQ, problem reports, sign-in and points, web pages: reached from My. */
public class MessagesTest extends AppTestCase {
    /**
     * Set by my() on each call. Tests pass it to open() so the screen a My row queued can be
     * built.
     */
    private MainActivity main;

    /** Opens the My tab of the main screen and returns its root view. */
    private View my(String driver) throws Exception {
        login(driver);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        // The main looper is drained so the tab switch has finished before views of the My page
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The reMessage row only serves to reach the shared root view, where the other My rows are
        // found by id.
        return main.findViewById(R.id.reMessage).getRootView();
    }

    /** Clicks a view and starts the screen it opens, as the program does. */
    static <T extends Activity> T open(Activity from, View click) throws Exception {
        // The looper is drained after the click so that a start posted rather than made at once is
        // also queued.
        click.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return started(from);
    }

    /** Starts the screen the activity opened last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from) throws Exception {
        // If the click started nothing, next is null and the next line throws a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is loaded from the intent's component name and the same intent is passed to
        // the new activity, so its extras arrive as the app set them.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Lays the list out and returns its row views. */
    static List<View> rows(RecyclerView list) {
        // The list is measured at exactly 1080 px wide and up to 5000 px tall and then laid out at
        // its measured height. Only attached children are counted, so rows below that height are
        // not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void messagesListMarksReadAndOpensDetails() throws Exception {
        View page = my(DRIVER);
        Activity msgs = open(main, page.findViewById(R.id.reMessage));
        RecyclerView list = msgs.findViewById(R.id.listRecyclerView);
        // Three messages are expected, with the titles in server order, and two of them are
        // unread.
        waitUntil("messages", () -> rows(list).size() == 3);
        assertEquals(Arrays.asList("系统通知", "新订单", "提现进度"), Arrays.asList(texts(rows(list).get(0)).get(0), texts(rows(list).get(1)).get(0), texts(rows(list).get(2)).get(0)));
        assertEquals(2, server.unread(1001));
        // A row's dot drawable tells read from unread: bg_circle marks an unread message and
        // bg_circle_grey a read one.
        assertEquals(R.drawable.bg_circle, dot(rows(list).get(0)));
        assertEquals(R.drawable.bg_circle_grey, dot(rows(list).get(2)));

        // Opening the first message greys its dot in the list at once. The server's unread count
        // falls from 2 to 1 only after the details request, which is why that step is awaited.
        ProblemDetailsActivity details = open(msgs, rows(list).get(0));
        assertEquals(R.drawable.bg_circle_grey, dot(rows(list).get(0)));
        waitUntil("message details", () -> server.unread(1001) == 1);
        waitUntil("details shown", () -> shadowOf((WebView) details.findViewById(R.id.wb)).getLastLoadDataWithBaseURL() != null);
        // The message body reaches the WebView through loadDataWithBaseURL, so its data is
        // searched for the text.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.wb)).getLastLoadDataWithBaseURL().data.contains("元旦期间请注意行车安全。"));
        assertTrue(texts(details).contains("系统通知"));
    }

    private static int dot(View row) {
        // Returns the resource id the tvCircle background was created from, as recorded by
        // Robolectric's drawable shadow.
        return shadowOf(row.findViewById(R.id.tvCircle).getBackground()).getCreatedFromResId();
    }

    @Test
    public void messagesEmptyOrUnreachable() throws Exception {
        login(NEW_DRIVER);
        Activity none = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        // NEW_DRIVER has no messages, so the empty prompt is awaited.
        waitUntil("no messages", () -> texts(none).contains("暂无消息"));

        login(DRIVER);
        // Pointing the server property at port 1 on loopback makes the request during setup fail
        // to connect. The finally block restores the stub server's URL even if a wait fails, so
        // later tests and the retry below reach it again.
        System.setProperty("ihao.server", "http://127.0.0.1:1/");
        Activity msgs;
        try {
            msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
            waitForToast("努力找不到网络，请检查后再试");
            assertTrue(texts(msgs).contains("网络不给力，点击重试"));
        } finally {
            System.setProperty("ihao.server", server.baseUrl());
        }
        // Clicking the retry prompt reloads from the restored server. The three messages then
        // appear and the prompt goes away.
        msgs.findViewById(R.id.tvBasePrompt).performClick();
        RecyclerView list = msgs.findViewById(R.id.listRecyclerView);
        waitUntil("messages after retry", () -> rows(list).size() == 3);
        assertFalse(texts(msgs).contains("网络不给力，点击重试"));
    }

    @Test
    public void faqListAndDetails() throws Exception {
        View page = my(DRIVER);
        Activity faq = open(main, page.findViewById(R.id.reQuestion));
        RecyclerView list = faq.findViewById(R.id.recyclerView);
        waitUntil("faq", () -> rows(list).size() == 3);
        // Row texts start with the question title, so the second row's first text is the second
        // question.
        assertEquals("如何提现？", texts(rows(list).get(1)).get(0));
        ProblemDetailsActivity details = open(faq, rows(list).get(1));
        assertTrue(texts(details).containsAll(Arrays.asList("常见问题", "如何提现？", "在我的-余额中选择公司，点击提现，输入金额并验证支付密码。")));
    }

    @Test
    public void problemReportWithPhotoOpensMyReports() throws Exception {
        View page = my(DRIVER);
        Activity report = open(main, page.findViewById(R.id.reFeedBack));
        ((EditText) report.findViewById(R.id.etContent)).setText("车门无法关闭");
        // The type picker is an AlertDialog list. performItemClick at position 1 picks the second
        // type, whose name must then show on the report.
        report.findViewById(R.id.reProblemType).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 1, 1);
        assertEquals("费用问题", texts(report.findViewById(R.id.tvProblemType)).get(0));

        // The first cell of the image grid opens a source dialog. Its tvInfo2 choice, once
        // permissions are granted, starts an activity for a result.
        rows(report.findViewById(R.id.addImgRecyclerView)).get(0).findViewById(R.id.ivImg).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.tvInfo2).performClick();
        answerPermissions(report, true);
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // A real file with known bytes is written to the cache, and its path is returned under
        // "select_result" as that activity's result, so the upload can be compared byte for byte.
        File photo = new File(report.getCacheDir(), "door.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("photo-bytes".getBytes());
        }
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));

        report.findViewById(R.id.tvCommit).performClick();
        waitForToast("反馈成功");
        assertTrue(report.isFinishing());
        // The newest question for user 1001 is at index 0. Its first image reference fetches the
        // uploaded bytes back from the server.
        State.Problem sent = server.questions(1001).get(0);
        assertEquals("费用问题", sent.questionName);
        assertEquals("车门无法关闭", sent.content);
        assertEquals("photo-bytes", new String(server.upload(sent.contentImg.get(0))));

        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(MyFeedbackActivity.class.getName(), next.getComponent().getClassName());
        // After a successful report the screen starts MyFeedbackActivity. Its list holds the new
        // report first and then earlier ones, the second with a reply.
        Activity mine = Robolectric.buildActivity(MyFeedbackActivity.class, next).setup().get();
        RecyclerView list = mine.findViewById(R.id.myFeedbackRecyclerView);
        waitUntil("my reports", () -> rows(list).size() == 3);
        assertTrue(texts(rows(list).get(0)).contains("车门无法关闭"));
        assertTrue(texts(rows(list).get(1)).toString(), texts(rows(list).get(1)).containsAll(Arrays.asList("停车费没有计入", "已为您补录停车费")));
    }

    @Test
    public void problemReportChecksAndOrderReport() throws Exception {
        login(DRIVER);
        // RouteManager starts the report from the application context with an order number. The
        // intent is therefore taken from the application's shadow, and the screen must show that
        // number.
        RouteManager.getInstance().toProblemFeedback(RuntimeEnvironment.getApplication(), "D2026120002");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity report = Robolectric.buildActivity(ProblemFeedbackActivity.class, intent).setup().get();
        assertTrue(texts(report).contains("D2026120002"));
        report.findViewById(R.id.tvCommit).performClick();
        // Checks run in order: empty content is refused first, then the default problem type
        // requires a photo. Neither refusal reaches the server, which still holds its two earlier
        // questions.
        assertEquals("请输入问题简要", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.etContent)).setText("乘客迟到");
        report.findViewById(R.id.tvCommit).performClick();
        assertEquals("该问题类型必须上传照片", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.questions(1001).size());

        report.findViewById(R.id.reProblemType).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        report.findViewById(R.id.tvCommit).performClick();
        waitForToast("反馈成功");
        State.Problem sent = server.questions(1001).get(0);
        assertEquals("订单问题", sent.questionName);
        assertEquals("D2026120002", sent.orderSn);
        assertTrue(sent.contentImg.isEmpty());
    }

    @Test
    public void dailySignInAndPointsHistory() throws Exception {
        View page = my(DRIVER);
        page.findViewById(R.id.reSignIn).performClick();
        waitUntil("sign dialog", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("签到成功！积分+5"));
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(texts(sign.getWindow().getDecorView()).contains("已成功签到1天"));

        MyIntegralActivity points = open(main, sign.findViewById(R.id.tvSeeIntegral));
        RecyclerView list = points.findViewById(R.id.recyclerView);
        // The points history has four rows. The first contains 20, and the second is the daily
        // sign-in entry with +5.
        waitUntil("points", () -> rows(list).size() == 4);
        assertTrue(texts(rows(list).get(0)).contains("20"));
        assertTrue(texts(rows(list).get(1)).containsAll(Arrays.asList("每日签到", "+5")));

        // A second sign-in on the same day is refused with a toast.
        page.findViewById(R.id.reSignIn).performClick();
        waitForToast("每天只能签到一次");
    }

    @Test
    public void uncertifiedDriverCannotSignIn() throws Exception {
        View page = my(NEW_DRIVER);
        page.findViewById(R.id.reSignIn).performClick();
        // The toast is asserted at once with no wait, so the certification check happens before
        // any request.
        assertEquals("尚未通过认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trainingAndRecruitmentPagesOpenInWebView() throws Exception {
        View page = my(DRIVER);
        WebViewActivity training = open(main, page.findViewById(R.id.reDriverTraining));
        // The training URL is built from the stub server's base URL and the driver id.
        assertEquals(server.baseUrl() + "jsp/smallLesson/index/do/index.jsp?driverId=1001",
                shadowOf((WebView) training.findViewById(R.id.webView)).getLastLoadedUrl());
        WebViewActivity recruit = open(main, page.findViewById(R.id.reDriverEnlist));
        // The recruitment page's URL is asserted as a fixed absolute address, not one built from
        // server.baseUrl().
        assertEquals("http://app.example/jsp/recruit/index.jsp?driverId=1001",
                shadowOf((WebView) recruit.findViewById(R.id.webView)).getLastLoadedUrl());
        // A SUBMIT_EXAM click event posted on the default EventBus finishes the training page but
        // not the recruitment page, though both are WebViewActivity instances.
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.SUBMIT_EXAM, null, ""));
        assertTrue(training.isFinishing());
        assertFalse(recruit.isFinishing());
    }
}
