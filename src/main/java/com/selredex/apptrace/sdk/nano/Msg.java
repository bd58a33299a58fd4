/*
 * Defines the protocol buffer messages an app analytics client exchanges, each one a nested
 * MessageNano subclass with public fields. Every class pairs writeTo with computeSerializedSize
 * for encoding, and mergeFrom with two parseFrom overloads for decoding into a new instance.
 * Message is the envelope: an int msgType drawn from the constants Begin_Session through
 * User_Config, a length, and ten nullable payload objects, one per type code. MessageArray batches
 * envelopes, and payloads nest further types, such as Events holding BaseEventCommon entries and
 * HttpWebRequests holding timing data. In every class the constructor calls clear(), fields at
 * their default value are left off the wire, and a later duplicate of a field overwrites or merges
 * into the earlier one.
 */
package com.selredex.apptrace.sdk.nano;

import com.google.protobuf.nano.*;
import java.io.IOException;
import java.util.Map;

/**
 * Serves only as a namespace for the type codes and message classes below. It declares no methods,
 * so nothing implements it for behaviour. Because they sit inside an interface, the nested classes
 * are implicitly public and static, and the int fields are implicitly public static final
 * constants that switch statements can use as case labels.
 */
public interface Msg {

    /**
     * Holds seven header values as fields 1 to 7: appKey and deviceId as strings, dow and hour as
     * int32, sdkName and sdkVersion as strings, and timestamp as int32. BeginSession,
     * SessionDuration, EndSession, UserData, ReportConversion, CrashData, Events, HttpRequests and
     * HttpWebRequests use these same names and field numbers for their first seven fields. So
     * bytes written by any of them can be parsed as a CommonHeader to read just those values, with
     * every other field skipped as unknown.
     */
    final class CommonHeader extends MessageNano {
        /**
         * Holds the one zero-length array of this type. It is volatile so that a thread which sees
         * a non-null reference in the unlocked check also sees a fully built array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.CommonHeader[] _emptyArray;

        /**
         * Returns the same zero-length array on every call after the first, so callers can use it
         * as a non-null default for a repeated field without allocating. It has no slots, so
         * sharing it between instances cannot leak data from one to another. Callers that need to
         * add elements must assign a new array instead.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.CommonHeader[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // Every emptyArray method in this file locks the same object from InternalNano.
                // Two threads that both saw null in the first check therefore queue here, and only
                // one of them builds the array.
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // Checks a second time under the lock, because the thread that held the lock
                    // before may already have created and published the array.
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.CommonHeader[0];
                    }
                }
            }
            // Read after the lock is released; the volatile field guarantees the array assigned in
            // the block above is visible here.
            return _emptyArray;
        }

        /**
         * String fields start as "" after clear(), never null. writeTo and computeSerializedSize
         * call equals on them directly, so assigning null to any of them and then serializing
         * throws a NullPointerException.
         */
        public String appKey;
        public String deviceId;
        /**
         * Written as int32 field 3 only when non-zero, so a dow of 0 and a missing dow decode to
         * the same value; this class checks no range.
         */
        public int dow; // day of week
        public int hour;
        public String sdkName;
        public String sdkVersion;
        /**
         * Stored as int32 on field 7. A negative value costs ten varint bytes plus one tag byte,
         * as it does for every int32 field in this file, while values from 0 to 127 cost one byte.
         */
        public int timestamp;

        /**
         * Runs clear() so that every string is "" and every number 0 before first use, and sets
         * cachedSize to -1 so that no size is reported before one has been computed.
         */
        public CommonHeader() {
            clear();
        }

        /**
         * Emits fields in ascending field-number order and skips strings equal to "" and ints
         * equal to 0, so a freshly constructed instance writes zero bytes. MessageNano.toByteArray
         * and a parent's writeMessage size their output from the size computed beforehand.
         * Changing a field between that size query and this call makes the length differ from the
         * bytes written.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Field 1 as wire type 2: tag byte 10, then the UTF-8 byte length as a varint, then
            // the bytes; for example "ab" is written as 10, 2, 'a', 'b'.
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            // Zero is the int32 default, so leaving it out loses nothing: a reader that finds no
            // field 3 keeps dow at 0 from its own clear().
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            // Adds whatever the MessageNano base class writes. The base writes nothing, so the
            // output is exactly the fields above, in the order listed.
            super.writeTo(output);
        }

        /**
         * Must mirror writeTo exactly, with the same skip tests and field numbers, because a
         * parent message writes this value as the length prefix before the bytes. Example: appKey
         * "abc" alone gives 1 tag byte + 1 length byte + 3 bytes = 5, and adding hour = 9 gives 5
         * + 2 = 7.
         */
        @Override
        protected int computeSerializedSize() {
            // Starts from the base class size, which is 0 for MessageNano, and adds one term per
            // field that writeTo would emit.
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            return size;
        }

        /**
         * Loops over tags, storing each recognised field until the input or the current
         * sub-message ends. A field seen twice keeps the later value. Fields absent from the input
         * keep what this instance already held, so merging into a used instance without clear()
         * mixes old and new values. Each case label is the full tag, computed as (field number <<
         * 3) | wire type.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.CommonHeader mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Exits only through a return, on tag 0 or when parseUnknownField reports an end-group
            // tag; a read past the data throws from the stream instead.
            for (; ; ) {
                // readTag returns 0 at the end of the buffer or at the length limit pushed for a
                // nested message, which is how a nested mergeFrom stops at its own boundary.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means there is nothing more for this message, so the instance is
                    // returned with whatever has been merged so far.
                    case 0:
                        return this;
                    // Any tag without a case here is skipped past and its data discarded, not
                    // stored. parseUnknownField returns false only for an end-group tag, which
                    // also ends this message. So decoding and re-encoding drops any field number
                    // this class does not declare.
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 = (1 << 3) | 2, field 1 length-delimited; readString decodes the
                    // bytes as UTF-8.
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    // Tag 24 = (3 << 3) | 0, a varint; readInt32 keeps the low 32 bits, so a
                    // ten-byte negative value decodes back to the same negative int.
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    // Tag 56 = (7 << 3) | 0, the last field this class reads; tags 64 and above
                    // fall to default.
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Resets every field to its default and returns this so that calls can be chained. Setting
         * cachedSize to -1 makes the next getCachedSize recompute rather than report the size of
         * the old contents.
         */
        public com.selredex.apptrace.sdk.nano.Msg.CommonHeader clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a whole byte array into a new instance. MessageNano.mergeFrom throws
         * InvalidProtocolBufferNanoException for truncated or malformed data, and also when
         * decoding stops at an end-group tag instead of reaching the end of the array.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.CommonHeader parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.CommonHeader(), data);
        }

        /**
         * Decodes from a stream that is positioned at this message's first field, stopping at tag
         * 0 or an end-group tag. It does not check which one ended the read, and it passes on the
         * stream's IOException.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.CommonHeader parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.CommonHeader()
                    .mergeFrom(input);
        }
    }

    /**
     * Holds eleven optional strings on fields 1 to 11, and is carried as field 11 of BeginSession.
     * The wire order is AppVersion, Ua, Os, OsVersion, Browser, Device, Resolution, Density,
     * Locale, Carrier, Store. This differs from the alphabetical order of the declarations, so
     * take field numbers from writeTo and mergeFrom, not from the order of the fields below.
     */
    final class Metrics extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.Metrics[] _emptyArray;

        /**
         * Returns one array instance for the life of the class loader, so results of separate
         * calls compare equal with ==.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Metrics[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.Metrics[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Starts as "" after clear(). Replacing any of these strings with null makes the equals
         * call in writeTo or computeSerializedSize throw.
         */
        public String AppVersion;
        public String Browser;
        public String Carrier;
        public String Density;
        public String Device;
        public String Locale;
        public String Os;
        public String OsVersion;
        public String Resolution;
        public String Store;
        public String Ua;

        /**
         * Relies on clear() to turn every string from the Java default null into "", which the
         * serialization methods require.
         */
        public Metrics() {
            clear();
        }

        /**
         * Writes only non-empty strings, in field-number order 1 to 11. An empty value and an
         * absent field decode the same way, so a receiver cannot tell "" from never set.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.AppVersion.equals("")) {
                output.writeString(1, this.AppVersion);
            }
            if (!this.Ua.equals("")) {
                output.writeString(2, this.Ua);
            }
            if (!this.Os.equals("")) {
                output.writeString(3, this.Os);
            }
            if (!this.OsVersion.equals("")) {
                output.writeString(4, this.OsVersion);
            }
            if (!this.Browser.equals("")) {
                output.writeString(5, this.Browser);
            }
            if (!this.Device.equals("")) {
                output.writeString(6, this.Device);
            }
            if (!this.Resolution.equals("")) {
                output.writeString(7, this.Resolution);
            }
            if (!this.Density.equals("")) {
                output.writeString(8, this.Density);
            }
            if (!this.Locale.equals("")) {
                output.writeString(9, this.Locale);
            }
            if (!this.Carrier.equals("")) {
                output.writeString(10, this.Carrier);
            }
            if (!this.Store.equals("")) {
                output.writeString(11, this.Store);
            }
            // Adds the base class output, which for MessageNano is empty.
            super.writeTo(output);
        }

        /**
         * Each non-empty string adds tag, length varint and UTF-8 bytes. Locale "en-US" adds 1 + 1
         * + 5 = 7. A 200-byte Device string adds 1 + 2 + 200 = 203, because a length of 128 or
         * more needs a two-byte varint.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.AppVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.AppVersion);
            }
            if (!this.Ua.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, this.Ua);
            }
            if (!this.Os.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(3, this.Os);
            }
            if (!this.OsVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.OsVersion);
            }
            if (!this.Browser.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.Browser);
            }
            if (!this.Device.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.Device);
            }
            if (!this.Resolution.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.Resolution);
            }
            if (!this.Density.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.Density);
            }
            if (!this.Locale.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.Locale);
            }
            if (!this.Carrier.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.Carrier);
            }
            if (!this.Store.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.Store);
            }
            return size;
        }

        /**
         * Every known tag here has wire type 2 and runs from 10 (field 1) up to 90 (field 11) in
         * steps of 8. A known field number that arrives with another wire type forms a different
         * tag, falls to default and is skipped.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.Metrics mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 = (1 << 3) | 2 is AppVersion, matching the first field written by
                    // writeTo.
                    case 10: {
                        this.AppVersion = input.readString();
                        break;
                    }
                    case 18: {
                        this.Ua = input.readString();
                        break;
                    }
                    case 26: {
                        this.Os = input.readString();
                        break;
                    }
                    case 34: {
                        this.OsVersion = input.readString();
                        break;
                    }
                    case 42: {
                        this.Browser = input.readString();
                        break;
                    }
                    case 50: {
                        this.Device = input.readString();
                        break;
                    }
                    case 58: {
                        this.Resolution = input.readString();
                        break;
                    }
                    case 66: {
                        this.Density = input.readString();
                        break;
                    }
                    case 74: {
                        this.Locale = input.readString();
                        break;
                    }
                    case 82: {
                        this.Carrier = input.readString();
                        break;
                    }
                    // Tag 90 = (11 << 3) | 2, the highest field number this class knows.
                    case 90: {
                        this.Store = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Resets all eleven strings to "" rather than null, which the equals checks in writeTo and
         * computeSerializedSize depend on.
         */
        public com.selredex.apptrace.sdk.nano.Msg.Metrics clear() {
            this.AppVersion = "";
            this.Ua = "";
            this.Os = "";
            this.OsVersion = "";
            this.Browser = "";
            this.Device = "";
            this.Resolution = "";
            this.Density = "";
            this.Locale = "";
            this.Carrier = "";
            this.Store = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Builds a new Metrics from a complete byte array and throws
         * InvalidProtocolBufferNanoException if the data does not parse to its end.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Metrics parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.Metrics(), data);
        }

        /**
         * Reads a Metrics from the current position of a stream; BeginSession.mergeFrom uses
         * readMessage with an existing object instead of this method.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Metrics parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.Metrics()
                    .mergeFrom(input);
        }
    }

    /**
     * Type codes 0 to 9, one per payload field of Message. When decoding msgType, Message and
     * RetParams store only these ten values and ignore any other number. Begin_Session is 0, the
     * int32 default, so an envelope of that type writes no msgType bytes, and a reader sees 0 only
     * because it read nothing.
     */
    int Begin_Session = 0; // 初始化
    int Dur_Session = 1; // 会话时长
    int End_session = 2; // 结束
    int User_Data = 3; // 用户相关
    int Report_Conversion = 4; // 推广信息
    int Crash_Data = 5; // 崩溃
    int MSG_Events = 6; // 自定义事件
    int Http_Requests = 7; // App API性能
    int Http_WebRequests = 8; // Web性能
    /**
     * The highest code. A new type code needs a case in both msgType switches, in
     * Message.mergeFrom and RetParams.mergeFrom, or decoding will drop the value.
     */
    int User_Config = 9; // 用户设置

    /**
     * Envelope with msgType on field 1 and length on field 2, both int32, followed by ten optional
     * payload messages on fields 3 to 12. Each payload's field number is its type code plus 3; for
     * example Crash_Data (5) maps to crashData on field 8. The class does not tie msgType to the
     * payloads, so any combination of set payloads is encoded as given.
     */
    final class Message extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.Message[] _emptyArray;

        /**
         * MessageArray.clear() uses the array returned here as the default, never-null value of
         * its repeated Message field.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Message[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.Message[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Written only when non-zero, so Begin_Session never appears on the wire. mergeFrom stores
         * a decoded value only if it is one of the ten type codes.
         */
        public int msgType; // 消息类型
        /**
         * Sent as int32 field 2 exactly as assigned; nothing in this class derives it from the
         * payload bytes or checks it against them.
         */
        public int length;
        /**
         * Every payload reference starts null. writeTo emits a nested message only for references
         * that are not null, so leaving a payload null is how it is omitted.
         */
        public BeginSession beginSession = null;
        public SessionDuration sessionDuration = null;
        public EndSession endSession = null;
        public UserData userData = null;
        public ReportConversion reportConversion = null;
        public CrashData crashData = null;
        public Events events = null;
        public HttpRequests httpRequests = null;
        public HttpWebRequests httpWebRequests = null;
        public UserConfig userConfig = null;

        /**
         * Calls clear(), which leaves every payload null and both ints 0.
         */
        public Message() {
            clear();
        }

        /**
         * Writes the two ints, then each non-null payload through writeMessage: tag, nested size
         * as a varint, nested bytes. The nested size comes from the payload's cached size, which
         * computeSerializedSize fills, so sizes must be computed after the last change to any
         * payload and before this call.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.msgType != 0) {
                output.writeInt32(1, this.msgType);
            }
            if (this.length != 0) {
                output.writeInt32(2, this.length);
            }
            if (this.beginSession != null) {
                output.writeMessage(3, this.beginSession);
            }
            if (this.sessionDuration != null) {
                output.writeMessage(4, this.sessionDuration);
            }
            if (this.endSession != null) {
                output.writeMessage(5, this.endSession);
            }
            if (this.userData != null) {
                output.writeMessage(6, this.userData);
            }
            if (this.reportConversion != null) {
                output.writeMessage(7, this.reportConversion);
            }
            if (this.crashData != null) {
                output.writeMessage(8, this.crashData);
            }
            if (this.events != null) {
                output.writeMessage(9, this.events);
            }
            if (this.httpRequests != null) {
                output.writeMessage(10, this.httpRequests);
            }
            if (this.httpWebRequests != null) {
                output.writeMessage(11, this.httpWebRequests);
            }
            if (this.userConfig != null) {
                output.writeMessage(12, this.userConfig);
            }
            // The base class adds nothing, so the output ends with the last non-null payload.
            super.writeTo(output);
        }

        /**
         * computeMessageSize asks each payload for its current size and stores it in that
         * payload's cache, which writeTo later reads. A payload of 20 bytes on field 8 therefore
         * costs 1 tag byte + 1 length byte + 20 = 22.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.msgType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.msgType);
            }
            if (this.length != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.length);
            }
            if (this.beginSession != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(3, this.beginSession);
            }
            if (this.sessionDuration != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(4, this.sessionDuration);
            }
            if (this.endSession != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, this.endSession);
            }
            if (this.userData != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(6, this.userData);
            }
            if (this.reportConversion != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(7, this.reportConversion);
            }
            if (this.crashData != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(8, this.crashData);
            }
            if (this.events != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(9, this.events);
            }
            if (this.httpRequests != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(10, this.httpRequests);
            }
            if (this.httpWebRequests != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(11, this.httpWebRequests);
            }
            if (this.userConfig != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(12, this.userConfig);
            }
            return size;
        }

        /**
         * Payload fields merge into objects this instance already holds. A second field-8 entry
         * updates the same CrashData rather than replacing it: later scalar values win, and nested
         * messages merge field by field.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.Message mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 = (1 << 3) | 0, the msgType varint. The decoded number is stored only
                    // if it is one of the ten type codes; any other value, negative ones included,
                    // leaves msgType unchanged, which is 0 on a fresh instance.
                    case 8:
                        int value = input.readInt32();
                        // For example, a value of 4 matches Report_Conversion and is stored, while
                        // 12 matches no case, falls out of this switch and is dropped.
                        switch (value) {
                            case Begin_Session:
                            case Dur_Session:
                            case End_session:
                            case User_Data:
                            case Report_Conversion:
                            case Crash_Data:
                            case MSG_Events:
                            case Http_Requests:
                            case Http_WebRequests:
                            case User_Config:
                                this.msgType = value;
                                break;
                        }
                        // Leaves the outer tag switch; the break inside the case list above only
                        // left the value switch.
                        break;
                    // Tag 16 = (2 << 3) | 0; length is stored without any range or consistency
                    // check.
                    case 16:
                        this.length = input.readInt32();
                        break;
                    // Tag 26 = (3 << 3) | 2. The payload object is created only the first time
                    // this tag is seen. readMessage reads the length prefix and limits the nested
                    // mergeFrom to exactly that many bytes.
                    case 26:
                        if (this.beginSession == null) {
                            this.beginSession = new com.selredex.apptrace.sdk.nano
                                    .Msg.BeginSession();
                        }
                        input.readMessage(this.beginSession);
                        break;
                    case 34:
                        if (this.sessionDuration == null) {
                            this.sessionDuration = new com.selredex.apptrace
                                    .sdk.nano.Msg.SessionDuration();
                        }
                        input.readMessage(this.sessionDuration);
                        break;
                    case 42:
                        if (this.endSession == null) {
                            this.endSession = new com.selredex.apptrace.sdk
                                    .nano.Msg.EndSession();
                        }
                        input.readMessage(this.endSession);
                        break;
                    case 50:
                        if (this.userData == null) {
                            this.userData = new com.selredex.apptrace.sdk
                                    .nano.Msg.UserData();
                        }
                        input.readMessage(this.userData);
                        break;
                    // Tag 58 = (7 << 3) | 2, the field for type code 4, Report_Conversion.
                    case 58:
                        if (this.reportConversion == null) {
                            this.reportConversion = new com.selredex
                                    .apptrace.sdk.nano.Msg.ReportConversion();
                        }
                        input.readMessage(this.reportConversion);
                        break;
                    case 66:
                        if (this.crashData == null) {
                            this.crashData = new com.selredex.apptrace.sdk
                                    .nano.Msg.CrashData();
                        }
                        input.readMessage(this.crashData);
                        break;
                    case 74:
                        if (this.events == null) {
                            this.events = new com.selredex.apptrace.sdk
                                    .nano.Msg.Events();
                        }
                        input.readMessage(this.events);
                        break;
                    case 82:
                        if (this.httpRequests == null) {
                            this.httpRequests = new com.selredex.apptrace.sdk.nano
                                    .Msg.HttpRequests();
                        }
                        input.readMessage(this.httpRequests);
                        break;
                    case 90:
                        if (this.httpWebRequests == null) {
                            this.httpWebRequests = new com.selredex
                                    .apptrace.sdk.nano.Msg.HttpWebRequests();
                        }
                        input.readMessage(this.httpWebRequests);
                        break;
                    // Tag 98 = (12 << 3) | 2, the last payload field, for type code 9.
                    case 98:
                        if (this.userConfig == null) {
                            this.userConfig = new com.selredex.apptrace.sdk
                                    .nano.Msg.UserConfig();
                        }
                        input.readMessage(this.userConfig);
                        break;
                }
            }
        }

        /**
         * Drops the payload references instead of clearing the payload objects, so a payload
         * object still referenced elsewhere keeps its values.
         */
        public com.selredex.apptrace.sdk.nano.Msg.Message clear() {
            this.msgType = 0;
            this.length = 0;
            this.beginSession = null;
            this.sessionDuration = null;
            this.endSession = null;
            this.userData = null;
            this.reportConversion = null;
            this.crashData = null;
            this.events = null;
            this.httpRequests = null;
            this.httpWebRequests = null;
            this.userConfig = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a fresh envelope. Nested payloads are created only for the
         * fields that appear in the data.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Message parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.Message(), data);
        }

        /**
         * Reads an envelope from a stream that is already open. MessageArray does not call this
         * method; it creates its own instances and fills them with readMessage.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Message parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.Message()
                    .mergeFrom(input);
        }
    }

    /**
     * Batches envelopes as repeated field 1. Null slots in the array are skipped when writing, so
     * an array [a, null, b] encodes as two messages and decodes back as a two-element array.
     */
    final class MessageArray extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.MessageArray[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.MessageArray[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.MessageArray[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(), which sets it to the shared empty Message array. That array
         * has no slots, so callers fill a batch by assigning a new array.
         */
        public Message[] message;

        public MessageArray() {
            clear();
        }

        /**
         * Writes one tagged, length-prefixed message per non-null element in array order. The
         * field is not packed, so every element repeats tag byte 10.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.message != null && this.message.length > 0) {
                for (int i = 0; i < this.message.length; i++) {
                    Message element = this.message[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Sums the same cost per element that writeTo pays. Three messages of 10, 0 and 130 bytes
         * give (1+1+10) + (1+1+0) + (1+2+130) = 147, because a 130-byte length needs two varint
         * bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.message != null && this.message.length > 0) {
                for (int i = 0; i < this.message.length; i++) {
                    Message element = this.message[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        /**
         * Appends every decoded envelope to the existing array, so decoding two batches into one
         * instance without clear() concatenates them.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.MessageArray mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 begins a run of elements. getRepeatedFieldArrayLength counts the
                    // consecutive tag-10 entries starting here, including the one whose tag was
                    // just read, and leaves the stream back at this position.
                    case 10: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // i starts at the number of elements already held, so new elements go
                        // after them instead of overwriting them.
                        int i = this.message == null ? 0
                                : this.message.length;
                        // Example: with 2 existing elements and a run of 3 tags, the new array has
                        // length 5.
                        com.selredex.apptrace.sdk.nano.Msg.Message[] newArray = new com.selredex.apptrace.sdk.nano.Msg.Message[i
                                + arrayLength];
                        // Copies the references to existing messages, not the messages themselves;
                        // the old array object is left as it was.
                        if (i != 0) {
                            System.arraycopy(this.message, 0, newArray, 0, i);
                        }
                        // Fills every new slot except the last, reading one message and then
                        // consuming the tag that introduces the next element of the run. In the
                        // example this loop runs for i = 2 and i = 3.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.selredex.apptrace.sdk.nano.Msg.Message();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // The last element of the run is read without consuming another tag, so
                        // the outer loop's next readTag sees whatever follows the run. In the
                        // example this fills slot 4.
                        newArray[i] = new com.selredex.apptrace.sdk.nano.Msg.Message();
                        input.readMessage(newArray[i]);
                        // Assigned only after the whole run has been read. An IOException partway
                        // through leaves the field pointing at the previous array.
                        this.message = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Sets the field to the shared empty array rather than null, so the loops in writeTo and
         * computeSerializedSize see length 0 without a null check.
         */
        public com.selredex.apptrace.sdk.nano.Msg.MessageArray clear() {
            this.message = com.selredex.apptrace.sdk.nano.Msg.Message
                    .emptyArray();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete batch; the result holds one Message per field-1 entry in the data, in
         * the order they appear.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.MessageArray parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.MessageArray(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.MessageArray parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.MessageArray()
                    .mergeFrom(input);
        }
    }

    // 0x000000 初始化
    final class BeginSession extends MessageNano {
        /**
         * One zero-length BeginSession array shared across the class, created on first request.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.BeginSession[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.BeginSession[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.BeginSession[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 7 follow the CommonHeader layout. BeginSession adds countryCode, city and
         * ipAddress as strings on fields 8 to 10, a nested Metrics on field 11 and the int32
         * beginSession on field 12. The declarations are alphabetical, so take field numbers from
         * writeTo.
         */
        public String appKey;
        /**
         * Int32 on field 12, sent only when non-zero.
         */
        public int beginSession;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        public String ipAddress;
        /**
         * The only nested message in this class, null until a caller sets it or field 11 is
         * decoded; writeTo uses its cached size as the length prefix.
         */
        public Metrics metrics;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;

        /**
         * Leaves metrics null and every other field at "" or 0 through clear().
         */
        public BeginSession() {
            clear();
        }

        /**
         * Writes fields 1 to 12 in order. The nested Metrics comes between ipAddress and
         * beginSession, so its bytes sit just before field 12 in the output.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            // Only a null check is made, so a Metrics whose fields are all empty still costs a tag
            // byte and a zero length byte.
            if (this.metrics != null) {
                output.writeMessage(11, this.metrics);
            }
            if (this.beginSession != 0) {
                output.writeInt32(12, this.beginSession);
            }
            super.writeTo(output);
        }

        /**
         * Example: appKey "k1", hour 10 and a Metrics of size 6 give (1+1+2) + (1+1) + (1+1+6) =
         * 14 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (this.metrics != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(11, this.metrics);
            }
            if (this.beginSession != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(12, this.beginSession);
            }
            return size;
        }

        /**
         * Case 90 = (11 << 3) | 2 merges into a Metrics object if one is already held. Case 96 =
         * (12 << 3) | 0 reads the beginSession varint.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.BeginSession mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Creates Metrics only when it is missing, so several field-11 entries in one
                    // input merge into a single object.
                    case 90: {
                        if (this.metrics == null) {
                            this.metrics = new com.selredex.apptrace.sdk
                                    .nano.Msg.Metrics();
                        }
                        input.readMessage(this.metrics);
                        break;
                    }
                    case 96: {
                        this.beginSession = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Sets metrics to null rather than clearing it, so a Metrics the caller still holds is not
         * reset.
         */
        public com.selredex.apptrace.sdk.nano.Msg.BeginSession clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.beginSession = 0;
            this.metrics = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new BeginSession and throws
         * InvalidProtocolBufferNanoException if it is malformed.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.BeginSession parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.BeginSession(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.BeginSession parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.BeginSession()
                    .mergeFrom(input);
        }
    }

    // 0x000001 SessionDuration
    final class SessionDuration extends MessageNano {
        /**
         * Shared zero-length SessionDuration array, created once under the common InternalNano
         * lock.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.SessionDuration[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.SessionDuration[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.SessionDuration[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Uses the same header fields 1 to 7 and the same countryCode, city and ipAddress on 8 to
         * 10 as BeginSession. It then adds sessionDuration as int32 on field 11 and location as a
         * string on field 12.
         */
        public String appKey;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        public String ipAddress;
        public String location;
        public String sdkName;
        public String sdkVersion;
        /**
         * Int32 on field 11. This class fixes no unit and no range, and a value of 0 is not sent.
         */
        public int sessionDuration;
        public int timestamp;

        /**
         * Sets location and the other strings to "" and both ints to 0.
         */
        public SessionDuration() {
            clear();
        }

        /**
         * Writes fields 1 to 12 in order, with sessionDuration before location.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            if (this.sessionDuration != 0) {
                output.writeInt32(11, this.sessionDuration);
            }
            if (!this.location.equals("")) {
                output.writeString(12, this.location);
            }
            super.writeTo(output);
        }

        /**
         * Example: sessionDuration 300 and location "x" give (1 + 2) + (1 + 1 + 1) = 6, since 300
         * is at least 128 and takes a two-byte varint.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (this.sessionDuration != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(11, this.sessionDuration);
            }
            if (!this.location.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(12, this.location);
            }
            return size;
        }

        /**
         * Case 88 = (11 << 3) | 0 reads sessionDuration as a varint, and case 98 = (12 << 3) | 2
         * reads location.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.SessionDuration mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Tag 88 for field 11, the field number EndSession uses for endSession
                    // instead.
                    case 88: {
                        this.sessionDuration = input.readInt32();
                        break;
                    }
                    case 98: {
                        this.location = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Resets all twelve fields and invalidates the cached size. The class holds no nested
         * messages, so there is nothing to detach.
         */
        public com.selredex.apptrace.sdk.nano.Msg.SessionDuration clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.sessionDuration = 0;
            this.location = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes into a new SessionDuration from a complete array.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.SessionDuration parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.SessionDuration(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.SessionDuration parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.SessionDuration()
                    .mergeFrom(input);
        }
    }

    // 0x000002 EndSession
    final class EndSession extends MessageNano {
        /**
         * Shared zero-length EndSession array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.EndSession[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.EndSession[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.EndSession[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 match SessionDuration. Then endSession is int32 field 11 and
         * sessionDuration is int32 field 12. SessionDuration puts its own sessionDuration on field
         * 11, so the same name sits on different numbers in the two classes, and bytes must be
         * decoded with the class that wrote them.
         */
        public String appKey;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        /**
         * Int32 on field 11, written only when non-zero.
         */
        public int endSession;
        public int hour;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        /**
         * Field 12 here, not 11 as in SessionDuration.
         */
        public int sessionDuration;
        public int timestamp;

        public EndSession() {
            clear();
        }

        /**
         * Writes endSession on 11 and then sessionDuration on 12, after the ten shared fields.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            if (this.endSession != 0) {
                output.writeInt32(11, this.endSession);
            }
            if (this.sessionDuration != 0) {
                output.writeInt32(12, this.sessionDuration);
            }
            super.writeTo(output);
        }

        /**
         * Example: endSession 1 and sessionDuration 60 add (1+1) + (1+1) = 4 bytes to the shared
         * fields.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (this.endSession != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(11, this.endSession);
            }
            if (this.sessionDuration != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(12, this.sessionDuration);
            }
            return size;
        }

        /**
         * Case 88 = (11 << 3) | 0 is endSession and case 96 = (12 << 3) | 0 is sessionDuration.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.EndSession mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    case 88: {
                        this.endSession = input.readInt32();
                        break;
                    }
                    case 96: {
                        this.sessionDuration = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Resets both session ints to 0 along with the ten shared fields.
         */
        public com.selredex.apptrace.sdk.nano.Msg.EndSession clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.endSession = 0;
            this.sessionDuration = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new EndSession.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.EndSession parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.EndSession(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.EndSession parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.EndSession()
                    .mergeFrom(input);
        }
    }

    // 0x000003
    final class UserData extends MessageNano {
        /**
         * Shared zero-length UserData array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.UserData[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.UserData[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.UserData[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 are the shared header and location strings, followed by a nested
         * UserDetail on field 20. Numbers 11 to 19 have no case in mergeFrom, so any such fields
         * that arrive are skipped.
         */
        public String appKey;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;
        /**
         * Field 20 needs a two-byte tag, because (20 << 3) | 2 = 162 is more than 127;
         * computeMessageSize counts both bytes.
         */
        public UserDetail userDetails;

        /**
         * Leaves userDetails null until it is set or decoded.
         */
        public UserData() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            // Written last because 20 is the highest field number; only a null check is made.
            if (this.userDetails != null) {
                output.writeMessage(20, this.userDetails);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            // Adds 2 tag bytes + the length varint + the detail's own size; an empty UserDetail
            // still costs 3 bytes.
            if (this.userDetails != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(20, this.userDetails);
            }
            return size;
        }

        /**
         * Same structure as the other header-bearing classes, with one nested case for tag 162.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.UserData mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Tag 162 = (20 << 3) | 2. Creates the UserDetail only when it is missing, so
                    // repeated field-20 entries merge into one object.
                    case 162: {
                        if (this.userDetails == null) {
                            this.userDetails = new com.selredex.apptrace.sdk
                                    .nano.Msg.UserDetail();
                        }
                        input.readMessage(this.userDetails);
                        break;
                    }
                }
            }
        }

        /**
         * Sets userDetails to null and leaves any UserDetail the caller still holds unchanged.
         */
        public com.selredex.apptrace.sdk.nano.Msg.UserData clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.userDetails = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new UserData.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.UserData parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.UserData(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.UserData parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.UserData()
                    .mergeFrom(input);
        }
    }

    // 0x000003 for UserData
    final class UserDetail extends MessageNano {
        /**
         * Shared zero-length UserDetail array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.UserDetail[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.UserDetail[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.UserDetail[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Map field 10 with string keys and values. Null writes nothing, and so does an empty map.
         * Each entry travels as its own field-10 message with the key on field 1 and the value on
         * field 2.
         */
        public Map<String, String> custom; // 自定义可显示在UI
        public String name;
        public String username;
        public String email;
        public String organization;
        public String phone;
        public String picture;
        public String picturePath;
        public String gender;
        /**
         * Kept as a string, so this class checks no digit format or range.
         */
        public String byear; // Year of birth

        /**
         * Sets the nine strings to "" and custom to null.
         */
        public UserDetail() {
            clear();
        }

        /**
         * Writes string fields 1 to 9, then the map on field 10.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            if (!this.username.equals("")) {
                output.writeString(2, this.username);
            }
            if (!this.email.equals("")) {
                output.writeString(3, this.email);
            }
            if (!this.organization.equals("")) {
                output.writeString(4, this.organization);
            }
            if (!this.phone.equals("")) {
                output.writeString(5, this.phone);
            }
            if (!this.picture.equals("")) {
                output.writeString(6, this.picture);
            }
            if (!this.picturePath.equals("")) {
                output.writeString(7, this.picturePath);
            }
            if (!this.gender.equals("")) {
                output.writeString(8, this.gender);
            }
            if (!this.byear.equals("")) {
                output.writeString(9, this.byear);
            }
            if (this.custom != null) {
                // Writes one length-delimited field-10 entry per map pair. The two 9 arguments are
                // the key and value type codes, 9 being the protobuf descriptor code for string.
                InternalNano.serializeMapField(output, this.custom, 10, 9, 9);
            }
            super.writeTo(output);
        }

        /**
         * Nine optional strings plus the map; only non-empty strings and a non-null map add bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.name);
            }
            if (!this.username.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.username);
            }
            if (!this.email.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.email);
            }
            if (!this.organization.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.organization);
            }
            if (!this.phone.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.phone);
            }
            if (!this.picture.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.picture);
            }
            if (!this.picturePath.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.picturePath);
            }
            if (!this.gender.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.gender);
            }
            if (!this.byear.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.byear);
            }
            if (this.custom != null) {
                // Sums the entry sizes exactly as serializeMapField will write them, using the
                // same field number and type codes.
                size += InternalNano.computeMapFieldSize(this.custom, 10, 9, 9);
            }
            return size;
        }

        /**
         * Fetches a MapFactory once per call and passes it to each mergeMapEntry call, which needs
         * it to supply a map the first time an entry arrives while custom is still null.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.UserDetail mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            MapFactories.MapFactory mapFactory = MapFactories
                    .getMapFactory();
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 = (1 << 3) | 2, the name field.
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    case 18: {
                        this.username = input.readString();
                        break;
                    }
                    case 26: {
                        this.email = input.readString();
                        break;
                    }
                    case 34: {
                        this.organization = input.readString();
                        break;
                    }
                    case 42: {
                        this.phone = input.readString();
                        break;
                    }
                    case 50: {
                        this.picture = input.readString();
                        break;
                    }
                    case 58: {
                        this.picturePath = input.readString();
                        break;
                    }
                    case 66: {
                        this.gender = input.readString();
                        break;
                    }
                    case 74: {
                        this.byear = input.readString();
                        break;
                    }
                    // Tag 82 = (10 << 3) | 2 holds one map entry; each occurrence adds or replaces
                    // one key, so a key seen twice keeps the later value. Within the entry, 10 and
                    // 18 are the tags for key field 1 and value field 2.
                    case 82:
                        this.custom = InternalNano
                                .mergeMapEntry(input, this.custom,
                                        mapFactory, 9, 9, null, 10, 18);
                        break;
                }
            }
        }

        /**
         * Sets custom to null rather than to an empty map, so a caller adding entries after
         * clear() must assign a map first.
         */
        public com.selredex.apptrace.sdk.nano.Msg.UserDetail clear() {
            this.name = "";
            this.username = "";
            this.email = "";
            this.organization = "";
            this.phone = "";
            this.picture = "";
            this.picturePath = "";
            this.gender = "";
            this.byear = "";
            this.custom = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new UserDetail; the map stays null if no field-10 entry
         * is present.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.UserDetail parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.UserDetail(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.UserDetail parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.UserDetail()
                    .mergeFrom(input);
        }
    }

    // 0x000004
    final class ReportConversion extends MessageNano {
        /**
         * Shared zero-length ReportConversion array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.ReportConversion[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.ReportConversion[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.ReportConversion[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 are the shared header and location strings, then campaignId on field 11
         * and campaignUser on field 12, both strings.
         */
        public String appKey;
        public String campaignId;
        public String campaignUser;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;

        /**
         * Resets all twelve fields; there are no nested messages to create or detach.
         */
        public ReportConversion() {
            clear();
        }

        /**
         * Writes the ten shared fields, then campaignId and campaignUser, skipping empty strings.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            if (!this.campaignId.equals("")) {
                output.writeString(11, this.campaignId);
            }
            if (!this.campaignUser.equals("")) {
                output.writeString(12, this.campaignUser);
            }
            super.writeTo(output);
        }

        /**
         * Example: campaignId "c9" and campaignUser "u" add (1+1+2) + (1+1+1) = 7 bytes to the
         * shared fields.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (!this.campaignId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.campaignId);
            }
            if (!this.campaignUser.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(12, this.campaignUser);
            }
            return size;
        }

        /**
         * Case 90 = (11 << 3) | 2 is campaignId and case 98 = (12 << 3) | 2 is campaignUser. The
         * same tag numbers mean other fields in other classes.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.ReportConversion mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    case 90: {
                        this.campaignId = input.readString();
                        break;
                    }
                    case 98: {
                        this.campaignUser = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Resets both campaign strings to "" so that writeTo skips them.
         */
        public com.selredex.apptrace.sdk.nano.Msg.ReportConversion clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.campaignId = "";
            this.campaignUser = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new ReportConversion.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.ReportConversion parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.ReportConversion(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.ReportConversion parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.ReportConversion()
                    .mergeFrom(input);
        }
    }

    // 0x000005
    final class CrashData extends MessageNano {
        /**
         * Shared zero-length CrashData array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.CrashData[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.CrashData[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.CrashData[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 are the shared header and location strings, then a nested CrashDetails on
         * field 11.
         */
        public String appKey;
        public String city;
        public String countryCode;
        /**
         * Null until set or decoded; writeTo emits it only when it is present.
         */
        public CrashDetails crash;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;

        /**
         * Leaves crash null and the other fields at their defaults.
         */
        public CrashData() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            // Written last on field 11, prefixed by the cached size of the CrashDetails object.
            if (this.crash != null) {
                output.writeMessage(11, this.crash);
            }
            super.writeTo(output);
        }

        /**
         * The nested crash record usually dominates the size. It is counted as 1 tag byte + length
         * varint + its own size, and its size of 128 bytes or more needs a two-byte length.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (this.crash != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(11, this.crash);
            }
            return size;
        }

        /**
         * Case 90 = (11 << 3) | 2 merges into the held CrashDetails. The other cases match the
         * shared header layout.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.CrashData mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Reuses an existing CrashDetails, so two field-11 entries in the same input
                    // combine into one record.
                    case 90: {
                        if (this.crash == null) {
                            this.crash = new com.selredex.apptrace.sdk.nano
                                    .Msg.CrashDetails();
                        }
                        input.readMessage(this.crash);
                        break;
                    }
                }
            }
        }

        /**
         * Detaches the CrashDetails instead of clearing it.
         */
        public com.selredex.apptrace.sdk.nano.Msg.CrashData clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.crash = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new CrashData.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.CrashData parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.CrashData(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.CrashData parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.CrashData()
                    .mergeFrom(input);
        }
    }

    /**
     * Crash context made of thirty-three strings and one string-to-string map, on field numbers 2
     * to 36 with 1 and 17 absent. Every value, including sizes, rates and flags, travels as text,
     * so no numeric or boolean format is enforced here.
     */
    final class CrashDetails extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg
                .CrashDetails[] _emptyArray;

        /**
         * Returns the shared zero-length CrashDetails array, built once under the common lock.
         */
        public static com.selredex.apptrace.sdk.nano.Msg
                .CrashDetails[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano
                                .Msg.CrashDetails[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String AppVersion; // 应用版本
        public String Background; // 在后台The crash happened when app was in background
        public String Bat; // 电量Current battery level
        public String Browser; // 浏览器
        public String Cpu; // cpu 架构cpu
        public String CpuRateBefor; // 崩溃之前的Current CPU usage for whole device
        public String CpuRateCurrent; // 崩溃之时的Current CPU usage
        /**
         * Map on field 34 with tag 274, null until an entry is decoded or the caller assigns a
         * map; an empty map writes nothing.
         */
        public Map<String, String> Custom; // 自定义内容
        public String Device; // 设备型号Manufacturer + Codename of device
        public String DiskCurrent; // 储存容量使用量The current disk space of device/user
        // belongs to
        public String DiskTotal; // 储存总容量The total disk space of device/user
        // belongs to
        public String Domain; // 域名
        public String Error; // 错误Error name
        public String ErrorType; // 错误类型为ANRThe type of crash
        public String Logs; // logs that come after the crash
        public String Manufacture; // 制造商Manufacturer of device
        public String Muted; // 静音模式闹钟模式The crash happened when app was muted
        public String Name; // User provided name of crash text
        public String NetType; // 网络类型Currently used connection type
        public String Nonfatal; // 无效则被抛出且不结束APP的Is the crash fatal
        public String Online; // 是否联网The crash happened when device was on line
        public String Opengl; // OpengGL屏幕质量varies between Android versions
        public String Orientation; // 屏幕方向Device orientation
        public String Os; // 操作系统 int Operating system name, Android
        public String OsVersion; // 操作系统版本Os version, like 4.1.1
        public String RamCurrent; // 内存容量使用量Currently used RAM
        public String RamTotal; // 内存容量Total RAM past in device
        public String Resolution; // The resolution of the device
        public String Root; // 是否ROOTThe crash happened on rooted device
        public String Run; // 运行时长How long the app was running before
        // crash occured
        public String Type;
        public String Uri;
        public String Url; // HTTP URL 域名地址Url path varies depending on browser and
        // browser version
        public String View; // The last open view, page or activity of the app

        /**
         * Sets all thirty-three strings to "" and Custom to null, as the equals checks in writeTo
         * require.
         */
        public CrashDetails() {
            clear();
        }

        /**
         * Writes fields by number, not by declaration order. From field 16 onward each tag takes
         * two bytes, since (16 << 3) | 2 = 130 no longer fits in seven bits.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // The first field written is Error on field 2; this class never writes field 1.
            if (!this.Error.equals("")) {
                output.writeString(2, this.Error);
            }
            if (!this.ErrorType.equals("")) {
                output.writeString(3, this.ErrorType);
            }
            if (!this.Nonfatal.equals("")) {
                output.writeString(4, this.Nonfatal);
            }
            if (!this.Logs.equals("")) {
                output.writeString(5, this.Logs);
            }
            if (!this.Device.equals("")) {
                output.writeString(6, this.Device);
            }
            if (!this.Os.equals("")) {
                output.writeString(7, this.Os);
            }
            if (!this.OsVersion.equals("")) {
                output.writeString(8, this.OsVersion);
            }
            if (!this.Resolution.equals("")) {
                output.writeString(9, this.Resolution);
            }
            if (!this.AppVersion.equals("")) {
                output.writeString(10, this.AppVersion);
            }
            if (!this.Manufacture.equals("")) {
                output.writeString(11, this.Manufacture);
            }
            if (!this.Cpu.equals("")) {
                output.writeString(12, this.Cpu);
            }
            if (!this.Opengl.equals("")) {
                output.writeString(13, this.Opengl);
            }
            if (!this.RamCurrent.equals("")) {
                output.writeString(14, this.RamCurrent);
            }
            if (!this.RamTotal.equals("")) {
                output.writeString(15, this.RamTotal);
            }
            // Field 16 is the first two-byte tag in this class.
            if (!this.DiskCurrent.equals("")) {
                output.writeString(16, this.DiskCurrent);
            }
            // DiskTotal is field 18. Field 17 is skipped, so an incoming field 17 is discarded as
            // unknown.
            if (!this.DiskTotal.equals("")) {
                output.writeString(18, this.DiskTotal);
            }
            if (!this.Bat.equals("")) {
                output.writeString(19, this.Bat);
            }
            if (!this.Run.equals("")) {
                output.writeString(20, this.Run);
            }
            if (!this.Orientation.equals("")) {
                output.writeString(21, this.Orientation);
            }
            if (!this.Root.equals("")) {
                output.writeString(22, this.Root);
            }
            if (!this.Online.equals("")) {
                output.writeString(23, this.Online);
            }
            if (!this.Muted.equals("")) {
                output.writeString(24, this.Muted);
            }
            if (!this.Background.equals("")) {
                output.writeString(25, this.Background);
            }
            if (!this.CpuRateCurrent.equals("")) {
                output.writeString(26, this.CpuRateCurrent);
            }
            if (!this.NetType.equals("")) {
                output.writeString(27, this.NetType);
            }
            if (!this.CpuRateBefor.equals("")) {
                output.writeString(28, this.CpuRateBefor);
            }
            if (!this.Type.equals("")) {
                output.writeString(29, this.Type);
            }
            if (!this.Url.equals("")) {
                output.writeString(30, this.Url);
            }
            if (!this.Domain.equals("")) {
                output.writeString(31, this.Domain);
            }
            if (!this.Uri.equals("")) {
                output.writeString(32, this.Uri);
            }
            if (!this.Browser.equals("")) {
                output.writeString(33, this.Browser);
            }
            // Custom goes between Browser on 33 and View on 35, which keeps the output in
            // ascending field order.
            if (this.Custom != null) {
                InternalNano.serializeMapField(output, this.Custom, 34, 9, 9);
            }
            if (!this.View.equals("")) {
                output.writeString(35, this.View);
            }
            if (!this.Name.equals("")) {
                output.writeString(36, this.Name);
            }
            super.writeTo(output);
        }

        /**
         * Must list the same thirty-four fields with the same numbers as writeTo. Example: only
         * Error "NPE" and View "Main" set give (1+1+3) + (2+1+4) = 12 bytes, the second tag taking
         * two bytes for field 35.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.Error.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.Error);
            }
            if (!this.ErrorType.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.ErrorType);
            }
            if (!this.Nonfatal.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.Nonfatal);
            }
            if (!this.Logs.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.Logs);
            }
            if (!this.Device.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.Device);
            }
            if (!this.Os.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.Os);
            }
            if (!this.OsVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.OsVersion);
            }
            if (!this.Resolution.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.Resolution);
            }
            if (!this.AppVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.AppVersion);
            }
            if (!this.Manufacture.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.Manufacture);
            }
            if (!this.Cpu.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(12, this.Cpu);
            }
            if (!this.Opengl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(13, this.Opengl);
            }
            if (!this.RamCurrent.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(14, this.RamCurrent);
            }
            if (!this.RamTotal.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(15, this.RamTotal);
            }
            if (!this.DiskCurrent.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(16, this.DiskCurrent);
            }
            if (!this.DiskTotal.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(18, this.DiskTotal);
            }
            if (!this.Bat.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(19, this.Bat);
            }
            if (!this.Run.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(20, this.Run);
            }
            if (!this.Orientation.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(21, this.Orientation);
            }
            if (!this.Root.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(22, this.Root);
            }
            if (!this.Online.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(23, this.Online);
            }
            if (!this.Muted.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(24, this.Muted);
            }
            if (!this.Background.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(25, this.Background);
            }
            if (!this.CpuRateCurrent.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(26, this.CpuRateCurrent);
            }
            if (!this.NetType.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(27, this.NetType);
            }
            if (!this.CpuRateBefor.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(28, this.CpuRateBefor);
            }
            if (!this.Type.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(29, this.Type);
            }
            if (!this.Url.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(30, this.Url);
            }
            if (!this.Domain.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(31, this.Domain);
            }
            if (!this.Uri.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(32, this.Uri);
            }
            if (!this.Browser.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(33, this.Browser);
            }
            if (this.Custom != null) {
                size += InternalNano.computeMapFieldSize(this.Custom, 34, 9, 9);
            }
            if (!this.View.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(35, this.View);
            }
            if (!this.Name.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(36, this.Name);
            }
            return size;
        }

        /**
         * Case labels run 18, 26, 34 and on in steps of 8 for string fields 2 to 16. They then
         * jump from 130 to 146 because field 17 has no case, and continue up to 290 for field 36.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.CrashDetails mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            MapFactories.MapFactory mapFactory = MapFactories
                    .getMapFactory();
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 18: {
                        this.Error = input.readString();
                        break;
                    }
                    case 26: {
                        this.ErrorType = input.readString();
                        break;
                    }
                    case 34: {
                        this.Nonfatal = input.readString();
                        break;
                    }
                    case 42: {
                        this.Logs = input.readString();
                        break;
                    }
                    case 50: {
                        this.Device = input.readString();
                        break;
                    }
                    case 58: {
                        this.Os = input.readString();
                        break;
                    }
                    case 66: {
                        this.OsVersion = input.readString();
                        break;
                    }
                    case 74: {
                        this.Resolution = input.readString();
                        break;
                    }
                    case 82: {
                        this.AppVersion = input.readString();
                        break;
                    }
                    case 90: {
                        this.Manufacture = input.readString();
                        break;
                    }
                    case 98: {
                        this.Cpu = input.readString();
                        break;
                    }
                    case 106: {
                        this.Opengl = input.readString();
                        break;
                    }
                    case 114: {
                        this.RamCurrent = input.readString();
                        break;
                    }
                    case 122: {
                        this.RamTotal = input.readString();
                        break;
                    }
                    // Tag 130 = (16 << 3) | 2, the first label whose varint form needs two bytes.
                    case 130: {
                        this.DiskCurrent = input.readString();
                        break;
                    }
                    // Tag 146 = (18 << 3) | 2; the 138 that field 17 would use falls to default.
                    case 146: {
                        this.DiskTotal = input.readString();
                        break;
                    }
                    case 154: {
                        this.Bat = input.readString();
                        break;
                    }
                    case 162: {
                        this.Run = input.readString();
                        break;
                    }
                    case 170: {
                        this.Orientation = input.readString();
                        break;
                    }
                    case 178: {
                        this.Root = input.readString();
                        break;
                    }
                    case 186: {
                        this.Online = input.readString();
                        break;
                    }
                    case 194: {
                        this.Muted = input.readString();
                        break;
                    }
                    case 202: {
                        this.Background = input.readString();
                        break;
                    }
                    case 210: {
                        this.CpuRateCurrent = input.readString();
                        break;
                    }
                    case 218: {
                        this.NetType = input.readString();
                        break;
                    }
                    case 226: {
                        this.CpuRateBefor = input.readString();
                        break;
                    }
                    case 234: {
                        this.Type = input.readString();
                        break;
                    }
                    case 242: {
                        this.Url = input.readString();
                        break;
                    }
                    case 250: {
                        this.Domain = input.readString();
                        break;
                    }
                    case 258: {
                        this.Uri = input.readString();
                        break;
                    }
                    case 266: {
                        this.Browser = input.readString();
                        break;
                    }
                    // Tag 274 = (34 << 3) | 2, one map entry per occurrence; a repeated key keeps
                    // the value decoded last.
                    case 274:
                        this.Custom = InternalNano
                                .mergeMapEntry(input, this.Custom,
                                        mapFactory, 9, 9, null, 10, 18);
                        break;
                    // Tag 282 = (35 << 3) | 2, read after the map in field order.
                    case 282: {
                        this.View = input.readString();
                        break;
                    }
                    // Tag 290 = (36 << 3) | 2, the highest field number in this class.
                    case 290: {
                        this.Name = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Custom becomes null, not an empty map, so a caller must assign a map before adding
         * entries.
         */
        public com.selredex.apptrace.sdk.nano.Msg.CrashDetails clear() {
            this.Error = "";
            this.ErrorType = "";
            this.Nonfatal = "";
            this.Logs = "";
            this.Device = "";
            this.Os = "";
            this.OsVersion = "";
            this.Resolution = "";
            this.AppVersion = "";
            this.Manufacture = "";
            this.Cpu = "";
            this.Opengl = "";
            this.RamCurrent = "";
            this.RamTotal = "";
            this.DiskCurrent = "";
            this.DiskTotal = "";
            this.Bat = "";
            this.Run = "";
            this.Orientation = "";
            this.Root = "";
            this.Online = "";
            this.Muted = "";
            this.Background = "";
            this.CpuRateCurrent = "";
            this.NetType = "";
            this.CpuRateBefor = "";
            this.Type = "";
            this.Url = "";
            this.Domain = "";
            this.Uri = "";
            this.Browser = "";
            this.Custom = null;
            this.View = "";
            this.Name = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new CrashDetails.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.CrashDetails parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.CrashDetails(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.CrashDetails parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg
                    .CrashDetails()
                    .mergeFrom(input);
        }
    }

    // 0x000006
    final class Events extends MessageNano {
        /**
         * Shared zero-length Events array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.Events[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.Events[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.Events[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 are the shared header and location strings, then a repeated
         * BaseEventCommon on field 11.
         */
        public String appKey;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        /**
         * Never null after clear(), which sets it to the shared empty array; null slots are
         * skipped when writing.
         */
        public BaseEventCommon[] events;
        public int hour;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;

        /**
         * Starts with an empty events array, not null.
         */
        public Events() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            // Each non-null event becomes its own field-11 entry with its own tag and length, so
            // one Events message can carry any number of events.
            if ((this.events != null) && (this.events.length > 0)) {
                for (int i = 0; i < this.events.length; i++) {
                    BaseEventCommon element = this.events[i];
                    if (element != null) {
                        output.writeMessage(11, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            // Example: two events of 12 and 15 bytes add (1+1+12) + (1+1+15) = 31 bytes.
            if ((this.events != null) && (this.events.length > 0)) {
                for (int i = 0; i < this.events.length; i++) {
                    BaseEventCommon element = this.events[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(11, element);
                    }
                }
            }
            return size;
        }

        /**
         * Tag 90 begins a run of events that is appended to any already held, so decoding two
         * inputs with 2 and 3 events into one instance gives 5.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.Events mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Tag 90 = (11 << 3) | 2. getRepeatedFieldArrayLength counts the consecutive
                    // tag-90 entries from here and restores the position before any element is
                    // read.
                    case 90: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 90);
                        // Existing events stay at the front of the new array.
                        int i = this.events == null ? 0
                                : this.events.length;
                        com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon[] newArray = new com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon[i
                                + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.events, 0, newArray, 0, i);
                        }
                        // Reads each event and consumes the following tag-90 tag, for every slot
                        // except the last.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Reads the final event of the run without consuming another tag, so the
                        // outer readTag sees the next field.
                        newArray[i] = new com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon();
                        input.readMessage(newArray[i]);
                        // Replaces the array only after the run has been read completely.
                        this.events = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Points events at the shared empty BaseEventCommon array, which makes the write loops see
         * length 0.
         */
        public com.selredex.apptrace.sdk.nano.Msg.Events clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.events = com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon
                    .emptyArray();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new Events.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.Events parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.Events(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.Events parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.Events()
                    .mergeFrom(input);
        }
    }

    /**
     * One event: sum and dur as doubles on fields 1 and 6, count, timestamp, hour and dow as int32
     * on fields 2 to 5, key as a string on field 7 and segmentation as a string-to-string map on
     * field 8. Here dow is field 5 and hour field 4, unlike the header classes where dow is 3.
     */
    final class BaseEventCommon extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Int32 on field 2, not sent when 0.
         */
        public int count; // 计数
        public int dow; // day of week
        /**
         * Sent as an 8-byte fixed double on field 6, tag 49, whenever its bits differ from those
         * of 0.0.
         */
        public double dur; // 时长可选
        public int hour;
        public String key;
        /**
         * Map on field 8. Null and an empty map both write nothing, and clear() sets it to null.
         */
        public Map<String, String> segmentation; // 维度信息
        public int timestamp;
        /**
         * Double on field 1, written first even though it is declared last.
         */
        public double sum; // 总数可选

        /**
         * Sets both doubles to 0.0, the ints to 0, key to "" and segmentation to null.
         */
        public BaseEventCommon() {
            clear();
        }

        /**
         * Writes the fields in number order 1 to 8; both doubles use the fixed 64-bit wire type
         * rather than a varint.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Compares raw bits, not values. -0.0 has a different bit pattern from 0.0 and is
            // written, and so is NaN; only +0.0 is left out. A written double always costs 1 tag
            // byte + 8 bytes = 9.
            if (Double.doubleToLongBits(this.sum) != Double
                    .doubleToLongBits(0.0D)) {
                output.writeDouble(1, this.sum);
            }
            if (this.count != 0) {
                output.writeInt32(2, this.count);
            }
            if (this.timestamp != 0) {
                output.writeInt32(3, this.timestamp);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (this.dow != 0) {
                output.writeInt32(5, this.dow);
            }
            if (Double.doubleToLongBits(this.dur) != Double
                    .doubleToLongBits(0.0D)) {
                output.writeDouble(6, this.dur);
            }
            if (!this.key.equals("")) {
                output.writeString(7, this.key);
            }
            if (this.segmentation != null) {
                // Each map pair becomes a field-8 entry with string key and value, type code 9.
                InternalNano.serializeMapField(output, this.segmentation, 8, 9,
                        9);
            }
            super.writeTo(output);
        }

        /**
         * Example: sum 2.5, count 3 and key "buy" give 9 + 2 + (1+1+3) = 16 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (Double.doubleToLongBits(this.sum) != Double
                    .doubleToLongBits(0.0D)) {
                size += CodedOutputByteBufferNano
                        .computeDoubleSize(1, this.sum);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.count);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.timestamp);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.dow);
            }
            if (Double.doubleToLongBits(this.dur) != Double
                    .doubleToLongBits(0.0D)) {
                size += CodedOutputByteBufferNano
                        .computeDoubleSize(6, this.dur);
            }
            if (!this.key.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.key);
            }
            if (this.segmentation != null) {
                size += InternalNano
                        .computeMapFieldSize(this.segmentation, 8, 9, 9);
            }
            return size;
        }

        @Override
        public com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Gets the map factory once so that each field-8 entry can create segmentation on
            // first use.
            MapFactories.MapFactory mapFactory = MapFactories
                    .getMapFactory();
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 9 = (1 << 3) | 1; wire type 1 is a 64-bit fixed value, read back as a
                    // double.
                    case 9: {
                        this.sum = input.readDouble();
                        break;
                    }
                    // Tag 16 = (2 << 3) | 0, count as a varint.
                    case 16: {
                        this.count = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    // Tag 40 = (5 << 3) | 0, dow; the shared header classes read dow from tag 24
                    // instead.
                    case 40: {
                        this.dow = input.readInt32();
                        break;
                    }
                    // Tag 49 = (6 << 3) | 1, dur as a fixed 64-bit double.
                    case 49: {
                        this.dur = input.readDouble();
                        break;
                    }
                    case 58: {
                        this.key = input.readString();
                        break;
                    }
                    // Tag 66 = (8 << 3) | 2, one segmentation entry; a repeated key keeps the
                    // later value.
                    case 66:
                        this.segmentation = InternalNano
                                .mergeMapEntry(input, this.segmentation,
                                        mapFactory, 9, 9, null, 10, 18);
                        break;
                }
            }
        }

        /**
         * Declares BaseEventCommon as its return type where the other classes spell out the full
         * name; both name the same nested class.
         */
        public BaseEventCommon clear() {
            this.sum = 0.0D;
            this.count = 0;
            this.timestamp = 0;
            this.hour = 0;
            this.dow = 0;
            this.dur = 0.0D;
            this.key = "";
            this.segmentation = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new BaseEventCommon.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.BaseEventCommon()
                    .mergeFrom(input);
        }
    }

    // 0x000007
    final class HttpRequests extends MessageNano {
        /**
         * Shared zero-length HttpRequests array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.HttpRequests[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.HttpRequests[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.HttpRequests[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 are the shared header and location strings, then a nested HttpCommon on
         * field 11.
         */
        public String appKey;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        /**
         * Null until set or decoded; carried on field 11 with a length prefix.
         */
        public HttpCommon httpRequests;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;

        public HttpRequests() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            // Only a null check: an HttpCommon with every field at its default still costs 2
            // bytes, a tag and a zero length.
            if (this.httpRequests != null) {
                output.writeMessage(11, this.httpRequests);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (this.httpRequests != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(11, this.httpRequests);
            }
            return size;
        }

        /**
         * Case 90 = (11 << 3) | 2 merges into an existing HttpCommon.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.HttpRequests mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Creates HttpCommon only when it is missing, so repeated field-11 entries
                    // merge into one record.
                    case 90: {
                        if (this.httpRequests == null) {
                            this.httpRequests = new com.selredex.apptrace
                                    .sdk.nano.Msg.HttpCommon();
                        }
                        input.readMessage(this.httpRequests);
                        break;
                    }
                }
            }
        }

        /**
         * Detaches httpRequests rather than clearing the HttpCommon it pointed to.
         */
        public com.selredex.apptrace.sdk.nano.Msg.HttpRequests clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.httpRequests = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new HttpRequests.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.HttpRequests parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.HttpRequests(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.HttpRequests parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.HttpRequests()
                    .mergeFrom(input);
        }
    }

    // 0x000008
    final class HttpWebRequests extends MessageNano {
        /**
         * Shared zero-length HttpWebRequests array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Fields 1 to 10 are the shared header and location strings, then a nested
         * HttpWebRequestsCommon on field 11.
         */
        public String appKey;
        public String city;
        public String countryCode;
        public String deviceId;
        public int dow; // day of week
        public int hour;
        /**
         * Null until set or decoded; holds the nested timing messages.
         */
        public HttpWebRequestsCommon httpWebRequests;
        public String ipAddress;
        public String sdkName;
        public String sdkVersion;
        public int timestamp;

        public HttpWebRequests() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                output.writeString(2, this.deviceId);
            }
            if (this.dow != 0) {
                output.writeInt32(3, this.dow);
            }
            if (this.hour != 0) {
                output.writeInt32(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                output.writeString(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                output.writeString(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                output.writeInt32(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                output.writeString(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                output.writeString(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                output.writeString(10, this.ipAddress);
            }
            // Written last on field 11, prefixed by the nested object's cached size.
            if (this.httpWebRequests != null) {
                output.writeMessage(11, this.httpWebRequests);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.deviceId.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.deviceId);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dow);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.hour);
            }
            if (!this.sdkName.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.sdkName);
            }
            if (!this.sdkVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.sdkVersion);
            }
            if (this.timestamp != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.timestamp);
            }
            if (!this.countryCode.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.countryCode);
            }
            if (!this.city.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.city);
            }
            if (!this.ipAddress.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.ipAddress);
            }
            if (this.httpWebRequests != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(11, this.httpWebRequests);
            }
            return size;
        }

        /**
         * Case 90 = (11 << 3) | 2 merges into the held HttpWebRequestsCommon.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.deviceId = input.readString();
                        break;
                    }
                    case 24: {
                        this.dow = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.hour = input.readInt32();
                        break;
                    }
                    case 42: {
                        this.sdkName = input.readString();
                        break;
                    }
                    case 50: {
                        this.sdkVersion = input.readString();
                        break;
                    }
                    case 56: {
                        this.timestamp = input.readInt32();
                        break;
                    }
                    case 66: {
                        this.countryCode = input.readString();
                        break;
                    }
                    case 74: {
                        this.city = input.readString();
                        break;
                    }
                    case 82: {
                        this.ipAddress = input.readString();
                        break;
                    }
                    // Creates the nested object only when it is missing, so repeated field-11
                    // entries combine.
                    case 90: {
                        if (this.httpWebRequests == null) {
                            this.httpWebRequests = new com.selredex.apptrace
                                    .sdk.nano.Msg.HttpWebRequestsCommon();
                        }
                        input.readMessage(this.httpWebRequests);
                        break;
                    }
                }
            }
        }

        /**
         * Detaches the nested record and resets the ten shared fields.
         */
        public com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests clear() {
            this.appKey = "";
            this.deviceId = "";
            this.dow = 0;
            this.hour = 0;
            this.sdkName = "";
            this.sdkVersion = "";
            this.timestamp = 0;
            this.countryCode = "";
            this.city = "";
            this.ipAddress = "";
            this.httpWebRequests = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new HttpWebRequests.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests(),
                    data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.HttpWebRequests parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg
                    .HttpWebRequests()
                    .mergeFrom(input);
        }
    }

    /**
     * Holds url, domain, uri and Type on fields 1 to 4, six more strings on 6 to 11,
     * NavigationTiming on 12, ResourceTiming on 13 and Resolution on field 57. Field 5 has no
     * case, and the mixed capitalisation of the names has no effect on the wire; only the numbers
     * matter.
     */
    final class HttpWebRequestsCommon extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg
                .HttpWebRequestsCommon[] _emptyArray;

        /**
         * Returns the shared zero-length array of this type.
         */
        public static com.selredex.apptrace.sdk.nano.Msg
                .HttpWebRequestsCommon[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano
                                .Msg.HttpWebRequestsCommon[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String AppVersion;
        public String Browser;
        public String device;
        public String NetType;
        public String Os;
        public String Ua;
        public String Resolution;
        public String Type;
        public String uri;
        public String url;
        public String domain;
        /**
         * Null until set or decoded; field 12.
         */
        public NavigationTiming navigationTiming;
        /**
         * Null until set or decoded; field 13, itself a wrapper around a repeated item list.
         */
        public ResourceTiming resourceTiming;

        /**
         * Sets every string to "" and both timing references to null.
         */
        public HttpWebRequestsCommon() {
            clear();
        }

        /**
         * Writes fields in ascending number order, so Resolution on field 57 comes last although
         * it is declared in the middle.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Field 1, tag 10; url is the first field in the output.
            if (!this.url.equals("")) {
                output.writeString(1, this.url);
            }
            if (!this.domain.equals("")) {
                output.writeString(2, this.domain);
            }
            if (!this.uri.equals("")) {
                output.writeString(3, this.uri);
            }
            if (!this.Type.equals("")) {
                output.writeString(4, this.Type);
            }
            if (!this.Ua.equals("")) {
                output.writeString(6, this.Ua);
            }
            if (!this.Os.equals("")) {
                output.writeString(7, this.Os);
            }
            if (!this.AppVersion.equals("")) {
                output.writeString(8, this.AppVersion);
            }
            if (!this.NetType.equals("")) {
                output.writeString(9, this.NetType);
            }
            if (!this.device.equals("")) {
                output.writeString(10, this.device);
            }
            if (!this.Browser.equals("")) {
                output.writeString(11, this.Browser);
            }
            // Only null is checked, so an empty NavigationTiming still adds a tag byte and a zero
            // length byte.
            if (this.navigationTiming != null) {
                output.writeMessage(12, this.navigationTiming);
            }
            if (this.resourceTiming != null) {
                output.writeMessage(13, this.resourceTiming);
            }
            // Field 57 gives the tag (57 << 3) | 2 = 458, a two-byte varint.
            if (!this.Resolution.equals("")) {
                output.writeString(57, this.Resolution);
            }
            super.writeTo(output);
        }

        /**
         * Example: url "/a" and Resolution "1x1" give (1+1+2) + (2+1+3) = 10 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.url.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.url);
            }
            if (!this.domain.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.domain);
            }
            if (!this.uri.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.uri);
            }
            if (!this.Type.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.Type);
            }
            if (!this.Ua.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.Ua);
            }
            if (!this.Os.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.Os);
            }
            if (!this.AppVersion.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.AppVersion);
            }
            if (!this.NetType.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.NetType);
            }
            if (!this.device.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(10, this.device);
            }
            if (!this.Browser.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.Browser);
            }
            if (this.navigationTiming != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(12, this.navigationTiming);
            }
            if (this.resourceTiming != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(13, this.resourceTiming);
            }
            if (!this.Resolution.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(57, this.Resolution);
            }
            return size;
        }

        /**
         * Cases cover tags 10 to 34 and 50 to 90 for the strings, 98 and 106 for the nested
         * timings, and 458 for Resolution. Tag 42, field 5, falls to default.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg
                .HttpWebRequestsCommon mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.url = input.readString();
                        break;
                    }
                    case 18: {
                        this.domain = input.readString();
                        break;
                    }
                    case 26: {
                        this.uri = input.readString();
                        break;
                    }
                    case 34: {
                        this.Type = input.readString();
                        break;
                    }
                    case 50: {
                        this.Ua = input.readString();
                        break;
                    }
                    case 58: {
                        this.Os = input.readString();
                        break;
                    }
                    case 66: {
                        this.AppVersion = input.readString();
                        break;
                    }
                    case 74: {
                        this.NetType = input.readString();
                        break;
                    }
                    case 82: {
                        this.device = input.readString();
                        break;
                    }
                    case 90: {
                        this.Browser = input.readString();
                        break;
                    }
                    // Tag 98 = (12 << 3) | 2; reuses an existing NavigationTiming so that repeated
                    // entries merge.
                    case 98: {
                        if (this.navigationTiming == null) {
                            this.navigationTiming = new com.selredex
                                    .apptrace.sdk.nano.Msg.NavigationTiming();
                        }
                        input.readMessage(this.navigationTiming);
                        break;
                    }
                    // Tag 106 = (13 << 3) | 2. A second ResourceTiming entry merges into the same
                    // object, appending its items to the list already held.
                    case 106: {
                        if (this.resourceTiming == null) {
                            this.resourceTiming = new com.selredex
                                    .apptrace.sdk.nano.Msg.ResourceTiming();
                        }
                        input.readMessage(this.resourceTiming);
                        break;
                    }
                    // Tag 458 = (57 << 3) | 2, the only label in this class that needs two varint
                    // bytes.
                    case 458: {
                        this.Resolution = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Resets the fields in a different order from writeTo. Each assignment is independent, so
         * the order has no effect.
         */
        public com.selredex.apptrace.sdk.nano.Msg.HttpWebRequestsCommon clear() {
            this.url = "";
            this.domain = "";
            this.uri = "";
            this.Type = "";
            this.Resolution = "";
            this.Ua = "";
            this.Os = "";
            this.AppVersion = "";
            this.NetType = "";
            this.device = "";
            this.Browser = "";
            this.navigationTiming = null;
            this.resourceTiming = null;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new HttpWebRequestsCommon.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.HttpWebRequestsCommon parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.HttpWebRequestsCommon(),
                    data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg
                .HttpWebRequestsCommon parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg
                    .HttpWebRequestsCommon().mergeFrom(input);
        }
    }

    /**
     * Eight int32 values on fields 1 to 8, in the order unload, render, dNS, tCP, first, dOM,
     * resource, wEB, plus the int64 pageTime on field 9. The declarations are alphabetical, so the
     * wire order must be read from writeTo.
     */
    final class NavigationTiming extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.NavigationTiming[] _emptyArray;

        /**
         * Returns the shared zero-length NavigationTiming array.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.NavigationTiming[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.NavigationTiming[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int dNS;
        public int dOM;
        public int first;
        /**
         * The only 64-bit field in this class; it holds values beyond the int32 range without
         * truncation.
         */
        public long pageTime; // Page start time
        public int render;
        public int resource;
        public int tCP;
        public int unload;
        public int wEB;

        /**
         * Starts every value at 0, so all-zero timing writes no bytes.
         */
        public NavigationTiming() {
            clear();
        }

        /**
         * Writes each non-zero value as a varint in field order; a zero timing is omitted and
         * decodes back as 0.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.unload != 0) {
                output.writeInt32(1, this.unload);
            }
            if (this.render != 0) {
                output.writeInt32(2, this.render);
            }
            if (this.dNS != 0) {
                output.writeInt32(3, this.dNS);
            }
            if (this.tCP != 0) {
                output.writeInt32(4, this.tCP);
            }
            if (this.first != 0) {
                output.writeInt32(5, this.first);
            }
            if (this.dOM != 0) {
                output.writeInt32(6, this.dOM);
            }
            if (this.resource != 0) {
                output.writeInt32(7, this.resource);
            }
            if (this.wEB != 0) {
                output.writeInt32(8, this.wEB);
            }
            // Int64 varint: a positive value takes one byte per 7 bits, so 1,000,000,000,000,
            // which needs 40 bits, takes 6 bytes plus the tag byte.
            if (this.pageTime != 0L) {
                output.writeInt64(9, this.pageTime);
            }
            super.writeTo(output);
        }

        /**
         * Example: render 120 and dNS 300 give (1+1) + (1+2) = 5 bytes, because 300 is 128 or
         * more.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.unload != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, this.unload);
            }
            if (this.render != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, this.render);
            }
            if (this.dNS != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.dNS);
            }
            if (this.tCP != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.tCP);
            }
            if (this.first != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(5, this.first);
            }
            if (this.dOM != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(6, this.dOM);
            }
            if (this.resource != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(7, this.resource);
            }
            if (this.wEB != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(8, this.wEB);
            }
            if (this.pageTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(9, this.pageTime);
            }
            return size;
        }

        /**
         * Every tag here is a varint, from 8 (field 1) to 72 (field 9) in steps of 8.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.NavigationTiming mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 8 = (1 << 3) | 0, unload.
                    case 8: {
                        this.unload = input.readInt32();
                        break;
                    }
                    case 16: {
                        this.render = input.readInt32();
                        break;
                    }
                    case 24: {
                        this.dNS = input.readInt32();
                        break;
                    }
                    case 32: {
                        this.tCP = input.readInt32();
                        break;
                    }
                    case 40: {
                        this.first = input.readInt32();
                        break;
                    }
                    case 48: {
                        this.dOM = input.readInt32();
                        break;
                    }
                    case 56: {
                        this.resource = input.readInt32();
                        break;
                    }
                    case 64: {
                        this.wEB = input.readInt32();
                        break;
                    }
                    // Tag 72 = (9 << 3) | 0, read with readInt64 so no bits are lost.
                    case 72: {
                        this.pageTime = input.readInt64();
                        break;
                    }
                }
            }
        }

        /**
         * Resets all nine numbers to zero.
         */
        public com.selredex.apptrace.sdk.nano.Msg.NavigationTiming clear() {
            this.unload = 0;
            this.render = 0;
            this.dNS = 0;
            this.tCP = 0;
            this.first = 0;
            this.dOM = 0;
            this.resource = 0;
            this.wEB = 0;
            this.pageTime = 0L;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new NavigationTiming.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.NavigationTiming parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.NavigationTiming(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.NavigationTiming parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg
                    .NavigationTiming()
                    .mergeFrom(input);
        }
    }

    /**
     * Wraps a single repeated field 1 of ResourceItem entries and is carried as field 13 of
     * HttpWebRequestsCommon.
     */
    final class ResourceTiming extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.ResourceTiming[] _emptyArray;

        /**
         * Returns the shared zero-length ResourceTiming array.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.ResourceTiming[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.ResourceTiming[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Never null after clear(), which assigns the shared empty ResourceItem array. A larger
         * array must be assigned before items can be added.
         */
        public ResourceItem[] resourceTiming;

        /**
         * Starts with the shared empty item array.
         */
        public ResourceTiming() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Writes one tagged, length-prefixed entry per non-null item; null slots leave no
            // trace in the output.
            if ((this.resourceTiming != null) && (this.resourceTiming.length
                    > 0)) {
                for (int i = 0; i < this.resourceTiming.length; i++) {
                    ResourceItem element = this.resourceTiming[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Example: items of 8 and 9 bytes give (1+1+8) + (1+1+9) = 21.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if ((this.resourceTiming != null) && (this.resourceTiming.length
                    > 0)) {
                for (int i = 0; i < this.resourceTiming.length; i++) {
                    ResourceItem element = this.resourceTiming[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        /**
         * Tag 10 introduces runs of items that are appended to the current list.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.ResourceTiming mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Counts the consecutive tag-10 entries from here, including the current one,
                    // with the stream position restored afterwards.
                    case 10: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // Existing items keep their slots; new ones start at index i.
                        int i = this.resourceTiming == null ? 0
                                : this.resourceTiming.length;
                        // Example: 1 existing item and a run of 2 give a new array of length 3.
                        com.selredex.apptrace.sdk.nano.Msg.ResourceItem[] newArray = new com.selredex.apptrace.sdk.nano.Msg.ResourceItem[i
                                + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.resourceTiming, 0, newArray, 0,
                                    i);
                        }
                        // Reads every item of the run except the last, consuming the tag of the
                        // next one each time; in the example this covers index 1 only.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new com.selredex.apptrace.sdk.nano.Msg.ResourceItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Reads the final item without reading a tag past the run; in the example
                        // this is index 2.
                        newArray[i] = new com.selredex.apptrace.sdk.nano.Msg.ResourceItem();
                        input.readMessage(newArray[i]);
                        // Replaces the array only once the run is complete.
                        this.resourceTiming = newArray;
                        break;
                    }
                }
            }
        }

        /**
         * Restores the shared empty array instead of null.
         */
        public com.selredex.apptrace.sdk.nano.Msg.ResourceTiming clear() {
            this.resourceTiming = com.selredex.apptrace.sdk.nano.Msg
                    .ResourceItem.emptyArray();
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new ResourceTiming.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.ResourceTiming parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.ResourceTiming(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.ResourceTiming parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg
                    .ResourceTiming()
                    .mergeFrom(input);
        }
    }

    /**
     * Request record of strings, int32 values and four int64 values, startTime, middleTime,
     * endTime and timestamp, on fields 2 to 25 with 1 and 19 absent. Unlike the header classes,
     * timestamp here is int64 on field 23, with hour on 24 and dow on 25.
     */
    final class HttpCommon extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.HttpCommon[] _emptyArray;

        /**
         * Returns the shared zero-length HttpCommon array.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.HttpCommon[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.HttpCommon[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String bodyStr;
        public String connectionType;
        /**
         * Int32 on field 22, written only when non-zero.
         */
        public int count;
        public int dow; // day of week
        /**
         * Int32 on field 20; this class fixes no unit for it.
         */
        public int dur;
        /**
         * Int64 on field 7, sent only when non-zero, like startTime and middleTime.
         */
        public long endTime;
        public String event;
        public String headerStr;
        public String host;
        public int hour;
        public String href;
        public String method;
        public long middleTime;
        public String nwError;
        public String path;
        public String queryStr;
        /**
         * Int32 on field 4; a value above 2,147,483,647 cannot be stored here.
         */
        public int receivedDataSize;
        public String requestType;
        public String resBodyStr;
        /**
         * Int32 on field 8; a value of 0 is not written and decodes as 0.
         */
        public int retCode;
        public int sentDataSize;
        public long startTime;
        /**
         * Int64 on field 23, where the header classes use int32 on field 7 for a field of the same
         * name.
         */
        public long timestamp;

        /**
         * Sets every string to "", every int and long to zero, and cachedSize to -1.
         */
        public HttpCommon() {
            clear();
        }

        /**
         * Writes from field 2 upward, starting with href. From field 16 onward each tag takes two
         * bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.href.equals("")) {
                output.writeString(2, this.href);
            }
            if (!this.connectionType.equals("")) {
                output.writeString(3, this.connectionType);
            }
            if (this.receivedDataSize != 0) {
                output.writeInt32(4, this.receivedDataSize);
            }
            // Int64 varint on field 5; zero is left out.
            if (this.startTime != 0L) {
                output.writeInt64(5, this.startTime);
            }
            if (this.middleTime != 0L) {
                output.writeInt64(6, this.middleTime);
            }
            if (this.endTime != 0L) {
                output.writeInt64(7, this.endTime);
            }
            if (this.retCode != 0) {
                output.writeInt32(8, this.retCode);
            }
            if (!this.nwError.equals("")) {
                output.writeString(9, this.nwError);
            }
            if (this.sentDataSize != 0) {
                output.writeInt32(10, this.sentDataSize);
            }
            if (!this.method.equals("")) {
                output.writeString(11, this.method);
            }
            if (!this.queryStr.equals("")) {
                output.writeString(12, this.queryStr);
            }
            if (!this.bodyStr.equals("")) {
                output.writeString(13, this.bodyStr);
            }
            if (!this.headerStr.equals("")) {
                output.writeString(14, this.headerStr);
            }
            if (!this.resBodyStr.equals("")) {
                output.writeString(15, this.resBodyStr);
            }
            if (!this.path.equals("")) {
                output.writeString(16, this.path);
            }
            if (!this.host.equals("")) {
                output.writeString(17, this.host);
            }
            if (!this.requestType.equals("")) {
                output.writeString(18, this.requestType);
            }
            // Field 20, tag 160, written as two bytes; no field 19 is ever emitted.
            if (this.dur != 0) {
                output.writeInt32(20, this.dur);
            }
            if (!this.event.equals("")) {
                output.writeString(21, this.event);
            }
            if (this.count != 0) {
                output.writeInt32(22, this.count);
            }
            // Field 23, tag 184, written as two bytes and followed by a varint of up to ten bytes.
            if (this.timestamp != 0L) {
                output.writeInt64(23, this.timestamp);
            }
            if (this.hour != 0) {
                output.writeInt32(24, this.hour);
            }
            if (this.dow != 0) {
                output.writeInt32(25, this.dow);
            }
            super.writeTo(output);
        }

        /**
         * Example: retCode 200 and method "GET" give (1+2) + (1+1+3) = 8 bytes, because 200 is at
         * least 128 and takes two varint bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.href.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.href);
            }
            if (!this.connectionType.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.connectionType);
            }
            if (this.receivedDataSize != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(4, this.receivedDataSize);
            }
            if (this.startTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(5, this.startTime);
            }
            if (this.middleTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(6, this.middleTime);
            }
            if (this.endTime != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(7, this.endTime);
            }
            if (this.retCode != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(8, this.retCode);
            }
            if (!this.nwError.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(9, this.nwError);
            }
            if (this.sentDataSize != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(10, this.sentDataSize);
            }
            if (!this.method.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(11, this.method);
            }
            if (!this.queryStr.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(12, this.queryStr);
            }
            if (!this.bodyStr.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(13, this.bodyStr);
            }
            if (!this.headerStr.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(14, this.headerStr);
            }
            if (!this.resBodyStr.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(15, this.resBodyStr);
            }
            if (!this.path.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(16, this.path);
            }
            if (!this.host.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(17, this.host);
            }
            if (!this.requestType.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(18, this.requestType);
            }
            if (this.dur != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(20, this.dur);
            }
            if (!this.event.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(21, this.event);
            }
            if (this.count != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(22, this.count);
            }
            if (this.timestamp != 0L) {
                size += CodedOutputByteBufferNano
                        .computeInt64Size(23, this.timestamp);
            }
            if (this.hour != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(24, this.hour);
            }
            if (this.dow != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(25, this.dow);
            }
            return size;
        }

        /**
         * Tags jump from 146 (field 18) to 160 (field 20), so a field 19 would reach default and
         * be skipped.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.HttpCommon mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 18 = (2 << 3) | 2, the first field of this class.
                    case 18: {
                        this.href = input.readString();
                        break;
                    }
                    case 26: {
                        this.connectionType = input.readString();
                        break;
                    }
                    case 32: {
                        this.receivedDataSize = input.readInt32();
                        break;
                    }
                    // Tag 40 = (5 << 3) | 0, read as a 64-bit varint.
                    case 40: {
                        this.startTime = input.readInt64();
                        break;
                    }
                    case 48: {
                        this.middleTime = input.readInt64();
                        break;
                    }
                    case 56: {
                        this.endTime = input.readInt64();
                        break;
                    }
                    case 64: {
                        this.retCode = input.readInt32();
                        break;
                    }
                    case 74: {
                        this.nwError = input.readString();
                        break;
                    }
                    case 80: {
                        this.sentDataSize = input.readInt32();
                        break;
                    }
                    case 90: {
                        this.method = input.readString();
                        break;
                    }
                    case 98: {
                        this.queryStr = input.readString();
                        break;
                    }
                    case 106: {
                        this.bodyStr = input.readString();
                        break;
                    }
                    case 114: {
                        this.headerStr = input.readString();
                        break;
                    }
                    case 122: {
                        this.resBodyStr = input.readString();
                        break;
                    }
                    case 130: {
                        this.path = input.readString();
                        break;
                    }
                    case 138: {
                        this.host = input.readString();
                        break;
                    }
                    case 146: {
                        this.requestType = input.readString();
                        break;
                    }
                    // Tag 160 = (20 << 3) | 0, dur as int32.
                    case 160: {
                        this.dur = input.readInt32();
                        break;
                    }
                    case 170: {
                        this.event = input.readString();
                        break;
                    }
                    case 176: {
                        this.count = input.readInt32();
                        break;
                    }
                    // Tag 184 = (23 << 3) | 0, timestamp read with readInt64.
                    case 184: {
                        this.timestamp = input.readInt64();
                        break;
                    }
                    case 192: {
                        this.hour = input.readInt32();
                        break;
                    }
                    // Tag 200 = (25 << 3) | 0, the last field of this class.
                    case 200: {
                        this.dow = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Resets all twenty-three fields; there are no nested messages.
         */
        public com.selredex.apptrace.sdk.nano.Msg.HttpCommon clear() {
            this.href = "";
            this.connectionType = "";
            this.receivedDataSize = 0;
            this.startTime = 0L;
            this.middleTime = 0L;
            this.endTime = 0L;
            this.retCode = 0;
            this.nwError = "";
            this.sentDataSize = 0;
            this.method = "";
            this.queryStr = "";
            this.bodyStr = "";
            this.headerStr = "";
            this.resBodyStr = "";
            this.path = "";
            this.host = "";
            this.requestType = "";
            this.dur = 0;
            this.event = "";
            this.count = 0;
            this.timestamp = 0L;
            this.hour = 0;
            this.dow = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new HttpCommon.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.HttpCommon parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.HttpCommon(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.HttpCommon parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.HttpCommon()
                    .mergeFrom(input);
        }
    }

    /**
     * name as a string on field 1, count as a float on field 2 and itCount as int32 on field 3.
     */
    final class ResourceItem extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.ResourceItem[] _emptyArray;

        /**
         * Returns the shared zero-length array that ResourceTiming.clear() assigns to its item
         * list.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.ResourceItem[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.ResourceItem[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * 32-bit float on field 2, written as four fixed bytes rather than a varint.
         */
        public float count;
        public int itCount;
        public String name;

        /**
         * Sets name to "", count to 0.0f and itCount to 0.
         */
        public ResourceItem() {
            clear();
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.name.equals("")) {
                output.writeString(1, this.name);
            }
            // Compares bits, as the double fields do: -0.0f and NaN are written, and only +0.0f is
            // skipped. A written float costs 1 tag byte + 4 bytes = 5.
            if (Float.floatToIntBits(this.count) != Float
                    .floatToIntBits(0.0F)) {
                output.writeFloat(2, this.count);
            }
            if (this.itCount != 0) {
                output.writeInt32(3, this.itCount);
            }
            super.writeTo(output);
        }

        /**
         * Example: name "a.js", count 1.5f and itCount 2 give (1+1+4) + 5 + (1+1) = 13 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.name.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.name);
            }
            if (Float.floatToIntBits(this.count) != Float
                    .floatToIntBits(0.0F)) {
                size += CodedOutputByteBufferNano
                        .computeFloatSize(2, this.count);
            }
            if (this.itCount != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(3, this.itCount);
            }
            return size;
        }

        @Override
        public com.selredex.apptrace.sdk.nano.Msg.ResourceItem mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.name = input.readString();
                        break;
                    }
                    // Tag 21 = (2 << 3) | 5; wire type 5 is a 32-bit fixed value, read as a float.
                    case 21: {
                        this.count = input.readFloat();
                        break;
                    }
                    // Tag 24 = (3 << 3) | 0, itCount as a varint.
                    case 24: {
                        this.itCount = input.readInt32();
                        break;
                    }
                }
            }
        }

        /**
         * Resets the three fields and invalidates the cached size.
         */
        public com.selredex.apptrace.sdk.nano.Msg.ResourceItem clear() {
            this.name = "";
            this.count = 0.0F;
            this.itCount = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new ResourceItem.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.ResourceItem parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.ResourceItem(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.ResourceItem parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.ResourceItem()
                    .mergeFrom(input);
        }
    }

    /**
     * appKey on field 1 and sdkInitType on field 2, both strings; sdkInitType is free text and is
     * not checked against the type codes.
     */
    final class UserConfig extends MessageNano {
        private static volatile com.selredex.apptrace.sdk.nano.Msg.UserConfig[] _emptyArray;

        /**
         * Returns the shared zero-length UserConfig array.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.UserConfig[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.UserConfig[0];
                    }
                }
            }
            return _emptyArray;
        }

        public String appKey;
        public String sdkInitType;

        public UserConfig() {
            clear();
        }

        /**
         * Writes at most two fields; an instance with both strings empty writes no bytes.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.appKey.equals("")) {
                output.writeString(1, this.appKey);
            }
            if (!this.sdkInitType.equals("")) {
                output.writeString(2, this.sdkInitType);
            }
            super.writeTo(output);
        }

        /**
         * Example: appKey "k" and sdkInitType "auto" give (1+1+1) + (1+1+4) = 9.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.appKey.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.appKey);
            }
            if (!this.sdkInitType.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.sdkInitType);
            }
            return size;
        }

        /**
         * Reads tags 10 and 18; any other tag is skipped.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.UserConfig mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.appKey = input.readString();
                        break;
                    }
                    case 18: {
                        this.sdkInitType = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Resets both strings to "".
         */
        public com.selredex.apptrace.sdk.nano.Msg.UserConfig clear() {
            this.appKey = "";
            this.sdkInitType = "";
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new UserConfig.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.UserConfig parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.UserConfig(), data);
        }

        public static com.selredex.apptrace.sdk.nano.Msg.UserConfig parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.UserConfig()
                    .mergeFrom(input);
        }
    }

    // 处理结果
    final class RetParams extends MessageNano {
        /**
         * Shared zero-length RetParams array.
         */
        private static volatile com.selredex.apptrace.sdk.nano.Msg.RetParams[] _emptyArray;

        public static com.selredex.apptrace.sdk.nano.Msg.RetParams[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new com.selredex.apptrace.sdk.nano.Msg.RetParams[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Holds result on field 1, seven track strings on fields 2 to 8 in the order httpTrack,
         * crashTrack, aNRTrack, webViewTrack, eventTrack, viewTrack, userTrack, and msgType on
         * field 9. The declarations are alphabetical, not in wire order.
         */
        public String aNRTrack;
        public String crashTrack;
        public String eventTrack;
        public String httpTrack;
        /**
         * Stored when decoding only if it is one of the ten type codes, the same filter as
         * Message.msgType. A value of 0 is not written.
         */
        public int msgType; // 消息类型
        public String result;
        public String userTrack;
        public String viewTrack;
        public String webViewTrack;

        /**
         * Sets the eight strings to "" and msgType to 0.
         */
        public RetParams() {
            clear();
        }

        /**
         * Writes result first and msgType last, following field numbers 1 to 9.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!this.result.equals("")) {
                output.writeString(1, this.result);
            }
            if (!this.httpTrack.equals("")) {
                output.writeString(2, this.httpTrack);
            }
            if (!this.crashTrack.equals("")) {
                output.writeString(3, this.crashTrack);
            }
            if (!this.aNRTrack.equals("")) {
                output.writeString(4, this.aNRTrack);
            }
            if (!this.webViewTrack.equals("")) {
                output.writeString(5, this.webViewTrack);
            }
            if (!this.eventTrack.equals("")) {
                output.writeString(6, this.eventTrack);
            }
            if (!this.viewTrack.equals("")) {
                output.writeString(7, this.viewTrack);
            }
            if (!this.userTrack.equals("")) {
                output.writeString(8, this.userTrack);
            }
            if (this.msgType != 0) {
                output.writeInt32(9, this.msgType);
            }
            super.writeTo(output);
        }

        /**
         * Example: result "ok" and msgType 5 give (1+1+2) + (1+1) = 6 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!this.result.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, this.result);
            }
            if (!this.httpTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(2, this.httpTrack);
            }
            if (!this.crashTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, this.crashTrack);
            }
            if (!this.aNRTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, this.aNRTrack);
            }
            if (!this.webViewTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, this.webViewTrack);
            }
            if (!this.eventTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, this.eventTrack);
            }
            if (!this.viewTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(7, this.viewTrack);
            }
            if (!this.userTrack.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(8, this.userTrack);
            }
            if (this.msgType != 0) {
                size += CodedOutputByteBufferNano
                        .computeInt32Size(9, this.msgType);
            }
            return size;
        }

        /**
         * Seven string cases and one varint case; a msgType value outside 0 to 9 is read and then
         * dropped.
         */
        @Override
        public com.selredex.apptrace.sdk.nano.Msg.RetParams mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            for (; ; ) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    case 10: {
                        this.result = input.readString();
                        break;
                    }
                    case 18: {
                        this.httpTrack = input.readString();
                        break;
                    }
                    case 26: {
                        this.crashTrack = input.readString();
                        break;
                    }
                    case 34: {
                        this.aNRTrack = input.readString();
                        break;
                    }
                    case 42: {
                        this.webViewTrack = input.readString();
                        break;
                    }
                    case 50: {
                        this.eventTrack = input.readString();
                        break;
                    }
                    case 58: {
                        this.viewTrack = input.readString();
                        break;
                    }
                    case 66: {
                        this.userTrack = input.readString();
                        break;
                    }
                    // Tag 72 = (9 << 3) | 0. The decoded number is kept only when it matches a
                    // type code; for example 3 is stored and 42 leaves msgType unchanged.
                    case 72:
                        int value = input.readInt32();
                        switch (value) {
                            case Begin_Session:
                            case Dur_Session:
                            case End_session:
                            case User_Data:
                            case Report_Conversion:
                            case Crash_Data:
                            case MSG_Events:
                            case Http_Requests:
                            case Http_WebRequests:
                            case User_Config:
                                this.msgType = value;
                                break;
                        }
                        // Leaves the outer tag switch after the value switch has run.
                        break;
                }
            }
        }

        /**
         * Resets the eight strings and msgType.
         */
        public com.selredex.apptrace.sdk.nano.Msg.RetParams clear() {
            this.result = "";
            this.httpTrack = "";
            this.crashTrack = "";
            this.aNRTrack = "";
            this.webViewTrack = "";
            this.eventTrack = "";
            this.viewTrack = "";
            this.userTrack = "";
            this.msgType = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Decodes a complete array into a new RetParams and throws
         * InvalidProtocolBufferNanoException if the data is malformed.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.RetParams parseFrom(
                byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(
                    new com.selredex.apptrace.sdk.nano.Msg.RetParams(), data);
        }

        /**
         * Decodes from a stream that is already open, stopping at tag 0 or an end-group tag.
         */
        public static com.selredex.apptrace.sdk.nano.Msg.RetParams parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new com.selredex.apptrace.sdk.nano.Msg.RetParams()
                    .mergeFrom(input);
        }
    }
}
