/*
 * Holds one process-wide recorder that turns HTTP calls, custom events and screen starts and stops
 * into Msg.Message objects and appends them to a list. init() stores the application context and
 * turns on the three switches. Each record method returns early while its switch is off, so
 * header() and metrics(), which read the context, run only after init. Each message gets the same
 * identity block from header(), and an error while building a message is logged and the message is
 * dropped. Screen calls also drive the session begin and end messages through ViewStateMachine's
 * flags.
 */
package com.selredex.apptrace.sdk;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.selredex.apptrace.sdk.nano.Msg;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's recorder. What the aspects and the activity callbacks hand it is kept as Msg report
 * messages, ready to send. No collector is set up, so they stay in memory. Every switch is off
 * until init.
 */
public class DclingCloudAgent {
    private static final String TAG = "ajiaoDclingCloudAgent";
    private static final String SDK_NAME = "apptrace-android";
    private static final String SDK_VERSION = "1.0";
    /**
     * Created when the class loads; every caller shares it.
     */
    private static final DclingCloudAgent instance = new DclingCloudAgent();
    /**
     * The application context set by init(); it is null until then, and LogUtil stays silent while
     * it is.
     */
    private static Context context;

    /** Which calls keep their headers, request body and response body; no rules, none. */
    final HttpControlRuler httpControlRuler = new HttpControlRuler();
    /**
     * Guarded by synchronizing on the list itself, in keep() and in getMessages().
     */
    private final List<Msg.Message> messages = new ArrayList<>();
    /**
     * volatile, so a switch set by init() on one thread is seen by recorders on other threads.
     */
    private volatile boolean httpUrlEnabled;
    private volatile boolean eventEnabled;
    private volatile boolean viewEnabled;
    private String tid = "";
    /**
     * When the current session began, in the units of Utils.currentTimestamp(); it is read when
     * the session ends.
     */
    private double sessionStart;

    public static DclingCloudAgent getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** Starts recording for the application of the given context, under a new TID. */
    public void init(Context context) {
        // The application context outlives any one activity, so holding it in a static field does
        // not keep a screen alive.
        DclingCloudAgent.context = context.getApplicationContext();
        // A random UUID with its hyphens removed, which leaves 32 hex characters.
        tid = UUID.randomUUID().toString().replace("-", "");
        httpUrlEnabled = true;
        eventEnabled = true;
        viewEnabled = true;
    }

    public String TID() {
        return tid;
    }

    public boolean getHttpUrlEnabled() {
        return httpUrlEnabled;
    }

    public boolean getEventEnabled() {
        return eventEnabled;
    }

    /** The messages kept, oldest first. */
    public List<Msg.Message> getMessages() {
        // Returns a copy, so callers can iterate it while recorders keep appending.
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public void recordHttpUrls(String host, String path, String url, String method, String connType, int dur, int responseLength,
                               long startTime, long middleTime, long endTime, int retCode, int sendLength, String queryStr,
                               String requestBody, String requestHeader, String responseBody, String nwError, String event, String requestType) {
        if (!httpUrlEnabled) {
            return;
        }
        try {
            Calendar now = Calendar.getInstance();
            Msg.HttpCommon call = new Msg.HttpCommon();
            call.host = s(host);
            call.path = s(path);
            call.href = s(url);
            call.method = s(method);
            call.connectionType = s(connType);
            call.dur = dur;
            call.receivedDataSize = responseLength;
            call.startTime = startTime;
            call.middleTime = middleTime;
            call.endTime = endTime;
            call.retCode = retCode;
            call.sentDataSize = sendLength;
            call.queryStr = s(queryStr);
            // The ruler is asked once per part: 0 for the request header, 1 for the request body
            // and 2 for the response body. A part that does not match is stored as empty.
            call.headerStr = httpControlRuler.isMatched(call.host, call.path, call.method, 0) ? s(requestHeader) : "";
            call.bodyStr = httpControlRuler.isMatched(call.host, call.path, call.method, 1) ? s(requestBody) : "";
            call.resBodyStr = httpControlRuler.isMatched(call.host, call.path, call.method, 2) ? s(responseBody) : "";
            call.nwError = s(nwError);
            call.event = s(event);
            call.requestType = s(requestType);
            call.count = 1;
            // This record keeps milliseconds, while header() and recordEvent() store whole
            // seconds.
            call.timestamp = now.getTimeInMillis();
            call.hour = now.get(Calendar.HOUR_OF_DAY);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so dow runs from 0 for Sunday to 6 for
            // Saturday.
            call.dow = now.get(Calendar.DAY_OF_WEEK) - 1;
            Msg.Message message = new Msg.Message();
            message.msgType = Msg.Http_Requests;
            // header() returns the new payload with its identity fields filled, and the call is
            // attached to it afterwards.
            message.httpRequests = header(new Msg.HttpRequests(), now);
            message.httpRequests.httpRequests = call;
            keep(message);
        } catch (Exception e) {
            LogUtil.i(TAG, e.toString());
        }
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count) {
        if (!eventEnabled) {
            return;
        }
        try {
            Calendar now = Calendar.getInstance();
            Msg.BaseEventCommon event = new Msg.BaseEventCommon();
            event.key = s(key);
            event.count = count;
            event.segmentation = new HashMap<>();
            // A null segmentation throws here; the catch below logs it and no event is kept.
            for (Map.Entry<String, String> entry : segmentation.entrySet()) {
                event.segmentation.put(s(entry.getKey()), s(entry.getValue()));
            }
            // Seconds since the epoch, cast to int: 1,700,000,123,456 ms gives 1,700,000,123.
            event.timestamp = (int) (now.getTimeInMillis() / 1000);
            event.hour = now.get(Calendar.HOUR_OF_DAY);
            event.dow = now.get(Calendar.DAY_OF_WEEK) - 1;
            Msg.Message message = new Msg.Message();
            message.msgType = Msg.MSG_Events;
            message.events = header(new Msg.Events(), now);
            message.events.events = new Msg.BaseEventCommon[]{event};
            keep(message);
        } catch (Exception e) {
            LogUtil.i(TAG, e.toString());
        }
    }

    /** A screen has started; when the app was in the background, a session begins. */
    public void onStartActivityLife(String activityName, double dur) {
        if (!viewEnabled) {
            return;
        }
        try {
            ViewStateMachine.sLastActivity = activityName;
            // A session begins only when the last stop left the app in the background, so moving
            // between screens of a running app adds no session.
            if (!ViewStateMachine.sLastIfFront) {
                sessionStart = Utils.currentTimestamp();
                Msg.Message message = new Msg.Message();
                message.msgType = Msg.Begin_Session;
                message.beginSession = header(new Msg.BeginSession(), Calendar.getInstance());
                message.beginSession.beginSession = 1;
                // Device metrics go only with the session start.
                message.beginSession.metrics = metrics();
                keep(message);
            }
            ViewStateMachine.sLastIfFront = true;
            ViewStateMachine.sIsFront = true;
        } catch (Exception e) {
            LogUtil.i(TAG, e.toString());
        }
    }

    /** A screen has stopped after dur seconds; when the app has gone to the background, its session ends. */
    public void onStopActivityLife(String activityName, double dur) {
        if (!viewEnabled) {
            return;
        }
        try {
            Msg.Message message = new Msg.Message();
            // Every stop records the screen's time rounded to whole units: 2.5 gives 3.
            message.msgType = Msg.Dur_Session;
            message.sessionDuration = header(new Msg.SessionDuration(), Calendar.getInstance());
            message.sessionDuration.location = s(activityName);
            message.sessionDuration.sessionDuration = (int) Math.round(dur);
            keep(message);
            // Asked after the duration message is kept, so that message always comes before any
            // session end.
            boolean front = ViewStateMachine.isAppOnForeground(context);
            // The session ends only on the change from front to back, so a second stop while
            // already in the background ends nothing.
            if (ViewStateMachine.sLastIfFront && !front) {
                Msg.Message end = new Msg.Message();
                end.msgType = Msg.End_session;
                end.endSession = header(new Msg.EndSession(), Calendar.getInstance());
                end.endSession.endSession = 1;
                // The session length is the rounded difference from sessionStart.
                end.endSession.sessionDuration = (int) Math.round(Utils.currentTimestamp() - sessionStart);
                keep(end);
            }
            // Kept for the next start, which opens a session only if this says the app was in the
            // background.
            ViewStateMachine.sLastIfFront = front;
            ViewStateMachine.sIsFront = front;
        } catch (Exception e) {
            LogUtil.i(TAG, e.toString());
        }
    }

    /**
     * Appends under the same lock that getMessages() copies under.
     */
    private void keep(Msg.Message message) {
        synchronized (messages) {
            messages.add(message);
        }
    }

    /**
     * Fields 1 to 10 (app key to IP address) have the same numbers in every payload (see Msg), so
     * one encoded header merges into any of them.
     */
    private <T extends MessageNano> T header(T payload, Calendar now) throws InvalidProtocolBufferNanoException {
        // Msg.Events serves only to carry the shared fields; its event list is left unset.
        Msg.Events header = new Msg.Events();
        header.appKey = context.getPackageName();
        header.deviceId = Utils.getDeviceHashId();
        header.dow = now.get(Calendar.DAY_OF_WEEK) - 1;
        header.hour = now.get(Calendar.HOUR_OF_DAY);
        header.sdkName = SDK_NAME;
        header.sdkVersion = SDK_VERSION;
        header.timestamp = (int) (now.getTimeInMillis() / 1000);
        // The country of the default locale, which can be an empty string.
        header.countryCode = Locale.getDefault().getCountry();
        header.ipAddress = Utils.GetNetworkTypeAndIP(context).ip;
        // Encoding the header and merging it back copies fields 1 to 10 onto the new payload; a
        // parse failure throws InvalidProtocolBufferNanoException to the caller's catch.
        return MessageNano.mergeFrom(payload, MessageNano.toByteArray(header));
    }

    private Msg.Metrics metrics() {
        Msg.Metrics metrics = new Msg.Metrics();
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        metrics.Os = "Android";
        metrics.OsVersion = s(Build.VERSION.RELEASE);
        metrics.Device = s(Build.MODEL);
        // Width then height in pixels, e.g. 1080x2400.
        metrics.Resolution = screen.widthPixels + "x" + screen.heightPixels;
        metrics.Density = String.valueOf(screen.densityDpi);
        metrics.Locale = Locale.getDefault().toString();
        try {
            // If the package lookup fails, AppVersion keeps its default and the other metrics are
            // still returned.
            metrics.AppVersion = s(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
        return metrics;
    }

    /**
     * Turns null into an empty string, so no string field set through it is null.
     */
    private static String s(String value) {
        return value == null ? "" : value;
    }
}
