// Part of the backend stand-in (the app's server cannot be had): see StubServer.
package com.up72.stubserver;

import com.google.gson.JsonObject;
import com.up72.stubserver.State.*;
import com.up72.stubserver.StubServer.Fail;
import com.up72.stubserver.StubServer.Part;
import com.up72.stubserver.StubServer.Raw;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static com.up72.stubserver.State.all;
import static com.up72.stubserver.State.find;
import static com.up72.stubserver.StubServer.GSON;
import static com.up72.stubserver.StubServer.m;
import static com.up72.stubserver.StubServer.page;

/** Login, registration, profile and certification, messages, problems, points, parking, version, exam, pages, uploads. */
final class Accounts {
    private static final String[] AUTH_TEXT = {"driverName", "driverCarType", "carBrand", "carNumber", "engineNumber",
            "drivingLicense", "vehicleLicense", "carSideImg", "idCard", "idCardWithHim", "jqInsuranceImg", "syInsuranceImg",
            "provinceName", "provinceCode", "cityName", "cityCode", "addr", "drivingLicenseDuplicate", "vehicleLicenseDuplicate", "idCardNumber"};

    static String day(long ms) { return new SimpleDateFormat("yyyyMMdd").format(new Date(ms)); }

    /** UserModel: the stored fields plus the derived ones and the base lists. */
    static JsonObject user(State st, User u) {
        JsonObject j = GSON.toJsonTree(u).getAsJsonObject();
        double money = 0;
        for (Balance b : all(st.balances, x -> x.driverId == u.driverId)) money += b.money;
        j.addProperty("stopCount", all(st.stops, x -> x.driverId == u.driverId).size());
        j.addProperty("isSetedPayPw", u.payPassword.isEmpty() ? 0 : 1);
        j.addProperty("serviceTel", text(st, "serviceTel"));
        j.addProperty("driverRecruitmentUrl", text(st, "recruitUrl"));
        j.addProperty("shoppingUrl", text(st, "shopUrl"));
        j.addProperty("money", String.format("%.2f", money));
        j.addProperty("servicedTotalPeriod", u.servicedSeconds / 3600 + "小时" + u.servicedSeconds % 3600 / 60 + "分");
        j.add("baseDriverCarType", GSON.toJsonTree(st.driverCarTypes));
        j.add("baseQuestion", GSON.toJsonTree(st.questionTypes));
        j.add("baseCarType", GSON.toJsonTree(st.carTypes));
        return j;
    }

    static String text(State st, String key) { String v = st.content.get(key); return v == null ? "" : v; }

    static Object exam(User u) { return m("remainTimes", u.remainTimes, "examStatus", u.examStatus, "isDisableCancel", u.isDisableCancel); }

    static void register(StubServer s) {
        s.on("api/v1/login/do/doLogin.jsp", (st, r) -> {
            String name = r.has("userName") ? r.s("userName") : r.s("loginName");
            User u = find(st.users, x -> !name.isEmpty() && (x.loginName.equals(name) || x.mobileNum.equals(name)));
            if (u == null || !u.password.equals(r.s("password"))) throw new Fail("用户名或密码错误");
            u.phoneCode = r.s("phoneCode");
            st.devices.put(u.phoneCode, u.driverId);
            return user(st, u);
        });
        s.on("api/v1/login/do/getMessageVerificationCode.jsp", (st, r) -> {
            String mobile = r.s("mobileNum");
            if (!mobile.matches("1\\d{10}")) throw new Fail("手机号格式错误");
            if (find(st.users, x -> x.mobileNum.equals(mobile) || x.loginName.equals(mobile)) != null) throw new Fail("该手机号已注册");
            String code = String.format("%06d", new Random().nextInt(1000000));
            st.codes.put(mobile, new String[]{code, String.valueOf(r.now + 600000)});
            System.out.println("[stub server] verification code for " + mobile + ": " + code);
            return m("mobileNum", mobile);
        });
        s.on("api/v1/login/do/doRegister.jsp", (st, r) -> {
            String mobile = r.s("mobileNum");
            String[] c = st.codes.get(mobile);
            if (find(st.users, x -> x.mobileNum.equals(mobile) || x.loginName.equals(mobile)) != null) throw new Fail("该手机号已注册");
            if (c == null || !c[0].equals(r.s("verificationCode")) || Long.parseLong(c[1]) < r.now) throw new Fail("验证码错误或已过期");
            if (r.s("password").isEmpty()) throw new Fail("密码不能为空");
            User u = new User();
            u.driverId = st.nextId++;
            u.loginName = u.mobileNum = mobile;
            u.password = r.s("password");
            u.phoneCode = r.s("phoneCode");
            st.users.add(u);
            st.codes.remove(mobile);
            return "注册成功";
        });
        s.on("api/v1/login/do/getContract.jsp", (st, r) -> m("isSuccess", 1, "msg", "", "content", text(st, "contract")));
        s.on("api/v1/member/do/getInsuranceContent.jsp", (st, r) ->
                m("isSuccess", 1, "msg", "", "content", text(st, r.i("type") == 1 ? "insuranceHint" : "insurance")));
        s.on("api/v1/member/do/getAboutUs.jsp", (st, r) -> text(st, "about"));
        s.on("api/v1/member/do/getLatestVersion.jsp", (st, r) -> st.version);
        s.on("api/v1/member/do/getByDriverId.jsp", (st, r) -> user(st, st.user(r.l("driverId"))));
        s.on("api/v1/member/do/getRegionList.jsp", (st, r) -> st.regions);
        s.on("api/v1/member/do/doDriverAuth.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            for (String f : AUTH_TEXT) User.class.getField(f).set(u, r.s(f));
            if (!r.s("memberNum").isEmpty()) u.mobileNum = r.s("memberNum");
            u.gender = r.i("gender");
            u.drivingExperience = r.i("drivingExperience");
            CarType t = find(st.carTypes, x -> x.id == r.i("carTypeId"));
            u.carType = t == null ? "" : t.name;
            u.receiveDrivingLicenseTime = r.ms("receiveDrivingLicenseTime");
            u.productionDate = r.ms("productionDate");
            u.jqInsuranceTime = r.ms("jqInsuranceTime");
            u.syInsuranceTime = r.ms("syInsuranceTime");
            u.auditStatus = 3;
            return "提交成功，请等待审核";
        });
        s.on("api/v1/member/do/doEditDriverInfo.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (!r.s("avatarImg").isEmpty()) u.avatarImg = r.s("avatarImg");
            if (!r.s("mobileNum").isEmpty()) u.mobileNum = r.s("mobileNum");
            return "修改成功";
        });
        s.on("api/v1/member/do/doEditDriverInsurance.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (r.l("jqInsuranceTime") != 0) u.jqInsuranceTime = r.ms("jqInsuranceTime");
            if (r.l("syInsuranceTime") != 0) u.syInsuranceTime = r.ms("syInsuranceTime");
            if (!r.s("jqInsuranceImg").isEmpty()) u.jqInsuranceImg = r.s("jqInsuranceImg");
            if (!r.s("syInsuranceImg").isEmpty()) u.syInsuranceImg = r.s("syInsuranceImg");
            return "保存成功";
        });
        s.on("user/update", (st, r) -> {
            User u = st.user(r.l("uid"));
            if (r.has("header_img")) u.avatarImg = r.s("header_img");
            if (r.has("userName")) u.driverName = r.s("userName");
            if (r.has("sex")) u.gender = r.i("sex");
            if (r.has("phoneNum")) u.mobileNum = r.s("phoneNum");
            return Arrays.asList(user(st, u));
        });
        s.on("api/v1/member/do/doEditPassword.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (!u.password.equals(r.s("oldPassword"))) throw new Fail("原密码错误");
            if (r.s("newPassword1").isEmpty()) throw new Fail("密码不能为空");
            if (!r.s("newPassword1").equals(r.s("newPassword2"))) throw new Fail("新密码和确认密码不一致");
            u.password = r.s("newPassword1");
            return "修改成功";
        });
        s.on("api/v1/member/do/doSetDriverPn.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            String pn = r.s("pn").trim();
            String no = u.auditStatus != 1 ? "尚未通过认证" : !u.pn.isEmpty() ? "已绑定车机，不能重复绑定" : pn.isEmpty() ? "请输入PN码"
                    : find(st.users, x -> x.pn.equals(pn)) != null ? "该PN码已被其他司机绑定" : null;
            if (no != null) return m("isSuccess", 0, "message", no);
            u.pn = pn;
            return m("isSuccess", 1, "message", "绑定成功");
        });
        s.on("api/v1/member/do/doSignIn.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            String today = day(r.now);
            if (today.equals(u.lastSignDay)) return m("isSuccess", 0, "integral", 0, "countDays", u.signDays);
            u.signDays = day(r.now - 86400000L).equals(u.lastSignDay) ? u.signDays + 1 : 1;
            u.lastSignDay = today;
            Integral i = new Integral();
            i.driverId = u.driverId;
            i.integral = 5;
            i.des = "每日签到";
            i.addTime = r.now;
            st.integrals.add(0, i);
            return m("isSuccess", 1, "integral", i.integral, "countDays", u.signDays);
        });
        s.on("api/v1/member/do/getMyIntegralList.jsp", (st, r) -> {
            List<Integral> l = all(st.integrals, x -> x.driverId == r.l("driverId"));
            int total = 0;
            for (Integral i : l) total += i.integral;
            return m("total", total, "list", page(l, r.l("page"), r.l("pageSize")));
        });
        s.on("api/v1/member/do/getDriverMessageList.jsp", (st, r) ->
                page(all(st.messages, x -> x.driverId == r.l("driverId")), r.l("page"), r.l("pageSize")));
        s.on("api/v1/member/do/getDriverMessageDetails.jsp", (st, r) -> {
            Msg msg = find(st.messages, x -> x.messageId == r.i("messageId"));
            if (msg == null) throw new Fail("消息不存在");
            msg.isRead = "1";
            return msg;
        });
        s.on("api/v1/member/do/getDriverNewMessageSize.jsp", (st, r) -> {
            int n = all(st.messages, x -> x.driverId == r.l("driverId") && !x.isRead.equals("1")).size();
            return m("isNewMessage", n > 0 ? 1 : 0, "newMessageSize", n);
        });
        s.on("api/v1/member/do/getCommonProblemList.jsp", (st, r) -> st.faq);
        s.on("api/v1/member/do/doAddDriverQuestion.jsp", (st, r) -> {
            Problem q = new Problem();
            q.id = st.nextId++;
            q.driverId = st.user(r.l("driverId")).driverId;
            QuestionType t = find(st.questionTypes, x -> x.questionId == r.l("questionId"));
            q.questionName = t == null ? "其他问题" : t.name;
            q.content = r.s("content");
            q.orderSn = r.s("orderSn");
            for (String img : r.s("contentImg").split(",")) if (!img.trim().isEmpty()) q.contentImg.add(img.trim());
            q.time = r.now;
            st.questions.add(0, q);
            return "提交成功";
        });
        s.on("api/v1/member/do/getMyQuestionList.jsp", (st, r) ->
                page(all(st.questions, x -> x.driverId == r.l("driverId")), r.l("page"), r.l("pageSize")));
        s.on("api/v1/member/do/doAddDriverOpinon.jsp", (st, r) -> {
            st.opinions.add(st.user(r.l("driverId")).driverId + ":" + r.s("content"));
            return "反馈成功";
        });
        s.on("api/v1/member/do/getDriverStopList.jsp", (st, r) ->
                page(all(st.stops, x -> x.driverId == r.l("driverId")), r.l("page"), r.l("pageSize")));
        s.on("api/v1/member/do/doAddDriverStop.jsp", (st, r) -> {
            Stop p = new Stop();
            p.id = st.nextId++;
            p.driverId = st.user(r.l("driverId")).driverId;
            p.startTime = r.ms("startTime");
            p.endTime = r.ms("endTime");
            if (p.endTime < p.startTime) throw new Fail("结束时间不得小于开始时间");
            st.stops.add(0, p);
            return "添加成功";
        });
        s.on("api/v1/member/do/doDeleteDriverStop.jsp", (st, r) -> {
            if (!st.stops.removeIf(x -> x.id == r.l("driverStopId"))) throw new Fail("停车记录不存在");
            return "删除成功";
        });
        s.on("api/v1/member/do/doCheckExamStatus.jsp", (st, r) -> exam(st.user(r.l("driverId"))));
        s.on("api/v1/member/do/doAddCancelExam.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (u.remainTimes > 0) u.remainTimes--;
            if (u.remainTimes == 0) u.isDisableCancel = 1;
            return exam(u);
        });
        s.on("jsp/smallLesson/index/do/index.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (r.post) {
                u.examStatus = 1;
                u.isDisableCancel = 0;
            }
            String body = u.examStatus == 1 ? "<p>考试已通过</p>" + (r.post ? "<script>android.submitExam();</script>" : "") : "<form method=\"post\"><input type=\"hidden\" name=\"driverId\" value=\""
                    + u.driverId + "\"><p>司机培训考试</p><button type=\"submit\">提交答卷</button></form>";
            return new Raw("text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
        s.on("api/v1/shop/do/getLoginShopKey.jsp", (st, r) -> {
            User u = st.user(r.l("driverId"));
            if (u.auditStatus != 1) return m("isSuccess", "0", "msg", "认证通过后才能进入商城", "url", "");
            return m("isSuccess", "1", "msg", "", "url", text(st, "shopUrl") + "?key=" + Long.toHexString(u.driverId * 31 + r.now));
        });
        s.on("api/v1/interface/do/interfaceStatement.jsp", (st, r) -> {
            st.counters.merge("statement:" + r.l("userId") + ":" + r.i("interfaceType"), 1, Integer::sum);
            return "已记录";
        });
        StubServer.H upload = (st, r) -> {
            List<String> paths = new ArrayList<>();
            for (Part p : r.files) {
                int dot = p.fileName.lastIndexOf('.');
                String path = "upload/" + day(r.now) + "/" + st.nextId++ + (dot >= 0 ? p.fileName.substring(dot).replace(",", "") : ".jpg");
                st.files.put(path, p.data);
                paths.add(path);
            }
            if (paths.isEmpty()) throw new Fail("请选择上传的文件");
            String rel = String.join(",", paths);
            if (r.has("uid")) st.user(r.l("uid")).avatarImg = paths.get(0);
            return m("relativePath", rel, "showimg", r.base + paths.get(0));
        };
        s.on("component/upload/uploadify", upload);
        s.on("headimg", upload);
    }
}
