// Part of the backend stand-in (the app's server cannot be had): see StubServer.
package com.up72.stubserver;

import com.up72.stubserver.State.*;
import com.up72.stubserver.StubServer.Fail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.up72.stubserver.State.all;
import static com.up72.stubserver.State.find;
import static com.up72.stubserver.StubServer.m;
import static com.up72.stubserver.StubServer.page;

/**
 * Driver orders and the leader's dispatch. Status: 0 待指派 (back to the leader), 10 dispatched and waiting for the driver
 * until actionTime, 40 accepted, 50 arrived (start code shown), 60 driving, 64 end rejected, 65 end submitted (end code
 * shown), 70 completed, 30 cancelled, 31 declined by the leader.
 */
final class Orders {
    static final int CONFIRM_MINUTES = 30;

    static String month(long ms) { return new SimpleDateFormat("yyyyMM").format(new Date(ms)); }

    static boolean active(int status) { return status == 10 || status >= 40 && status <= 65; }

    static boolean inService(int status) { return status == 60 || status == 64 || status == 65; }

    /** The driver's tabs: "3" 待确认, "0" 待服务, "1" 已完成, "2" 已取消. */
    static boolean driverTab(int status, String type) {
        switch (type) {
            case "3": return status == 10;
            case "0": return status >= 40 && status <= 65;
            case "1": return status == 70 || status == 80;
            case "2": return status == 30;
            default: return false;
        }
    }

    /** The leader's tabs: "0" 待指派, "1" 进行中, "2" 已完成. */
    static boolean captainTab(int status, String type) {
        switch (type) {
            case "0": return status == 0;
            case "1": return active(status);
            case "2": return status == 70 || status == 80;
            default: return false;
        }
    }

    static String statusName(int s) {
        switch (s) {
            case 0: return "待指派";
            case 10: return "待确认";
            case 40: return "待服务";
            case 50: return "已上岗";
            case 60: case 64: return "服务中";
            case 65: return "待结束确认";
            case 70: case 80: return "已完成";
            case 30: return "已取消";
            default: return "无法派单";
        }
    }

    static User driver(State st, Order o) { return find(st.users, x -> x.driverId == o.driverId && o.driverId != 0); }

    static String companyName(State st, Order o) { Company c = find(st.companies, x -> x.companyId == o.companyId); return c == null ? "" : c.companyName; }

    /** OrderListModel. */
    static Map<String, Object> row(Order o, long now) {
        return m("orderSn", o.orderSn, "rideMan", o.rideMan, "rideManType", o.rideManType, "avatarImg", o.avatarImg, "status", o.status,
                "startTime", (int) (o.realStart / 1000), "useCarTime", o.useCarTime, "actionTime", o.actionTime, "nowTime", now / 1000,
                "content", o.information, "isHave", inService(o.status) ? 1 : 0, "currentTime", now);
    }

    /** OrderDetailsModel: every key, as the model has no no-argument constructor. */
    static Map<String, Object> details(State st, Order o, long now) {
        return m("orderSn", o.orderSn, "companyName", companyName(st, o), "rideMan", o.rideMan, "upAddr", o.upAddr, "downAddr", o.downAddr,
                "startTime", o.realStart != 0 ? o.realStart : o.useCarTime, "remarks", o.remarks, "cancelReson", o.cancelReson,
                "workContent", o.workContent, "rideManPhone", o.rideManPhone, "imgUrl", o.avatarImg, "endTime", o.realEnd,
                "servicePeriod", o.servicePeriod, "serviceDistance", o.serviceDistance, "parkingFee", o.parkingFee,
                "accommodationFee", o.accommodationFee, "highSpeedMoney", o.tolls, "smoothness", o.smoothness, "cleanliness", o.cleanliness,
                "serviceAttitude", o.serviceAttitude, "information", o.information, "serviceId", 0, "real_stime", o.realStart,
                "real_etime", o.realEnd, "comment", o.comment, "useType", o.useType, "erUrl", o.erUrl, "entityName", o.driverId + o.orderSn,
                "oilCost", o.oilCost, "timeOutCost", o.timeOutCost, "nightShiftCost", o.nightShiftCost, "serviceCost", o.serviceCost,
                "emptyDrivingCosts", o.emptyDrivingCosts, "otherCost", o.otherCost, "totalPrice", o.totalPrice,
                "timeCompensationFee", o.timeCompensationFee, "insuranceCost", o.insuranceCost, "currentTime", now);
    }

    /** SendOrderListModel. */
    static Map<String, Object> send(State st, Order o) {
        User d = driver(st, o);
        return m("orderSn", o.orderSn, "companyName", companyName(st, o), "projectName", o.projectName, "addUserName", o.addUserName,
                "carTypeName", o.carTypeName, "driverName", d == null ? "" : d.driverName, "carNumber", d == null ? "" : d.carNumber,
                "driverMobileNum", d == null ? "" : d.mobileNum, "servicePeriod", o.servicePeriod / 60 + "分钟",
                "serviceDistance", String.format("%.1fkm", o.serviceDistance), "workTypeName", o.workTypeName, "upCarAddr", o.upAddr,
                "downCarAddr", o.downAddr, "orderStatusName", statusName(o.status), "remark", o.remarks, "whoLate", o.whoLate,
                "startTime", o.realStart, "endTime", o.realEnd, "useCarTime", o.useCarTime);
    }

    /** DriverModel, with the driver's active orders. */
    static Map<String, Object> driverModel(State st, User u, long now) {
        List<Object> list = new ArrayList<>();
        for (Order o : all(st.orders, x -> x.driverId == u.driverId && active(x.status))) list.add(send(st, o));
        int month = all(st.orders, x -> x.driverId == u.driverId && x.status >= 70 && month(x.realEnd).equals(month(now))).size();
        return m("driverId", u.driverId, "mobileNum", u.mobileNum, "driverName", u.driverName, "starLevel", u.praiseStar,
                "avatarImg", u.avatarImg, "serviceCount", u.serviceCount, "cityName", u.cityName, "provinceName", u.provinceName,
                "thisMonthServiceCount", String.valueOf(month), "carTypeName", u.carType, "carBrand", u.carBrand, "carNumber", u.carNumber,
                "syInsuranceTime", u.syInsuranceTime, "jqInsuranceTime", u.jqInsuranceTime, "maintenanceTime", 0, "maintenanceStatus", "",
                "orderSize", list.size(), "orderList", list);
    }

    /** The certified drivers a leader (by captainId) manages. */
    static List<User> pool(State st, long captainId) {
        User leader = find(st.users, x -> x.isLeader == 1 && x.captainId == captainId);
        if (leader == null) throw new Fail("队长不存在");
        return all(st.users, x -> x.leaderId == leader.driverId && x.auditStatus == 1);
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** The end code was scanned: the order completes and the driver is paid his service fee and costs. */
    static void complete(State st, Order o, long now) {
        o.status = 70;
        if (o.realEnd == 0) o.realEnd = now;
        double income = round(o.serviceCost + o.parkingFee + o.accommodationFee + o.tolls);
        o.totalPrice = round(income + o.oilCost + o.timeOutCost + o.nightShiftCost + o.emptyDrivingCosts + o.otherCost
                + o.timeCompensationFee + o.insuranceCost);
        Balance b = st.balance(o.driverId, o.companyId);
        b.money = round(b.money + income);
        b.reflectTotalMoney = round(b.reflectTotalMoney + income);
        st.row(o.driverId, o.companyId, "money", "订单收入", income, b.money, o.orderSn, now);
        User u = st.user(o.driverId);
        u.serviceCount++;
        u.servicedTotalDistanceKm = round(u.servicedTotalDistanceKm + o.serviceDistance);
        u.servicedSeconds += o.servicePeriod;
        st.message(o.driverId, "订单已完成", "订单" + o.orderSn + "已完成，" + income + "i币已到账", now);
    }

    static void register(StubServer s) {
        s.on("api/v1/order/do/getOrderList.jsp", (st, r) -> {
            List<Object> l = new ArrayList<>();
            for (Order o : st.orders)
                if (o.driverId == r.l("driverId") && driverTab(o.status, r.s("orderStatus"))
                        && (r.s("searchTime").isEmpty() || month(o.useCarTime).equals(r.s("searchTime")))) l.add(row(o, r.now));
            return page(l, r.l("page"), r.l("pageSize"));
        });
        s.on("api/v1/order/do/getOrderListSize.jsp", (st, r) -> {
            int[] n = new int[4];
            String[] tabs = {"3", "0", "1", "2"};
            for (Order o : all(st.orders, x -> x.driverId == r.l("driverId")))
                for (int i = 0; i < 4; i++) if (driverTab(o.status, tabs[i])) n[i]++;
            return m("toBeConfirmed", n[0], "toBeServed", n[1], "completed", n[2], "cancelled", n[3], "isSuccess", 1, "mobileNum", "", "msg", "");
        });
        s.on("api/v1/order/do/doAcceptOrRefuse.jsp", (st, r) -> {
            Order o = st.order(r.s("orderSn"));
            if (o.driverId != r.l("driverId") || o.status != 10) throw new Fail("订单已失效，请刷新");
            if (r.i("status") == 1) {
                o.status = 40;
                return "接单成功";
            }
            o.whoLate = st.user(o.driverId).driverName + "拒绝接单";
            o.status = 0;
            o.driverId = 0;
            return "拒单成功";
        });
        s.on("api/v1/order/do/getOrderStatus.jsp", (st, r) -> row(st.order(r.s("orderSn")), r.now));
        s.on("api/v1/member/do/doGetToUpAddr.jsp", (st, r) -> {
            Order o = st.order(r.s("orderSn"));
            if (o.driverId != r.l("driverId")) throw new Fail("不是您的订单");
            if (o.status == 50) return m("isSuccess", 0, "msg", "您已上岗，请出示开始二维码");
            if (o.status != 40) return m("isSuccess", 0, "msg", "当前订单不能上岗");
            o.status = 50;
            return m("isSuccess", 1, "msg", "签到成功");
        });
        s.on("api/v1/order/do/doEndOrder.jsp", (st, r) -> {
            Order o = st.order(r.s("orderSn"));
            if (o.driverId != r.l("driverId") || !inService(o.status)) throw new Fail("订单不在服务中");
            o.servicePeriod = r.i("servicePeriod");
            o.serviceDistance = r.d("serviceDistance");
            if (r.s("location").equals(",")) return "已保存";
            if (o.realStart == 0) o.realStart = r.ms("startTime");
            o.realEnd = r.l("endTime") != 0 ? r.ms("endTime") : r.now;
            o.endLocation = r.s("location");
            o.parkingFee = r.d("parkingFee");
            o.accommodationFee = r.d("accommodationFee");
            o.tolls = r.d("tolls");
            o.parkImgs = r.s("parkImgs");
            o.tollImgs = r.s("tollImgs");
            o.status = 65;
            return "提交成功，请出示结束二维码";
        });
        s.on("api/v1/order/do/getOrderDetails.jsp", (st, r) -> details(st, st.order(r.s("orderSn")), r.now));
        s.on("order/tm", (st, r) -> details(st, st.order(r.s("orderId")), r.now));
        s.on("order/updateshowtime", (st, r) -> Arrays.asList(row(st.order(r.s("orderId")), r.now)));
        s.on("api/v1/order/do/getInServiceOrder.jsp", (st, r) -> {
            Order o = find(st.orders, x -> x.driverId == r.l("driverId") && inService(x.status));
            return o != null ? row(o, r.now) : m("isHave", 0, "orderSn", "", "startTime", 0, "status", 0, "currentTime", r.now);
        });
        s.on("api/v1/member/do/getMobileNum.jsp", (st, r) -> {
            Order o = st.order(r.s("orderSn"));
            if (!active(o.status) || o.rideManPhone.isEmpty()) return m("isSuccess", 0, "mobileNum", "", "msg", "该订单暂不能联系发单人");
            st.counters.merge("call:" + o.rideManPhone, 1, Integer::sum);
            return m("isSuccess", 1, "mobileNum", o.rideManPhone, "msg", "");
        });
        s.on("api/v1/member/do/doCutTheCall.jsp", (st, r) -> {
            st.counters.merge("hangup:" + r.s("mobileNum"), 1, Integer::sum);
            return m("isSuccess", 1, "mobileNum", r.s("mobileNum"), "msg", "通话已结束");
        });

        s.on("api/v1/captainOrder/do/getCaptainOrder.jsp", (st, r) -> {
            List<Object> l = new ArrayList<>();
            for (Order o : st.orders)
                if ((r.l("captainId") != 0 ? o.captainId == r.l("captainId") : o.driverId == r.l("driverId"))
                        && captainTab(o.status, r.s("orderStatus"))) l.add(send(st, o));
            return page(l, r.l("page"), r.l("pageSize"));
        });
        s.on("api/v1/captainOrder/do/getCaptainOrderCount.jsp", (st, r) -> {
            int[] n = new int[3];
            for (Order o : all(st.orders, x -> x.captainId == r.l("captainId")))
                for (int i = 0; i < 3; i++) if (captainTab(o.status, String.valueOf(i))) n[i]++;
            return m("waitMathCount", n[0], "inServiceCount", n[1], "finishCount", n[2], "isSuccess", 1, "mobileNum", "", "msg", "");
        });
        s.on("api/v1/captainOrder/do/doAssignDriver.jsp", (st, r) -> {
            Order o = st.order(r.s("orderSn"));
            if (o.captainId != r.l("captainId") || o.status != 0) return m("isSuccess", 0, "message", "该订单已指派或已处理");
            User d = find(pool(st, r.l("captainId")), x -> x.driverId == r.l("driverId"));
            if (d == null) return m("isSuccess", 0, "message", "该司机不在您的司机列表中");
            o.status = 10;
            o.driverId = d.driverId;
            o.actionTime = r.now / 1000 + CONFIRM_MINUTES * 60;
            o.whoLate = "";
            st.message(d.driverId, "新订单", "您有新的待确认订单" + o.orderSn + "，请在" + CONFIRM_MINUTES + "分钟内确认", r.now);
            return m("isSuccess", 1, "message", "指派成功");
        });
        s.on("api/v1/captainOrder/do/doCannotAssignDriver.jsp", (st, r) -> {
            Order o = st.order(r.s("orderSn"));
            if (r.s("refuseReason").trim().isEmpty()) return m("isSuccess", 0, "message", "请输入无法派单原因");
            if (o.captainId != r.l("captainId") || o.status != 0) return m("isSuccess", 0, "message", "该订单已指派或已处理");
            o.status = 31;
            o.refuseReason = r.s("refuseReason");
            return m("isSuccess", 1, "message", "提交成功");
        });
        s.on("api/v1/captainOrder/do/getAvailableDrivers.jsp", (st, r) -> {
            String q = r.s("searchContent").trim();
            List<Object> l = new ArrayList<>();
            for (User u : pool(st, r.l("captainId")))
                if ((r.s("provinceCode").isEmpty() || u.provinceCode.equals(r.s("provinceCode")))
                        && (r.s("cityCode").isEmpty() || u.cityCode.equals(r.s("cityCode")))
                        && (q.isEmpty() || u.driverName.contains(q) || u.mobileNum.contains(q) || u.carNumber.contains(q))) l.add(driverModel(st, u, r.now));
            return page(l, r.l("pageNum"), r.l("pageSize"));
        });
        s.on("api/v1/captainOrder/do/getAllRegionsByCaptainId.jsp", (st, r) -> {
            List<User> pool = pool(st, r.l("captainId"));
            List<Region> l = new ArrayList<>();
            for (Region g : st.regions) {
                Region k = new Region();
                k.provinceName = g.provinceName;
                k.provinceCode = g.provinceCode;
                for (City c : g.cityList) if (find(pool, u -> u.cityCode.equals(c.cityCode)) != null) k.cityList.add(c);
                if (!k.cityList.isEmpty()) l.add(k);
            }
            return l;
        });
        s.on("api/v1/member/do/getMyMgrDriver.jsp", (st, r) -> {
            List<Object> l = new ArrayList<>();
            for (User u : all(st.users, x -> x.leaderId == r.l("driverId") && r.l("driverId") != 0)) l.add(driverModel(st, u, r.now));
            return page(l, r.l("page"), r.l("pageSize"));
        });
    }
}
