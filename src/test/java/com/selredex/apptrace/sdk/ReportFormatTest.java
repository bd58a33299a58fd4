package com.selredex.apptrace.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;
import com.selredex.apptrace.sdk.nano.Msg;

import org.junit.Test;

/** S06: the report messages encode and parse back the same; the capture rules decide what is kept. */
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
        assertFalse("no rules, keep nothing", ruler.isMatched("app.example", "/a", "POST", 0));

        HttpModels rule = new HttpModels();
        rule.host = "app.example";
        rule.path = "/api/";
        rule.method = "POST";
        rule.isBody = true;
        ruler.httpArray.add(rule);

        assertTrue(ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 0));
        assertTrue(ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 1));
        assertFalse("response body not kept", ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 2));
        assertFalse("other method", ruler.isMatched("app.example", "/api/v1/x.jsp", "GET", 0));
        assertFalse("other host", ruler.isMatched("other.host", "/api/v1/x.jsp", "POST", 0));
        ruler.isTest = false;
        assertFalse("capture switched off", ruler.isMatched("app.example", "/api/v1/x.jsp", "POST", 0));
    }
}
