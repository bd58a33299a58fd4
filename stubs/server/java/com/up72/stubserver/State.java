// Part of the backend stand-in (the app's server cannot be had): see StubServer.
package com.up72.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's in-memory state, loaded from data.json. Fields that are not transient are the JSON keys the
 * app's models read, so such objects are answered as they are; transient fields are kept on the server only.
 */
public class State {
    /** Reads transient fields too, so the seed fills the server-only fields. */
    static final Gson SEED = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();

    public static class User {
        public long driverId, captainId;
        public int isLeader, gender, drivingExperience, auditStatus, praise, praiseStar, serviceCount;
        public String loginName = "", driverName = "", avatarImg = "", carType = "", carBrand = "", carNumber = "", mobileNum = "";
        public long jqInsuranceTime, syInsuranceTime, productionDate, receiveDrivingLicenseTime;
        public String jqInsuranceImg = "", syInsuranceImg = "", drivingLicense = "", vehicleLicense = "", idCard = "",
                idCardWithHim = "", vehicleLicenseDuplicate = "", drivingLicenseDuplicate = "", carSideImg = "", idCardNumber = "";
        public String provinceName = "", provinceCode = "", cityName = "", cityCode = "", addr = "", pn = "",
                engineNumber = "", driverCarType = "";
        public double servicedTotalDistanceKm;
        /** Server-only: passwords, the managing leader's driverId, service seconds, exam and sign-in state. */
        public transient String password = "", payPassword = "", phoneCode = "", oilCardNumber = "", auditReason = "", lastSignDay = "";
        public transient long leaderId, servicedSeconds;
        public transient int examStatus = 1, remainTimes, isDisableCancel, signDays;
    }

    public static class Order {
        public String orderSn = "", projectName = "", addUserName = "", carTypeName = "", workTypeName = "", rideMan = "",
                rideManType = "", rideManPhone = "", avatarImg = "", upAddr = "", downAddr = "", remarks = "",
                workContent = "", cancelReson = "", refuseReason = "", whoLate = "", erUrl = "", parkImgs = "",
                tollImgs = "", smoothness = "", cleanliness = "", serviceAttitude = "", information = "", endLocation = "";
        /** useCarTime, realStart, realEnd in ms; actionTime (the confirmation deadline) in s. */
        public long captainId, driverId, companyId, useCarTime, actionTime, realStart, realEnd;
        public int status, useType, servicePeriod, comment, deadlineMin;
        public double serviceDistance, parkingFee, accommodationFee, tolls, oilCost, timeOutCost,
                nightShiftCost, serviceCost, emptyDrivingCosts, otherCost, totalPrice, timeCompensationFee, insuranceCost;
    }

    public static class Company { public long companyId; public String companyName = "", withdrawMsg = ""; public boolean withdrawOpen; }

    public static class Balance { public long driverId, companyId; public double money, reflectTotalMoney, oilCardBalance, reflectOilCardBalance; }

    /** A ledger row; kind "money" (i币), "oil" (油费) or "refuel" (可用油费 spent). */
    public static class Row {
        public transient long driverId, companyId;
        public transient String kind = "money";
        public String content = "", orderSn = "";
        public double money, nowMoney;
        public long addTime;
    }

    public static class Withdrawal {
        public long id;
        public transient long driverId, companyId, cardId;
        public int status;
        public String statusStr = "";
        public double reflectTotalMoney;
        public long addTime;
    }

    public static class Card { public long cardId; public transient long driverId; public String openBank = "", cardNumber = "", name = "", addr = ""; }

    public static class Msg { public int messageId; public transient long driverId; public String title = "", content = "", isRead = "0"; public long sendTime; }

    /** A FAQ entry or a driver's problem report (ProblemModel). */
    public static class Problem {
        public long id;
        public transient long driverId;
        public transient String orderSn = "";
        public String questionName = "", content = "", answer = "", feedbackContent = "";
        public long time, feedbackTime;
        public List<String> contentImg = new ArrayList<>();
    }

    public static class Integral { public transient long driverId; public int integral; public String des = ""; public long addTime; }

    public static class Stop { public long id; public transient long driverId; public long startTime, endTime; }

    public static class Grade {
        public long oilNo;
        public int oilType;
        public String oilName = "", priceYfq = "", priceGun = "", priceOfficial = "", discountAmount = "", gunDiscountAmount = "";
        public transient List<Integer> guns = new ArrayList<>();
    }

    public static class Station {
        public String gasId = "", gasName = "", gasLogoSmall = "", gasLogoBig = "", gasAddressLongitude = "", gasAddressLatitude = "", gasAddress = "";
        public int provinceCode, cityCode, countyCode;
        public List<Grade> oilNoList = new ArrayList<>();
    }

    public static class OilOrder { public String orderSn = "", gasName = "", oilName = "", priceYfq = "", priceGun = "", priceOfficial = ""; public long driverId; public double amount; public boolean paid; }

    public static class City { public String cityName = "", cityCode = ""; }

    public static class Region { public String provinceName = "", provinceCode = ""; public List<City> cityList = new ArrayList<>(); }

    public static class CarType { public int id; public String name = ""; }

    public static class QuestionType { public long questionId; public String name = ""; }

    public static class Version { public int code; public boolean must; public String name = "", size = "", content = "", downloadUrl = ""; }

    public List<User> users = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Company> companies = new ArrayList<>();
    public List<Balance> balances = new ArrayList<>();
    public List<Row> ledger = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Msg> messages = new ArrayList<>();
    public List<Problem> faq = new ArrayList<>(), questions = new ArrayList<>();
    public List<Integral> integrals = new ArrayList<>();
    public List<Stop> stops = new ArrayList<>();
    public List<Station> stations = new ArrayList<>();
    public List<OilOrder> oilOrders = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public List<CarType> carTypes = new ArrayList<>();
    public List<String> driverCarTypes = new ArrayList<>();
    public List<QuestionType> questionTypes = new ArrayList<>();
    public Version version = new Version();
    /** Texts and URLs: contract, insurance, insuranceHint, about (HTML), serviceTel, recruitUrl, shopUrl. */
    public Map<String, String> content = new HashMap<>();
    public List<String> opinions = new ArrayList<>();
    public long nextId = 10000;
    public transient Map<String, String[]> codes = new HashMap<>();      // mobile -> {code, expiry ms}
    public transient Map<String, byte[]> files = new HashMap<>();        // relative path -> uploaded bytes
    public transient Map<String, Integer> counters = new HashMap<>();    // interface statements, hang-ups
    public transient Map<String, Long> devices = new HashMap<>();        // device id -> driverId last logged in there

    static State load(Path file) throws Exception {
        try (Reader in = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
            State s = SEED.fromJson(in, State.class);
            s.codes = new HashMap<>();
            s.files = new HashMap<>();
            s.counters = new HashMap<>();
            s.devices = new HashMap<>();
            long now = System.currentTimeMillis() / 1000;
            for (Order o : s.orders) if (o.status == 10) o.actionTime = now + o.deadlineMin * 60L;
            return s;
        }
    }

    static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    static <T> List<T> all(List<T> l, Predicate<T> p) {
        List<T> r = new ArrayList<>();
        for (T t : l) if (p.test(t)) r.add(t);
        return r;
    }

    User user(long id) {
        User u = find(users, x -> x.driverId == id);
        if (u == null) throw new StubServer.Fail("用户不存在");
        return u;
    }

    Order order(String sn) {
        Order o = find(orders, x -> x.orderSn.equals(sn));
        if (o == null) throw new StubServer.Fail("订单不存在");
        return o;
    }

    Company company(long id) {
        Company c = find(companies, x -> x.companyId == id);
        if (c == null) throw new StubServer.Fail("公司不存在");
        return c;
    }

    Balance balance(long driverId, long companyId) {
        Balance b = find(balances, x -> x.driverId == driverId && x.companyId == companyId);
        if (b == null) {
            b = new Balance();
            b.driverId = driverId;
            b.companyId = companyId;
            balances.add(b);
        }
        return b;
    }

    void row(long driverId, long companyId, String kind, String content, double money, double nowMoney, String orderSn, long now) {
        Row r = new Row();
        r.driverId = driverId;
        r.companyId = companyId;
        r.kind = kind;
        r.content = content;
        r.money = money;
        r.nowMoney = nowMoney;
        r.orderSn = orderSn;
        r.addTime = now;
        ledger.add(0, r);
    }

    void message(long driverId, String title, String content, long now) {
        Msg m = new Msg();
        m.messageId = (int) nextId++;
        m.driverId = driverId;
        m.title = title;
        m.content = content;
        m.sendTime = now;
        messages.add(0, m);
    }

    /** A dispatched order not confirmed by its deadline goes back to the leader's 待指派 list. */
    void sweep(long nowMs) {
        for (Order o : orders) {
            if (o.status == 10 && o.actionTime <= nowMs / 1000) {
                User d = find(users, x -> x.driverId == o.driverId);
                o.whoLate = (d == null ? "" : d.driverName) + "超时未确认";
                o.status = 0;
                o.driverId = 0;
            }
        }
    }
}
