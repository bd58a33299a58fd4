/*
 * Checks that the nano protobuf report messages come back unchanged after an encode and parse, and
 * that HttpControlRuler's rules decide which parts of an HTTP exchange are kept. The first test
 * round-trips a hand-built HttpRequests. The second switches isTest on, adds one HttpModels rule
 * and probes isMatched. The third drives the DclingCloudAgent singleton through recordHttpUrls and
 * recordEvent, then round-trips the last three messages it kept. Because that singleton is shared,
 * the third test calls init() and clears isTest in a finally block after changing its ruler.
 */
package com.selredex.apptrace.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.selredex.apptrace.sdk.nano.Msg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** The report messages encode and parse back the same; the capture rules decide what is kept. */
@RunWith(RobolectricTestRunner.class)
public class ReportFormatTest {

    @Test
    public void httpRequestEncodesAndParsesBack() throws Exception {
        Msg.HttpRequests request = new Msg.HttpRequests();
        request.appKey = "key";
        request.deviceId = "device";
        request.httpRequests = new Msg.HttpCommon();
        request.httpRequests.host = "app.example";
        request.httpRequests.path = "/api/v1/driver/do/login.jsp";
        request.httpRequests.method = "POST";
        request.httpRequests.retCode = 200;
        request.httpRequests.startTime = 1700000000000L;

        // toByteArray encodes and mergeFrom parses into a fresh instance, so every field asserted
        // below must have survived the wire format.
        Msg.HttpRequests back = MessageNano.mergeFrom(new Msg.HttpRequests(), MessageNano.toByteArray(request));

        assertEquals("key", back.appKey);
        assertEquals("/api/v1/driver/do/login.jsp", back.httpRequests.path);
        assertEquals(200, back.httpRequests.retCode);
        assertEquals(1700000000000L, back.httpRequests.startTime);
        // the common header parses out of the same bytes
        assertEquals("device", MessageNano.mergeFrom(new Msg.CommonHeader(), MessageNano.toByteArray(request)).deviceId);
    }

    @Test
    public void captureRulesDecideWhatIsKept() {
        HttpControlRuler ruler = new HttpControlRuler();
        ruler.isTest = true;
        // With httpArray empty, no host, path or method is kept.
        assertFalse("no rules, keep nothing", ruler.isMatched("app.example", "/a", "POST", 0));

        HttpModels rule = new HttpModels();
        rule.host = "app.example";
        // The request path "/api/v1/x.jsp" is accepted under this rule path, so the rule is not an
        // exact-path match.
        rule.path = "/api/";
        rule.method = "POST";
        rule.isBody = true;
        ruler.httpArray.add(rule);

        // The last argument picks which part is asked about: under isBody true, 0 and 1 pass,
        // while 2, named the response body in the message below, does not.
        assertTrue(ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 0));
        assertTrue(ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 1));
        assertFalse("response body not kept", ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 2));
        assertFalse("other method", ruler.isMatched("app.example", "/api/v1/x.jsp", "GET", 0));
        assertFalse("other host", ruler.isMatched("other.host", "/api/v1/x.jsp", "POST", 0));
        ruler.isTest = false;
        assertFalse("capture switched off", ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 0));
    }

    @Test
    public void whatTheAgentKeepsEncodesAndParsesBack() throws Exception {
        DclingCloudAgent agent = DclingCloudAgent.getInstance();
        // A rule with only host set keeps the header but not the request body, as the asserts on
        // login show.
        HttpModels rule = new HttpModels(); // headers only
        rule.host = "app.example";
        agent.httpControlRuler.httpArray.add(rule);
        agent.httpControlRuler.isTest = true;
        // The agent is a process-wide singleton, so the rule and the isTest flag are undone in
        // finally even if recording throws.
        try {
            // Of these arguments, 120 comes back as dur, 200 as retCode and the JSON string as
            // headerStr, while the "password=123456" body is dropped because the rule does not
            // keep bodies.
            agent.recordHttpUrls("app.example", "/api/v1/driver/do/login.jsp", "http://app.example/api/v1/driver/do/login.jsp", "POST", "WIFI",
                    120, 42, 1000L, 1000L, 1120L, 200, 80, "", "password=123456", "{\"TID\":\"t\"}", "{\"code\":0}", null, "LoginPresenter", "");
            // A host with no rule is still recorded (it becomes message[1]), with its header
            // dropped and its negative retCode kept.
            agent.recordHttpUrls("other.host", "/a", "http://other.host/a", "GET", "WIFI",
                    5, 0, 1L, 1L, 6L, -1001, 10, "", "", "{\"TID\":\"t\"}", "", "SocketTimeoutException", "", "");
        } finally {
            agent.httpControlRuler.init();
            agent.httpControlRuler.isTest = false;
        }
        HashMap<String, String> click = new HashMap<>();
        click.put("type", "click");
        click.put("name", "商业险");
        agent.recordEvent("商业险", click, 1);

        // getMessages can hold messages recorded before this test, so only the last three are
        // taken: the two HTTP records and the event, in the order they were recorded.
        List<Msg.Message> kept = agent.getMessages();
        Msg.MessageArray sent = new Msg.MessageArray();
        sent.message = kept.subList(kept.size() - 3, kept.size()).toArray(new Msg.Message[0]);
        Msg.MessageArray back = MessageNano.mergeFrom(new Msg.MessageArray(), MessageNano.toByteArray(sent));

        // messageNanoEquals compares field by field, so this covers every message and field, not
        // just the ones asserted after it.
        assertTrue(MessageNano.messageNanoEquals(sent, back));
        assertEquals(Msg.Http_Requests, back.message[0].msgType);
        // appKey is not one of the recorded arguments; the agent fills it with the application's
        // package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), back.message[0].httpRequests.appKey);
        Msg.HttpCommon login = back.message[0].httpRequests.httpRequests;
        assertEquals("/api/v1/driver/do/login.jsp", login.path);
        assertEquals(200, login.retCode);
        assertEquals(120, login.dur);
        assertEquals("header kept by the rule", "{\"TID\":\"t\"}", login.headerStr);
        assertEquals("request body not kept", "", login.bodyStr);
        assertEquals("", login.nwError);
        Msg.HttpCommon other = back.message[1].httpRequests.httpRequests;
        assertEquals("no rule for the host, no header", "", other.headerStr);
        assertEquals(-1001, other.retCode);
        assertEquals(Msg.MSG_Events, back.message[2].msgType);
        assertEquals("商业险", back.message[2].events.events[0].key);
        assertEquals("click", back.message[2].events.events[0].segmentation.get("type"));
    }
}
