// Part of the backend stand-in (the app's server cannot be had): see StubServer.
package com.up72.stubserver;

import com.up72.stubserver.State.*;
import com.up72.stubserver.StubServer.Fail;
import com.up72.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.up72.stubserver.Orders.month;
import static com.up72.stubserver.Orders.round;
import static com.up72.stubserver.State.all;
import static com.up72.stubserver.State.find;
import static com.up72.stubserver.StubServer.m;
import static com.up72.stubserver.StubServer.page;

/** i币 balances and withdrawals, bank cards, the pay password, oil balances, gas stations and oil payment. */
final class Money {
    static final String[] WITHDRAW_STATES = {"待审核", "待结算", "已结算", "审核驳回", "失败"};

    /** CompanyMoneyInfoModel; a company the driver has nothing with shows zeros. */
    static Map<String, Object> info(State st, long driverId, long companyId) {
        Balance b = find(st.balances, x -> x.driverId == driverId && x.companyId == companyId);
        if (b == null) b = new Balance();
        return m("companyId", companyId, "companyName", st.company(companyId).companyName, "money", b.money,
                "reflectTotalMoney", b.reflectTotalMoney, "oilCardBalance", b.oilCardBalance, "reflectOilCardBalance", b.reflectOilCardBalance);
    }

    static List<Row> rows(State st, Req r, String kind, boolean byCompany) {
        return page(all(st.ledger, x -> x.driverId == r.l("driverId") && x.kind.equals(kind) && (!byCompany || x.companyId == r.l("companyId"))
                && (r.s("time").isEmpty() || month(x.addTime).equals(r.s("time")))), r.l("page"), r.l("pageSize"));
    }

    static double oil(State st, long driverId) {
        double t = 0;
        for (Balance b : all(st.balances, x -> x.driverId == driverId)) t += b.reflectOilCardBalance;
        return round(t);
    }

    /** OilPayInfoModel for an oil order. */
    static Map<String, Object> payInfo(State st, OilOrder o, int ok, String message, String prepayId) {
        User u = st.user(o.driverId);
        double balance = oil(st, u.driverId);
        return m("paymentTitle", o.gasName + " " + o.oilName, "actualPayAmount", o.amount, "insufficientBalance", balance < o.amount ? 1 : 0,
                "driverOilBalance", balance, "discountAmount", 0.0, "oilName", o.oilName, "prepayId", prepayId, "orderSn", o.orderSn,
                "message", message, "isSuccess", ok, "driverOilCardNumber", u.oilCardNumber);
    }

    static double num(String s) { try { return Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return Double.NaN; } }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static void move(State st, long id, int status, String reason, long now) {
        Withdrawal w = find(st.withdrawals, x -> x.id == id);
        if (w == null) throw new IllegalArgumentException("no withdrawal " + id);
        w.status = status;
        w.statusStr = reason == null ? "" : reason;
        if (status == 3 || status == 4) {
            Balance b = st.balance(w.driverId, w.companyId);
            b.money = round(b.money + w.reflectTotalMoney);
            b.reflectTotalMoney = round(b.reflectTotalMoney + w.reflectTotalMoney);
            st.row(w.driverId, w.companyId, "money", "提现退回", w.reflectTotalMoney, b.money, "", now);
        }
        st.message(w.driverId, "提现进度", "您的" + w.reflectTotalMoney + "i币提现申请：" + WITHDRAW_STATES[status]
                + (w.statusStr.isEmpty() ? "" : "，" + w.statusStr), now);
    }

    static void register(StubServer s) {
        s.on("api/v1/member/do/getDriverBalanceList.jsp", (st, r) -> {
            List<Object> l = new ArrayList<>();
            for (Balance b : all(st.balances, x -> x.driverId == r.l("driverId"))) l.add(info(st, b.driverId, b.companyId));
            return l;
        });
        s.on("api/v1/member/do/getCompanyNowMoney.jsp", (st, r) -> info(st, r.l("driverId"), r.l("companyId")));
        s.on("api/v1/member/do/getDriverBalanceDetails.jsp", (st, r) -> rows(st, r, "money", true));
        s.on("api/v1/member/do/getDriverOilBalanceDetails.jsp", (st, r) -> rows(st, r, "oil", true));
        s.on("api/v1/member/do/getDriverOilRefuelBalanceDetails.jsp", (st, r) -> rows(st, r, "refuel", false));
        s.on("api/v1/member/do/getWithdrawCashTime.jsp", (st, r) -> {
            Company c = st.company(r.l("companyId"));
            return m("isSuccess", c.withdrawOpen ? 1 : 0, "msg", c.withdrawOpen ? "" : c.withdrawMsg);
        });
        s.on("api/v1/member/do/doAddDriverSettlement.jsp", (st, r) -> {
            Company c = st.company(r.l("companyId"));
            long driverId = st.user(r.l("driverId")).driverId;
            double a = round(r.d("reflectTotalMoney"));
            if (!c.withdrawOpen) throw new Fail(c.withdrawMsg);
            if (a <= 0) throw new Fail("请输入提现金额");
            Balance b = st.balance(driverId, c.companyId);
            if (a > b.reflectTotalMoney) throw new Fail("可提现金额不足");
            Card card = find(st.cards, x -> x.cardId == r.l("cardId") && x.driverId == driverId);
            if (card == null) throw new Fail("请选择银行卡");
            b.money = round(b.money - a);
            b.reflectTotalMoney = round(b.reflectTotalMoney - a);
            Withdrawal w = new Withdrawal();
            w.id = st.nextId++;
            w.driverId = driverId;
            w.companyId = c.companyId;
            w.cardId = card.cardId;
            w.reflectTotalMoney = a;
            w.addTime = r.now;
            st.withdrawals.add(0, w);
            st.row(driverId, c.companyId, "money", "提现", -a, b.money, "", r.now);
            return "提现申请已提交，请等待审核";
        });
        s.on("api/v1/member/do/getDriverSettlementList.jsp", (st, r) -> page(all(st.withdrawals,
                x -> x.driverId == r.l("driverId") && x.companyId == r.l("companyId")), r.l("page"), r.l("pageSize")));
        s.on("api/v1/member/do/doSetPayPassword.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (!r.s("payPassword").matches("\\d{6}")) return m("isSuccess", "0");
            u.payPassword = r.s("payPassword");
            return m("isSuccess", "1");
        });
        s.on("api/v1/member/do/doCheckPayPassword.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            return m("isSuccess", !u.payPassword.isEmpty() && u.payPassword.equals(r.s("payPassword")) ? "1" : "0");
        });
        s.on("api/v1/member/do/doAddDriverCard.jsp", (st, r) -> {
            long driverId = st.user(r.l("driverId")).driverId;
            if (find(st.cards, x -> x.driverId == driverId && x.cardNumber.equals(r.s("cardNumber"))) != null) throw new Fail("该银行卡已添加");
            Card c = new Card();
            c.cardId = st.nextId++;
            c.driverId = driverId;
            c.openBank = r.s("openBank");
            c.addr = r.s("addr");
            c.cardNumber = r.s("cardNumber");
            c.name = r.s("name");
            st.cards.add(c);
            return "银行卡添加成功";
        });
        // Also OilCardService.getOilCardList's path: the same request, answered with the card list.
        s.on("api/v1/member/do/getDriverCardList.jsp", (st, r) -> all(st.cards, x -> x.driverId == r.l("driverId")));
        s.on("api/v1/member/do/getFirstBankCard.jsp", (st, r) -> find(st.cards, x -> x.driverId == r.l("driverId")));
        s.on("api/v1/member/do/doDeleteCard.jsp", (st, r) -> {
            if (!st.cards.removeIf(x -> x.driverId == r.l("driverId") && x.cardId == r.l("cardId"))) throw new Fail("银行卡不存在");
            return "解绑成功";
        });

        s.on("api/v1/oil/do/getGasList.jsp", (st, r) -> {
            double lat = num(r.s("driverLatitude")), lng = num(r.s("driverLongitude"));
            boolean located = !Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0);
            List<Map<String, Object>> l = new ArrayList<>();
            for (Station g : st.stations) {
                Grade k = find(g.oilNoList, x -> x.oilNo == r.l("oilNo"));
                if (k == null) continue;
                double d = located ? km(lat, lng, num(g.gasAddressLatitude), num(g.gasAddressLongitude)) : -1;
                l.add(m("gasId", g.gasId, "gasName", g.gasName, "provinceCode", g.provinceCode, "cityCode", g.cityCode,
                        "countyCode", g.countyCode, "gasLogoSmall", g.gasLogoSmall, "gasLogoBig", g.gasLogoBig,
                        "gasAddressLongitude", g.gasAddressLongitude, "gasAddressLatitude", g.gasAddressLatitude, "gasAddress", g.gasAddress,
                        "distance", d < 0 ? "" : String.format("%.2f", d), "priceYfq", k.priceYfq, "priceGun", k.priceGun,
                        "priceOfficial", k.priceOfficial, "discountAmount", k.discountAmount, "oilNo", k.oilNo, "oilNoList", g.oilNoList,
                        "_d", d, "_p", num(k.priceYfq)));
            }
            l.sort(Comparator.comparingDouble(x -> (double) x.get(r.i("sortType") == 1 ? "_p" : "_d")));
            for (Map<String, Object> x : l) {
                x.remove("_d");
                x.remove("_p");
            }
            return page(l, r.l("page"), r.l("pageSize"));
        });
        s.on("api/v1/oil/do/getGasGun.jsp", (st, r) -> {
            Station g = find(st.stations, x -> x.gasId.equals(r.s("gasId")));
            if (g == null) throw new Fail("油站不存在");
            Grade k = find(g.oilNoList, x -> x.oilNo == r.l("oilNo"));
            List<Object> l = new ArrayList<>();
            if (k != null) for (int gun : k.guns) l.add(m("id", k.oilNo * 100 + gun, "gunNo", gun));
            return l;
        });
        s.on("api/v1/oil/do/doBuildOilOrder.jsp", (st, r) -> {
            String sn = r.s("orderSn");
            if (sn.isEmpty()) throw new Fail("订单号不能为空");
            OilOrder o = find(st.oilOrders, x -> x.orderSn.equals(sn));
            if (o == null) {
                o = new OilOrder();
                o.orderSn = sn;
                st.oilOrders.add(o);
            }
            if (!o.paid) {
                o.driverId = st.user(r.l("driverId")).driverId;
                o.amount = round(r.d("shouldPayAmount"));
                o.gasName = r.s("gasName");
                o.oilName = r.s("oilName");
                o.priceYfq = r.s("priceYfq");
                o.priceGun = r.s("priceGun");
                o.priceOfficial = r.s("priceOfficial");
            }
            return payInfo(st, o, 1, o.paid ? "该订单已支付" : "", "");
        });
        s.on("api/v1/oil/do/doCreatePaymentOrder.jsp", (st, r) -> {
            OilOrder o = find(st.oilOrders, x -> x.orderSn.equals(r.s("orderSn")) && x.driverId == r.l("driverId"));
            if (o == null) throw new Fail("订单不存在");
            if (o.paid) return payInfo(st, o, 0, "该订单已支付", "");
            return payInfo(st, o, 1, "", "wx" + Long.toHexString(r.now) + r.i("payType"));
        });
        s.on("api/v1/oil/do/doIhaoPay.jsp", (st, r) -> {
            OilOrder o = find(st.oilOrders, x -> x.orderSn.equals(r.s("orderSn")) && x.driverId == r.l("driverId"));
            if (o == null) throw new Fail("订单不存在");
            User u = st.user(o.driverId);
            String no = o.paid ? "该订单已支付" : u.payPassword.isEmpty() || !u.payPassword.equals(r.s("payPassword")) ? "支付密码错误"
                    : u.oilCardNumber.isEmpty() ? "暂无油卡，不能使用油费支付" : oil(st, u.driverId) < o.amount ? "油费余额不足" : null;
            if (no != null) return payInfo(st, o, 0, no, "");
            double left = o.amount;
            for (Balance b : all(st.balances, x -> x.driverId == u.driverId && x.reflectOilCardBalance > 0)) {
                double take = round(Math.min(left, b.reflectOilCardBalance));
                if (take <= 0) break;
                b.reflectOilCardBalance = round(b.reflectOilCardBalance - take);
                b.oilCardBalance = round(b.oilCardBalance - take);
                st.row(u.driverId, b.companyId, "oil", "加油消费", -take, b.oilCardBalance, o.orderSn, r.now);
                left = round(left - take);
            }
            st.row(u.driverId, 0, "refuel", "加油：" + o.gasName + " " + o.oilName, -o.amount, oil(st, u.driverId), o.orderSn, r.now);
            o.paid = true;
            return payInfo(st, o, 1, "支付成功", "");
        });
    }
}
