/*
 * Checks that the tracing agent records the app's HTTP calls and click events. The screen tests
 * open rows of the My tab and compare the messages the agent gained after a snapshot of its
 * message count. The remaining tests build AspectJ join points by hand and pass them straight to
 * the agent's advice classes, to test the Apache HttpClient and the async client hooks without
 * real weaving. Every test logs a driver in first, and the server base URL comes from the
 * ihao.server system property.
 */
package com.up72.ihaodriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;
import com.selredex.apptrace.sdk.AsyncHttpAspectJ;
import com.selredex.apptrace.sdk.DclingCloudAgent;
import com.selredex.apptrace.sdk.HttpAspectJ;
import com.selredex.apptrace.sdk.nano.Msg;
import com.up72.ihaodriver.AppTestCase;
import com.up72.ihaodriver.R;
import com.up72.ihaodriver.manager.UserManager;
import com.up72.ihaodriver.model.UserModel;
import com.up72.ihaodriver.ui.main.MainActivity;
import com.up72.ihaodriver.ui.my.InsuranceActivity;
import com.up72.ihaodriver.ui.my.activity.MyMsgActivity;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpRequest;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The hand-woven Retrofit calls are recorded when they complete, a click on the insurance screen is recorded. */
public class TracingTest extends AppTestCase {

    /** The intent a row of the my tab starts. */
    private static Intent fromMyTab(int row) throws Exception {
        // Builds a fresh MainActivity, switches to the My tab and waits until the row exists.
        // Earlier started intents are cleared, so the intent returned is the one this row's click
        // started.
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
        // Messages recorded before this point, during login and start-up, are left out of the
        // check below.
        int before = agent.getMessages().size();

        MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class, fromMyTab(R.id.reMessage)).setup().get();
        waitUntil("messages", () -> texts(msgs).contains("系统通知"));

        Intent insurance = fromMyTab(R.id.reInsurance);
        Activity shown = Robolectric.buildActivity(InsuranceActivity.class, insurance).setup().get();
        // The expected due date is formatted as yyyy-MM-dd from the server's stored insurance
        // time, the same form the screen shows.
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server.user(1001).syInsuranceTime));
        waitUntil("insurance dates", () -> due.equals(((TextView) shown.findViewById(R.id.tvtradeTime)).getText().toString()));

        user.setUid(9999); // a driver the stand-in doesn't know: the failure hook runs after the message
        UserManager.getInstance().save(user);
        Robolectric.buildActivity(InsuranceActivity.class, insurance).setup();
        waitForToast("用户不存在");

        // only the traced calls are recorded, each once, when it completes; the other screens' calls are not
        List<String> calls = new ArrayList<>();
        // Only the HTTP-request messages added since the snapshot are kept; click and other events
        // are skipped.
        for (Msg.Message kept : agent.getMessages().subList(before, agent.getMessages().size())) {
            if (kept.msgType == Msg.Http_Requests) {
                Msg.HttpCommon call = kept.httpRequests.httpRequests;
                // Each recorded call must point at the server and have a start time, with an end
                // time not before it.
                assertTrue(call.href.startsWith(System.getProperty("ihao.server")) && call.startTime > 0 && call.endTime >= call.startTime);
                // Each call is summarised as "method path retCode nwError"; nwError is empty for a
                // successful call.
                calls.add(call.method + " " + call.path + " " + call.retCode + " " + call.nwError);
            }
        }
        // Three calls are expected: the message list, the insurance load, and a second insurance
        // load for the unknown uid. The failed load is recorded with code -10000 and the
        // exception's class and message as the network error.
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
        // Only the row click added a message, exactly one.
        assertEquals(before + 1, kept.size());
        // The event's key and its name segment both carry the clicked row's text, and a response
        // time is attached.
        Msg.BaseEventCommon click = kept.get(before).events.events[0];
        assertEquals("商业保险到期", click.key);
        assertEquals("click", click.segmentation.get("type"));
        assertEquals("商业保险到期", click.segmentation.get("name"));
        assertTrue(click.segmentation.containsKey("response_time"));
    }

    @Test
    public void apacheClientCallWithTheHostFirstGoesThrough() throws Throwable {
        login(DRIVER);
        URL stand = new URL(System.getProperty("ihao.server"));
        DefaultHttpClient client = new DefaultHttpClient();
        HttpHost host = new HttpHost(stand.getHost(), stand.getPort());
        BasicHttpRequest request = new BasicHttpRequest("GET", "/api/v1/member/do/getDriverMessageList.jsp");
        // The join point imitates a call to HttpClient.execute(HttpHost, HttpRequest) with client
        // as the target and host and request as the arguments, the way woven code would pass it.
        Factory factory = new Factory("TracingTest.java", TracingTest.class);
        ProceedingJoinPoint call = (ProceedingJoinPoint) Factory.makeJP(factory.makeSJP("method-call", factory.makeMethodSig("1", "execute",
                "org.apache.http.client.HttpClient", "org.apache.http.HttpHost:org.apache.http.HttpRequest", "target:request", "",
                "org.apache.http.HttpResponse"), 1), this, client, host, request);
        // A one-element array lets the anonymous closure store the response where the test can
        // compare it.
        HttpResponse[] answer = new HttpResponse[1];
        // When the advice proceeds, this closure makes the real call to the server.
        call.set$AroundClosure(new AroundClosure() {
            @Override
            public Object run(Object[] args) throws Throwable {
                return answer[0] = client.execute(host, request);
            }
        });
        Object result = new HttpAspectJ().Execute1(call);
        // The advice must return exactly the response produced by proceeding, not a copy or a
        // wrapper.
        assertSame(answer[0], result);
        // After the advice runs, the request carries a TID header equal to the agent's TID.
        assertEquals(DclingCloudAgent.getInstance().TID(), request.getFirstHeader("TID").getValue());
    }

    @Test
    public void asyncClientSubclassCallIsRecorded() throws Exception {
        login(DRIVER);
        DclingCloudAgent agent = DclingCloudAgent.getInstance();
        int before = agent.getMessages().size();
        String url = System.getProperty("ihao.server") + "api/v1/member/do/getDriverMessageList.jsp";
        // An anonymous subclass with empty callbacks is enough, because the test invokes the
        // success advice itself.
        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            }
        };
        Factory factory = new Factory("TracingTest.java", TracingTest.class);
        AsyncHttpAspectJ aspect = new AsyncHttpAspectJ();
        // The first join point imitates AsyncHttpClient.get(url, handler) called on a
        // SyncHttpClient, which is a subclass, so the hook must match subclasses too.
        aspect.asyncHttpClientGet1(Factory.makeJP(factory.makeSJP("method-call", factory.makeMethodSig("1", "get",
                "com.loopj.android.http.AsyncHttpClient", "java.lang.String:com.loopj.android.http.ResponseHandlerInterface", "url:handler", "",
                "com.loopj.android.http.RequestHandle"), 1), this, new SyncHttpClient(), url, handler));
        // The second imitates the handler's onSuccess running with status 200 and an empty JSON
        // list as the body, which completes the call.
        aspect.asyncHttpClientOnSuccess3(Factory.makeJP(factory.makeSJP("method-execution", factory.makeMethodSig("1", "onSuccess",
                "com.loopj.android.http.AsyncHttpResponseHandler", "int:[Lorg.apache.http.Header;:[B", "statusCode:headers:body", "",
                "void"), 1), handler, handler, new Object[]{200, new Header[0], "[]".getBytes()}));

        // Together the two hooks add exactly one message, whose href is the requested URL.
        assertEquals(before + 1, agent.getMessages().size());
        Msg.HttpCommon call = agent.getMessages().get(before).httpRequests.httpRequests;
        assertEquals(url, call.href);
    }
}
