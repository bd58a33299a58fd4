package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selredex.apptrace.sdk.DclingCloudAgent;
import com.selredex.apptrace.sdk.nano.Msg;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.InsuranceActivity;
import com.up72.ihaodriver.ui.my.activity.MyMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The hand-woven Retrofit calls are recorded when they complete, a click on the insurance screen is recorded. */
public class TracingTest extends AppTestCase {

    /** The intent a row of the my tab starts. */
    private static Intent fromMyTab(int row) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tvMy).performClick();
        waitUntil("my tab", () -> main.findViewById(row) != null);
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tracedScreensBehaveAsBefore() throws Exception {
        UserModel user = login(DRIVER);
        DclingCloudAgent agent = DclingCloudAgent.getInstance();
        assertTrue("the app's start switches HTTP tracing on", agent.getHttpUrlEnabled());
        int before = agent.getMessages().size();

        MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class, fromMyTab(R.id.reMessage)).setup().get();
        waitUntil("messages", () -> texts(msgs).contains("系统通知"));

        Intent insurance = fromMyTab(R.id.reInsurance);
        Activity shown = Robolectric.buildActivity(InsuranceActivity.class, insurance).setup().get();
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.user(1001).syInsuranceTime));
        waitUntil("insurance dates", () -> due.equals(((TextView) shown.findViewById(R.id.tvtradeTime)).getText().toString()));

        user.setUid(9999); // a driver the stand-in doesn't know: the failure hook runs after the message
        UserManager.getInstance().save(user);
        Robolectric.buildActivity(InsuranceActivity.class, insurance).setup();
        waitForToast("用户不存在");

        // only the traced calls are recorded, each once, when it completes; the other screens' calls are not
        List<String> calls = new ArrayList<>();
        for (Msg.Message kept : agent.getMessages().subList(before, agent.getMessages().size())) {
            if (kept.msgType == Msg.Http_Requests) {
                Msg.HttpCommon call = kept.httpRequests.httpRequests;
                assertTrue(call.href.startsWith(System.getProperty("ihao.server")) && call.startTime > 0 && call.endTime >= call.startTime);
                calls.add(call.method + " " + call.path + " " + call.retCode + " " + call.nwError);
            }
        }
        assertEquals("[POST /api/v1/member/do/getDriverMessageList.jsp 200 , POST /api/v1/member/do/getByDriverId.jsp 200 , "
                + "POST /api/v1/member/do/getByDriverId.jsp -10000 com.up72.ihaodriver.task.ResultException: 用户不存在]", calls.toString());
    }

    @Test
    public void clickOnInsuranceRowRecordsItsEvent() throws Exception {
        login(DRIVER);
        Activity insurance = Robolectric.buildActivity(InsuranceActivity.class, fromMyTab(R.id.reInsurance)).setup().get();
        insurance.findViewById(R.id.ivBaseTitleRight).performClick(); // edit mode enables the rows
        DclingCloudAgent agent = DclingCloudAgent.getInstance();
        int before = agent.getMessages().size();

        insurance.findViewById(R.id.ivForce).performClick(); // an image has no text: nothing recorded
        insurance.findViewById(R.id.liSyInsuranceTime).performClick();

        List<Msg.Message> kept = agent.getMessages();
        assertEquals(before + 1, kept.size());
        Msg.BaseEventCommon click = kept.get(before).events.events[0];
        assertEquals("商业保险到期", click.key);
        assertEquals("click", click.segmentation.get("type"));
        assertEquals("商业保险到期", click.segmentation.get("name"));
        assertTrue(click.segmentation.containsKey("response_time"));
    }
}
