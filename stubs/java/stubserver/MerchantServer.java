// Stand-in for the merchant back end the app talks to (that server cannot be had): a small HTTP
// server on 127.0.0.1 that answers every path the app calls from its own data (stubs/server-data.json,
// loaded at start and kept in memory; calls change it). Requests and replies travel as the app's
// own DesCipher text: form field "token" = DES(JSON of the request), body = DES({"Retcode","Message","Data"}).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.util.DesCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class MerchantServer {
    public static final String DATA_FILE = "stubs/server-data.json";
    private static final String PASSWORD_RULE = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";

    private final JSONObject data;
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, "verified"|""}
    private final Random random = new Random();
    private HttpServer http;
    private int serial = 1000;

    public MerchantServer(String dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(ApiUrl.DEFAULT_BASE).getPort();
        MerchantServer server = new MerchantServer(args.length > 1 ? args[1] : DATA_FILE).start(port);
        System.out.println("merchant server on http://127.0.0.1:" + server.port());
    }

    public MerchantServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to phone, as its owner reads it on the phone. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone)[0];
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        try {
            Map<String, String> form = form(ex.getRequestBody());
            if (path.equals("/download/cardfortenants.apk")) {
                out = apk();
            } else if (path.equals("/wxpay/notify")) {
                out = (wxNotify(form.get("prepay_id")) ? "SUCCESS" : "FAIL").getBytes(StandardCharsets.UTF_8);
            } else {
                JSONObject req = form.containsKey("token") ? JSON.parseObject(DesCipher.decrypt(form.get("token"))) : new JSONObject();
                JSONObject reply;
                synchronized (this) {
                    reply = answer(path, req == null ? new JSONObject() : req);
                }
                if (reply == null) {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                    return;
                }
                out = DesCipher.encrypt(reply.toJSONString()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream body = ex.getResponseBody()) {
            body.write(out);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static JSONObject reply(int retcode, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("Retcode", retcode);
        reply.put("Message", message);
        reply.put("Data", data);
        return reply;
    }

    private static JSONObject ok(Object data) {
        return reply(0, "成功", data);
    }

    private static JSONObject obj(Object... pairs) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
        return o;
    }

    /** The reply to one request, or null for an unknown path. */
    JSONObject answer(String path, JSONObject req) {
        switch (path) {
            case "/api/passport/login":
                return login(req);
            case "/api/passport/getForgetPasswordSmsCode": {
                JSONObject m = find("merchants", "phone", req.getString("phone"));
                return m == null ? reply(105, "此手机号未注册过", null) : sendSms(req.getString("phone"));
            }
            case "/api/passport/checkForgetPasswordSmsCode":
                return checkSms(req.getString("phone"), req.getString("code"));
            case "/api/passport/forgetPassword": {
                String phone = req.getString("phone");
                String[] sms = smsCodes.get(phone);
                JSONObject m = find("merchants", "phone", phone);
                if (sms == null || !sms[1].equals("verified") || m == null) return reply(110, "请先验证手机号", null);
                if (!m.getString("name").equals(req.getString("name")) || !m.getString("business_license").equals(req.getString("business_license")))
                    return reply(111, "商户名称或营业执照号不符", null);
                if (!String.valueOf(req.getString("newpassword")).matches(PASSWORD_RULE)) return reply(104, "密码格式不正确", null);
                m.put("password", req.getString("newpassword"));
                smsCodes.remove(phone);
                return ok(null);
            }
            default:
        }
        JSONObject m = tokens.get(req.getString("token"));
        if (m == null) return reply(102, "登录状态失效", null);
        switch (path) {
            case "/api/passport/modifyInitialPassword":
                return newPassword(m, req, false);
            case "/api/passport/getModifyPasswordSmsCode":
                return sendSms(m.getString("phone"));
            case "/api/passport/checkModifyPasswordSmsCode":
                return checkSms(m.getString("phone"), req.getString("code"));
            case "/api/passport/modifyPassword":
                return newPassword(m, req, true);
            case "/api/passport/logout":
                tokens.remove(req.getString("token"));
                return ok(null);
            case "/api/user/getTodayReceiptAmount":
                return ok(obj("receipt_amount", todayReceipts(m), "pay_status", m.getIntValue("pay_status"),
                        "company_status", m.getBooleanValue("company_status"), "company_online", m.getBooleanValue("company_online"),
                        "company_offline", m.getBooleanValue("company_offline")));
            case "/api/message/getNotice":
                return ok(obj("noticeInfo", data.getJSONObject("notice")));
            case "/api/user/getQrCode/":
                return m.getString("qrcode").isEmpty() ? reply(106, "获取二维码失败", null) : ok(obj("qrcode", m.getString("qrcode")));
            case "/api/message/getMessageList":
                return messages(m, req);
            case "/api/message/readMessage": {
                JSONObject msg = own("messages", m, "message_id", req.getString("message_id"));
                if (msg == null) return reply(113, "消息不存在", null);
                msg.put("status", "2");
                return ok(null);
            }
            case "/api/message/delMessage": {
                JSONArray ids = req.getJSONArray("message_id");
                for (Iterator<Object> it = data.getJSONArray("messages").iterator(); it.hasNext(); ) {
                    JSONObject msg = (JSONObject) it.next();
                    if (msg.getString("mid").equals(m.getString("mid")) && ids != null && ids.contains(msg.getString("message_id"))) it.remove();
                }
                return ok(null);
            }
            case "/api/charge/getRateInfo":
                return m.getBooleanValue("company_status") ? ok(obj("rate", m.getString("rate"))) : reply(105, "商户所属通卡公司状态不正常", null);
            case "/api/charge/pay":
                return pay(m, req);
            case "/api/charge/query/":
                return query(m, req.getString("charge_id"));
            case "/api/online/getOnlineDetailList":
                return payments(m, req);
            case "/api/online/cancel":
                return cancel(m, req);
            case "/api/user/getMchBalance":
                return ok(obj("balance", m.getString("balance")));
            case "/api/user/getBillsList": {
                JSONArray bills = page(mine("bills", m), req.getIntValue("page"), req.getIntValue("pagesize"));
                JSONArray rows = new JSONArray();
                for (Object b : bills) {
                    JSONObject bill = (JSONObject) b;
                    rows.add(obj("bill_id", bill.getString("bill_id"), "created", bill.getString("created"), "type_name", bill.getString("type_name"),
                            "amount", bill.getString("amount"), "receive_name", bill.getString("receive_name"), "card_no", bill.getString("card_no"),
                            "type", bill.getString("type")));
                }
                return ok(obj("bill_datas", rows));
            }
            case "/api/user/getBillDetail": {
                JSONObject bill = own("bills", m, "bill_id", req.getString("bill_id"));
                if (bill == null) return reply(113, "账单不存在", null);
                return ok(obj("bill_info", obj("type", bill.getIntValue("type"), "user_id", m.getString("user_id"), "create_time", bill.getString("created"),
                        "amount", bill.getString("amount"), "trans_no", bill.getString("trans_no"), "receive_name", bill.getString("receive_name"),
                        "card_no", bill.getString("card_no"))));
            }
            case "/api/onlinerecharge/wxrequest":
                return wxRequest(m, req);
            case "/api/Onlinerecharge/getOrderInfo": {
                JSONObject order = own("wx_orders", m, "charge_id", req.getString("charge_id"));
                if (order == null) return reply(113, "订单不存在", null);
                return ok(obj("order_info", obj("status", order.getString("status"), "amount", order.getString("amount"),
                        "succ_time", order.getString("succ_time"), "trans_no", order.getString("trans_no"))));
            }
            case "/api/route/getTkByCardNo": {
                JSONObject card = find("cards", "card_no", req.getString("card_no"));
                return card == null ? reply(105, "未找到该卡所属通卡公司", new JSONObject())
                        : ok(obj("offline", card.getBooleanValue("offline"), "company", card.getString("company")));
            }
            case "/api/nfcrecharge/getCardType":
                return find("cards", "card_no", req.getString("card_no")) == null ? reply(105, "卡错误，请更换交通卡", null) : ok(null);
            case "/api/Nfcrecharge/getOrderInfo": {
                JSONObject charge = own("nfc_charges", m, "charge_id", req.getString("charge_id"));
                if (charge == null) return reply(113, "订单不存在", null);
                return ok(obj("order_info", obj("status", charge.getString("status"), "amount", charge.getString("amount"))));
            }
            case "/api/nfcrecharge/request":
                return nfcRequest(m, req);
            case "/api/nfcrecharge/getTerminalNo":
                return ok(obj("terminal_no", m.getString("terminal_no")));
            case "/api/nfcrecharge/getmac":
                return nfcMac(m, req);
            case "/api/nfcrecharge/report":
                return nfcReport(m, req);
            case "/api/app/getVersion":
                return ok(obj("version", data.getString("app_version"), "download_path", "/download/cardfortenants.apk"));
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject req) {
        JSONObject m = find("merchants", "mid", req.getString("mid"));
        if (m == null || !m.getString("password").equals(req.getString("passwd"))) return reply(103, "用户名或密码错误", null);
        JSONObject session = obj("token", issueToken(m), "user_id", m.getString("user_id"), "short_name", m.getString("short_name"), "phone", m.getString("phone"));
        return m.getBooleanValue("initial_password") ? reply(107, "请修改初始密码", session) : ok(session);
    }

    private String issueToken(JSONObject m) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, m);
        return token;
    }

    private JSONObject newPassword(JSONObject m, JSONObject req, boolean needsSms) {
        String[] sms = smsCodes.get(m.getString("phone"));
        if (needsSms && (sms == null || !sms[1].equals("verified"))) return reply(110, "请先验证短信验证码", null);
        String password = req.getString("newpassword");
        if (password == null || !password.matches(PASSWORD_RULE)) return reply(104, "密码格式不正确", null);
        m.put("password", password);
        m.put("initial_password", false);
        smsCodes.remove(m.getString("phone"));
        tokens.values().removeIf(m::equals);
        return ok(obj("token", issueToken(m)));
    }

    private JSONObject sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, ""});
        System.out.println("SMS to " + phone + ": " + code);
        return ok(null);
    }

    private JSONObject checkSms(String phone, String code) {
        String[] sms = smsCodes.get(phone);
        if (sms == null || !sms[0].equals(code)) return reply(109, "验证码错误", null);
        sms[1] = "verified";
        return ok(null);
    }

    private JSONObject find(String table, String key, String value) {
        for (Object o : data.getJSONArray(table)) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    /** The row of this merchant in the table with key = value. */
    private JSONObject own(String table, JSONObject m, String key, String value) {
        JSONObject row = find(table, key, value);
        return row != null && row.getString("mid").equals(m.getString("mid")) ? row : null;
    }

    /** This merchant's rows, newest (last added) first. */
    private JSONArray mine(String table, JSONObject m) {
        JSONArray rows = new JSONArray();
        for (Object o : data.getJSONArray(table)) {
            if (((JSONObject) o).getString("mid").equals(m.getString("mid"))) rows.add(0, o);
        }
        return rows;
    }

    private static JSONArray page(JSONArray rows, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < rows.size() && i < Math.max(page, 1) * size; i++) out.add(rows.get(i));
        return out;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String nextId(String prefix) {
        return prefix + now("yyyyMMdd") + (++serial);
    }

    private String todayReceipts(JSONObject m) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Object o : mine("payments", m)) {
            JSONObject p = (JSONObject) o;
            if (p.getString("status").equals("1") && p.getString("created").startsWith(now("yyyy-MM-dd"))) sum = sum.add(p.getBigDecimal("amount"));
        }
        return money(sum);
    }

    private JSONObject messages(JSONObject m, JSONObject req) {
        JSONArray all = mine("messages", m);
        int unread = 0;
        for (Object o : all) if (((JSONObject) o).getString("status").equals("1")) unread++;
        return ok(obj("part_total", String.valueOf(unread), "message_list", page(all, req.getIntValue("page"), req.getIntValue("pagesize"))));
    }

    private JSONObject pay(JSONObject m, JSONObject req) {
        JSONObject payer = find("payers", "authcode", req.getString("authcode"));
        if (payer == null) return reply(108, "无效二维码", null);
        BigDecimal original = new BigDecimal(req.getString("amount"));
        BigDecimal rate = new BigDecimal(m.getString("rate").isEmpty() ? "0" : m.getString("rate"));
        BigDecimal amount = original.multiply(BigDecimal.valueOf(100).subtract(rate)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        JSONObject charge = obj("charge_id", nextId("C"), "mid", m.getString("mid"), "authcode", payer.getString("authcode"), "amount", money(amount),
                "original_amount", money(original), "rate", m.getString("rate"), "coords", req.getString("coords"), "status", "2",
                "order_no", nextId("O"), "created", now("yyyy-MM-dd HH:mm:ss"));
        data.getJSONArray("charges").add(charge);
        return ok(obj("status", 2, "charge_id", charge.getString("charge_id")));
    }

    /** Settles a pending charge from the payer's wallet, then answers its state. */
    private JSONObject query(JSONObject m, String chargeId) {
        JSONObject charge = own("charges", m, "charge_id", chargeId);
        if (charge == null) return reply(113, "订单不存在", null);
        if (charge.getString("status").equals("2")) {
            JSONObject payer = find("payers", "authcode", charge.getString("authcode"));
            BigDecimal balance = payer.getBigDecimal("balance");
            if (balance.compareTo(charge.getBigDecimal("amount")) < 0) {
                charge.put("status", "3");
            } else {
                payer.put("balance", money(balance.subtract(charge.getBigDecimal("amount"))));
                charge.put("status", "1");
                charge.put("pay_time", now("yyyy-MM-dd HH:mm:ss"));
                data.getJSONArray("payments").add(obj("trans_id", nextId("T"), "mer_order_id", charge.getString("order_no"), "mid", m.getString("mid"),
                        "authcode", payer.getString("authcode"), "amount", charge.getString("amount"), "original_amount", charge.getString("original_amount"),
                        "rate", charge.getString("rate"), "created", charge.getString("pay_time"), "status", "1", "card_no", payer.getString("card_no")));
            }
        }
        JSONObject payer = find("payers", "authcode", charge.getString("authcode"));
        return ok(obj("status", charge.getString("status"), "id", charge.getString("charge_id"), "amount", charge.getString("amount"),
                "created", charge.getString("created"), "pay_time", charge.getString("pay_time"), "pay_type", payer.getString("pay_type"),
                "order_no", charge.getString("order_no"), "card_no", payer.getString("card_no")));
    }

    private JSONObject payments(JSONObject m, JSONObject req) {
        String type = String.valueOf(req.getIntValue("type"));
        JSONArray rows = new JSONArray();
        for (Object o : mine("payments", m)) {
            JSONObject p = (JSONObject) o;
            if (type.equals("0") || p.getString("status").equals(type)) {
                rows.add(obj("amount", p.getString("amount"), "original_amount", p.getString("original_amount"), "rate", p.getString("rate"),
                        "trans_id", p.getString("trans_id"), "mer_order_id", p.getString("mer_order_id"), "created", p.getString("created"),
                        "status", p.getString("status"), "card_no", p.getString("card_no")));
            }
        }
        JSONObject d = obj("online_list", page(rows, req.getIntValue("page"), req.getIntValue("pagesize")));
        d.put("server_time", now("yyyy-MM-dd HH:mm:ss"));
        return ok(d);
    }

    private JSONObject cancel(JSONObject m, JSONObject req) {
        JSONObject p = own("payments", m, "trans_id", req.getString("trans_id"));
        if (p == null || !p.getString("mer_order_id").equals(req.getString("mer_order_id"))) return reply(113, "交易不存在", null);
        if (!p.getString("status").equals("1")) return reply(114, "该交易不可撤销", null);
        JSONObject payer = find("payers", "authcode", p.getString("authcode"));
        if (payer != null) payer.put("balance", money(payer.getBigDecimal("balance").add(p.getBigDecimal("amount"))));
        p.put("status", "2");
        return reply(0, "撤销成功", obj("mer_order_id", p.getString("mer_order_id")));
    }

    private void addBill(JSONObject m, int type, String typeName, BigDecimal amount, String receiveName, String cardNo, String transNo) {
        JSONArray bills = data.getJSONArray("bills");
        int id = 0;
        for (Object o : bills) id = Math.max(id, ((JSONObject) o).getIntValue("bill_id"));
        bills.add(obj("bill_id", String.valueOf(id + 1), "mid", m.getString("mid"), "type", String.valueOf(type), "type_name", typeName,
                "amount", money(amount), "created", now("yyyy-MM-dd HH:mm:ss"), "receive_name", receiveName,
                "card_no", cardNo, "trans_no", transNo));
    }

    private JSONObject wxRequest(JSONObject m, JSONObject req) {
        BigDecimal amount = new BigDecimal(req.getString("amount"));
        if (amount.compareTo(BigDecimal.ONE) < 0) return reply(115, "充值金额不正确", null);
        String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        JSONObject order = obj("charge_id", nextId("W"), "mid", m.getString("mid"), "amount", money(amount), "status", "0", "prepay_id", prepayId,
                "succ_time", "", "trans_no", "");
        data.getJSONArray("wx_orders").add(order);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        JSONObject params = obj("appid", "wx0000000000000000", "partnerid", "1900000109", "prepayid", prepayId, "package", "Sign=WXPay",
                "packages", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp);
        params.put("sign", md5(params.toJSONString()).toUpperCase());
        return reply(204, "下单成功", obj("charge_id", order.getString("charge_id"), "pay_params", params));
    }

    /** WeChat's payment notice: the order is paid and the deposit grows. */
    private synchronized boolean wxNotify(String prepayId) {
        JSONObject order = prepayId == null ? null : find("wx_orders", "prepay_id", prepayId);
        if (order == null) return false;
        if (!order.getString("status").equals("2")) {
            JSONObject m = find("merchants", "mid", order.getString("mid"));
            order.put("status", "2");
            order.put("succ_time", now("yyyy-MM-dd HH:mm:ss"));
            order.put("trans_no", nextId("4200"));
            m.put("balance", money(m.getBigDecimal("balance").add(order.getBigDecimal("amount"))));
            addBill(m, 3, "微信充值", order.getBigDecimal("amount"), "", "", order.getString("trans_no"));
        }
        return true;
    }

    private JSONObject nfcRequest(JSONObject m, JSONObject req) {
        JSONObject card = find("cards", "card_no", req.getString("card_no"));
        if (card == null) return reply(105, "卡错误，请更换交通卡", null);
        BigDecimal amount = new BigDecimal(req.getString("amount"));
        BigDecimal balance = m.getBigDecimal("balance");
        if (balance.compareTo(amount) < 0) return reply(116, "预存款余额不足", null);
        m.put("balance", money(balance.subtract(amount)));
        JSONObject charge = obj("charge_id", nextId("N"), "mid", m.getString("mid"), "card_no", card.getString("card_no"), "amount", money(amount), "status", "1");
        data.getJSONArray("nfc_charges").add(charge);
        addBill(m, 2, "交通卡充值", amount.negate(), card.getString("company"), card.getString("card_no"), charge.getString("charge_id"));
        return ok(obj("status", 1, "charge_id", charge.getString("charge_id"), "amount", charge.getString("amount")));
    }

    private JSONObject nfcMac(JSONObject m, JSONObject req) {
        JSONObject charge = own("nfc_charges", m, "charge_id", req.getString("charge_id"));
        if (charge == null || !charge.getString("status").equals("1") || !charge.getString("card_no").equals(req.getString("card_no")))
            return reply(112, "交通卡充值失败，请联系客服", null);
        String dateTime = now("yyyyMMddHHmmss");
        String mac2 = md5(charge.getString("amount") + req.getString("card_random") + req.getString("card_deal_no") + req.getString("mac1")
                + m.getString("terminal_no") + dateTime).substring(0, 8).toUpperCase();
        charge.put("mac2", mac2);
        charge.put("trans_date_time", dateTime);
        charge.put("term_trans_no", ++serial);
        return ok(obj("mac2", mac2, "trans_date_time", dateTime, "term_trans_no", charge.getIntValue("term_trans_no")));
    }

    private JSONObject nfcReport(JSONObject m, JSONObject req) {
        JSONObject charge = own("nfc_charges", m, "charge_id", req.getString("charge_id"));
        if (charge == null) return reply(112, "交通卡充值失败，请联系客服", null);
        if ("00".equals(req.getString("write_card_status"))) {
            charge.put("status", "2");
            charge.put("tac", req.getString("tac"));
        }
        return ok(null);
    }

    private static byte[] apk() {
        // An empty zip archive: the package the update check offers.
        byte[] zip = new byte[22];
        zip[0] = 0x50;
        zip[1] = 0x4b;
        zip[2] = 0x05;
        zip[3] = 0x06;
        return zip;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
