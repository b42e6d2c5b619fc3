// Stand-in for the retail API server and the AEPS web service, which can't be had: one loopback HTTP server, state in memory, seeded from seed.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Retail API at the root (/api/...), AEPS web service under /aeps/METHOD (form posts). Every reply is
 * computed from the state and what was sent. Report rows carry internal keys _u (login id) and _r
 * (1 passbook, 2 recharge, 3 utility, 4 DMR, 5 MPOS, 6 AEPS, 7 Paytm, 8 AEPS transaction report).
 */
public final class StandInServer {
    private static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    private static final Random RND = new Random();
    private static HttpServer server;
    private static int port;
    private static JsonObject seed;
    private static final Map<String, JsonObject> users = new LinkedHashMap<>(), customers = new LinkedHashMap<>(),
            accounts = new LinkedHashMap<>();
    private static final Map<String, String> sms = new HashMap<>(), sessions = new HashMap<>();
    private static final List<JsonObject> rows = new ArrayList<>();
    private static JsonArray operators, banks;
    private static String current, minimum;
    private static int seq;

    /** Starts the server once on 127.0.0.1 (free port), points both settings at it, returns the port. */
    public static synchronized int ensureStarted() {
        if (server == null) {
            try {
                reset();
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StandInServer::exchange);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            port = server.getAddress().getPort();
        }
        System.setProperty("bharat.api.url", "http://127.0.0.1:" + port + "/");
        System.setProperty("aeps.api.url", "http://127.0.0.1:" + port + "/aeps/");
        return port;
    }

    /** Puts every user, account, customer, report row, OTP and session back to the seed. */
    public static synchronized void reset() {
        try {
            if (seed == null) {
                InputStream in = StandInServer.class.getResourceAsStream("/standin/seed.json");
                byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/host/standin/seed.json"));
                seed = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JsonObject s = seed.deepCopy();
        users.clear();
        customers.clear();
        accounts.clear();
        sms.clear();
        sessions.clear();
        rows.clear();
        for (JsonElement e : s.getAsJsonArray("users")) users.put(str(e.getAsJsonObject(), "LoginId"), e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("customers")) customers.put(str(e.getAsJsonObject(), "MobileNo"), e.getAsJsonObject());
        for (JsonElement e : s.getAsJsonArray("accounts")) accounts.put(str(e.getAsJsonObject(), "AadhaarNo"), e.getAsJsonObject());
        operators = s.getAsJsonArray("operators");
        banks = s.getAsJsonArray("banks");
        current = str(s, "currentVersion");
        minimum = str(s, "minimumVersion");
        seq = 5000;
    }

    /** The code the last SMS to this mobile carried (OTP, or the new password after a reset); null if none. */
    public static synchronized String lastOtp(String mobile) {
        return sms.get(mobile);
    }

    /** Changes the app versions the version check compares with (reset() restores the seed's). */
    public static synchronized void setVersions(String currentVersion, String minimumVersion) {
        current = currentVersion;
        minimum = minimumVersion;
    }

    public static void main(String[] args) {
        System.out.println("Stand-in server on 127.0.0.1 port " + ensureStarted());
    }

    // ---- HTTP plumbing ----

    private static final class Reply {
        final int code;
        final String body, type;

        Reply(int code, String body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private static Reply ok(Object o) { return new Reply(200, G.toJson(o), "application/json; charset=utf-8"); }

    private static Reply err(int code, String msg) { return new Reply(code, G.toJson(msg), "application/json; charset=utf-8"); }

    private static void exchange(HttpExchange x) throws java.io.IOException {
        Reply r;
        try {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> q = form(x.getRequestURI().getRawQuery());
            String path = x.getRequestURI().getPath();
            synchronized (StandInServer.class) {
                if (path.startsWith("/aeps/")) r = aeps(path.substring(6), form(body));
                else if (path.startsWith("/api/")) r = api(path.substring(5), q, body.trim().startsWith("{")
                        ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject());
                else if (path.equals("/portal") && users.containsKey(q.get("loginid"))) {
                    JsonObject u = users.get(q.get("loginid"));
                    r = new Reply(200, "<html><body><h3>" + str(u, "PostId") + " portal</h3><p>" + str(u, "Name") + " ("
                            + str(u, "LoginId") + ")</p><p>Balance Rs " + f2(num(u, "Balance")) + "</p></body></html>",
                            "text/html; charset=utf-8");
                } else r = err(404, "Not found");
            }
        } catch (Exception e) {
            r = err(500, "Server error: " + e);
        }
        byte[] out = r.body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", r.type);
        x.sendResponseHeaders(r.code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** Query strings and form bodies; keys lower-cased, since the app writes loginid and loginId alike. */
    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- helpers ----

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String k) { return num(str(o, k)); }

    private static double num(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Money kept to the paisa, so sums don't drift. */
    private static double r2(double v) { return Math.round(v * 100) / 100.0; }

    private static String f2(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static String now() { return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).format(new Date()); }

    private static String text(String q, Map<String, String> m) { return m.get(q) == null ? "" : m.get(q).trim(); }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    private static String sendSms(String mobile) {
        String code = String.valueOf(100000 + RND.nextInt(900000));
        sms.put(mobile, code);
        return code;
    }

    private static JsonObject bankByIfsc(String ifsc) {
        for (JsonElement e : banks)
            if (ifsc != null && ifsc.length() >= 4 && str(e.getAsJsonObject(), "IFSCCode").startsWith(ifsc.substring(0, 4).toUpperCase(Locale.ROOT)))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject bankByCode(String code) {
        for (JsonElement e : banks) if (str(e.getAsJsonObject(), "bankCode").equals(code)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject account(String accountNo) {
        for (JsonObject a : accounts.values()) if (str(a, "AccountNo").equals(accountNo)) return a;
        return null;
    }

    private static void add(String login, int report, JsonObject row) {
        row.addProperty("_u", login);
        row.addProperty("_r", report);
        rows.add(row);
    }

    /** The rows of one report, newest first, without the internal keys. */
    private static JsonArray rowsOf(String login, int report) {
        JsonArray a = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject r = rows.get(i);
            if (str(r, "_u").equals(login) && r.get("_r").getAsInt() == report) {
                JsonObject c = r.deepCopy();
                c.remove("_u");
                c.remove("_r");
                a.add(c);
            }
        }
        return a;
    }

    /** Sum of a report's amount column over its successful rows (of one Type when type is given). */
    private static double sum(String login, int report, String key, String type) {
        double t = 0;
        for (JsonElement e : rowsOf(login, report)) {
            JsonObject r = e.getAsJsonObject();
            String st = str(r, "Status") + str(r, "status") + str(r, "TransactionStatus");
            if ((report == 1 || st.equals("Success")) && (type == null || type.equals(str(r, "Type")))) t += num(r, key);
        }
        return t;
    }

    /** Moves money on the main wallet and writes the passbook (report 1) row. */
    private static double ledger(JsonObject u, String type, double credit, double debit, String orderId, String txnId) {
        double bal = r2(num(u, "Balance") + credit - debit);
        u.addProperty("Balance", bal);
        add(str(u, "LoginId"), 1, obj("OrderId", orderId, "TransactionId", txnId, "Date", now(), "TransactionType", type,
                "Type", credit > 0 ? "Credit" : "Debit", "Credit", credit, "Debit", debit, "Balance", bal));
        return bal;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? (long) num(x[i]) : 0, q = i < y.length ? (long) num(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    // ---- retail API ----

    private static Reply api(String name, Map<String, String> q, JsonObject b) {
        String id = q.containsKey("loginid") ? q.get("loginid") : str(b, "LoginId");
        JsonObject u = users.get(id);
        switch (name) {
            case "login": {
                if (u == null) for (JsonObject o : users.values()) if (str(o, "MobileNo").equals(id)) u = o;
                if (u == null) return err(404, "Invalid Login Id");
                if (!str(u, "Password").equals(str(b, "Password"))) return err(401, "Wrong Password");
                return ok(obj("LoginId", str(u, "LoginId"), "MobileNo", str(u, "MobileNo"), "PostId", str(u, "PostId"),
                        "status", u.get("Active").getAsBoolean()));
            }
            case "versionupdate": {
                String v = text("appversion", q);
                int t = compareVersions(v, minimum) < 0 ? 2 : compareVersions(v, current) < 0 ? 1 : 0;
                return ok(obj("AppVersion", current, "UpdateType", t, "Status", t != 0));
            }
            case "getbankdetail": {
                JsonArray a = new JsonArray();
                for (JsonElement e : banks)
                    a.add(obj("BankName", str(e.getAsJsonObject(), "BankName"), "IFSCCode", str(e.getAsJsonObject(), "IFSCCode")));
                return ok(a);
            }
            case "searchcustomer": {
                String m = text("mobileno", q);
                JsonObject c = customers.get(m);
                boolean known = c != null && c.get("Verified").getAsBoolean();
                return ok(obj("status", known ? "1" : "0", "limit", known ? f2(num(c, "Limit")) : "0", "customer",
                        known ? str(c, "Name") : "", "mobileNo", m));
            }
        }
        if (u == null) return err(404, "Invalid Login Id");
        String uid = str(u, "LoginId");
        switch (name) {
            case "getsummary": {
                JsonArray a = new JsonArray();
                if (str(u, "PostId").equals("Admin")) return ok(a); // a back-office id keeps no summary row
                a.add(obj("Name", str(u, "Name"), "Balance", f2(num(u, "Balance")), "AEPSWalletBalance", f2(num(u, "AepsWallet")),
                        "TotalUsage", f2(sum(uid, 1, "Debit", null)), "DMRBalance", f2(sum(uid, 4, "transferamnt", null)),
                        "MposBalance", f2(sum(uid, 5, "Amount", null)), "AEPSBalance", f2(sum(uid, 6, "Amount", "Cash Withdrawal")),
                        "RechargeBalance", f2(sum(uid, 2, "Amount", null)), "UtilityBalance", f2(sum(uid, 3, "Amount", null)),
                        "PaytmBalance", f2(sum(uid, 7, "Amount", null))));
                return ok(a);
            }
            case "profile": {
                JsonObject p = new JsonObject();
                for (String k : new String[]{"Name", "Email", "MobileNo", "State", "PinCode", "LoginId", "PostId", "SponserRid"})
                    p.addProperty(k, str(u, k));
                return ok(p);
            }
            case "updateprofile":
                if (str(b, "Name").trim().isEmpty()) return err(400, "Name is required");
                for (String k : new String[]{"Name", "State", "Email"}) u.addProperty(k, str(b, k).trim());
                return ok("Profile Updated Successfully");
            case "changePassword":
                if (!str(u, "Password").equals(str(b, "OldPassword"))) return err(400, "Old Password is incorrect");
                if (str(b, "NewPassword").isEmpty()) return err(400, "New Password is required");
                u.addProperty("Password", str(b, "NewPassword"));
                return ok("Password Changed Successfully");
            case "resetPassword":
                u.addProperty("Password", sendSms(str(u, "MobileNo")));
                return ok("Password Reset Successfully. New password sent by SMS to " + str(u, "MobileNo"));
            case "getnotification":
                return ok("Welcome " + str(u, "Name") + ". Your balance is Rs " + f2(num(u, "Balance")));
            case "getloginUrl":
                if (str(u, "PostId").equals("Retailer")) return err(404, "No portal for a Retailer");
                return ok("http://127.0.0.1:" + port + "/portal?loginId=" + uid);
            case "getretailUrl":
                return ok("http://127.0.0.1:" + port + "/portal?loginId=" + uid + "&remark=" + text("remark", q).replace(' ', '+'));
            case "getmobilenumber":
                return ok(str(u, "MobileNo"));
            case "OperatorData": {
                JsonArray a = new JsonArray();
                for (JsonElement e : operators) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "Type").equalsIgnoreCase(text("operatortype", q)))
                        a.add(obj("Opcode", str(o, "Opcode"), "ImageUrl", str(o, "ImageUrl"), "ID", str(o, "ID")));
                }
                return ok(a);
            }
            case "reports":
                return ok(rowsOf(uid, (int) num(text("reportenum", q))));
            case "recharge":
                return recharge(u, b);
            case "fundrequest":
                return fundRequest(u, b);
            case "savempostransaction": {
                double amt = num(b, "Amount");
                if (!(amt >= 100)) return err(400, "Minimum Amount is 100");
                if (!str(b, "UserMobileNumber").equals(str(u, "MobileNo"))) return err(400, "Unknown merchant number");
                String resp = str(b, "Response").toLowerCase(Locale.ROOT);
                boolean good = !(resp.contains("declin") || resp.contains("fail") || resp.contains("abort"));
                String txn = "MP" + ++seq;
                if (good) ledger(u, "MPOS Sale", amt, 0, str(b, "UID"), txn);
                add(uid, 5, obj("Id", seq, "Date", now(), "Amount", amt, "Type", str(b, "SaleType"), "CustomerMobile",
                        str(b, "CustomerMobileNumber"), "Result", str(b, "Response"), "TransactionStatus", good ? "Success" : "Failed",
                        "SettledDate", good ? now() : "", "SettledStatus", good ? "Settled" : "Not Settled"));
                return ok(good ? "MPOS Transaction " + txn + " Saved Successfully" : "MPOS Transaction " + txn + " Failed");
            }
            case "addcustomer":
                return addCustomer(u, b);
            case "addbeneficiary":
                return addBeneficiary(u, b);
            case "getcustomerdetail": {
                JsonArray a = new JsonArray();
                for (JsonObject c : customers.values())
                    if (str(c, "LoginId").equals(uid) && c.get("Verified").getAsBoolean())
                        a.add(obj("Name", str(c, "Name"), "customerid", str(c, "customerid"), "mobilenumber", Long.parseLong(str(c, "MobileNo"))));
                return ok(a);
            }
            case "getbeneficiarydetail": {
                JsonArray a = new JsonArray();
                JsonObject c = customers.get(text("customernumber", q));
                if (c != null) for (JsonElement e : c.getAsJsonArray("Beneficiaries")) {
                    JsonObject x = e.getAsJsonObject();
                    if (x.get("Verified").getAsBoolean())
                        a.add(obj("Name", str(x, "Name"), "beneficiaryid", str(x, "beneficiaryid"), "agentid", uid));
                }
                return ok(a);
            }
            case "transfermoney":
                return transfer(u, b);
            case "aepswallettransfer":
                return aepsWalletTransfer(u, b);
            case "bankdetail": {
                JsonObject bank = u.getAsJsonObject("Bank"), p = new JsonObject();
                for (String k : new String[]{"AccountName", "AccountNumber", "BankName", "BranchName", "IFSCCode"})
                    p.addProperty(k, str(bank, k));
                return ok(p);
            }
            case "updatebankdetail": {
                JsonObject bank = new JsonObject();
                for (String k : new String[]{"AccountName", "AccountNumber", "BankName", "BranchName", "IFSCCode"}) {
                    if (str(b, k).trim().isEmpty()) return ok("Update Failed. " + k + " is required");
                    bank.addProperty(k, str(b, k).trim());
                }
                if (str(bank, "IFSCCode").length() != 11) return ok("Update Failed. IFSC Code must have 11 characters");
                u.add("Bank", bank);
                return ok("Bank Details Updated Successfully");
            }
            case "paytmwallettransfer":
                return paytm(u, b);
        }
        return err(404, "Not found");
    }

    /** Mobile recharge, DTH and bill payment: Operator/Postpaid/DTH operators go to report 2, the others to 3. */
    private static Reply recharge(JsonObject u, JsonObject b) {
        JsonObject op = null;
        for (JsonElement e : operators) if (str(e.getAsJsonObject(), "Opcode").equals(str(b, "OperatorCode"))) op = e.getAsJsonObject();
        String number = str(b, "Device").trim(), type = str(op, "Type");
        double amt = num(b, "Amount");
        if (op == null) return err(400, "Please select an operator");
        if (number.isEmpty()) return err(400, "Number is required");
        if (!(amt > 0)) return err(400, "Invalid Amount");
        if (num(u, "Balance") < amt) return err(400, "Insufficient Balance");
        boolean mobile = type.equals("Operator") || type.equals("Postpaid") || type.equals("DTH");
        String txn = "RC" + ++seq, ref = str(op, "Opcode") + (100000 + seq);
        String label = type.equals("Operator") ? "Prepaid" : type;
        double bal = ledger(u, mobile ? "Recharge " + label : "Bill Payment " + label, 0, amt, ref, txn);
        add(str(u, "LoginId"), mobile ? 2 : 3, obj("UID", seq, "Date", now(), "Device", number, "Amount", amt, "Channel", "APP",
                "Provider", str(op, "ID"), "Status", "Success", "RemainingBalance", bal, "Type", label, "operatorid", ref));
        return ok((mobile ? "Recharge" : label + " Bill Payment") + " Successful. Rs " + f2(amt) + " for " + number + " ("
                + str(op, "ID") + "), Operator Ref " + ref + ". Balance Rs " + f2(bal));
    }

    /** Approved at once: from the sponsor's balance when sent to the Distributor, from nowhere when sent to Admin. */
    private static Reply fundRequest(JsonObject u, JsonObject b) {
        double amt = num(b, "Amount");
        String tid = str(b, "TransactionId").trim(), to = str(b, "RequestTo");
        if (!(amt > 0)) return ok("Request Failed. Invalid Amount");
        if (tid.isEmpty()) return ok("Request Failed. Transaction Id is required");
        for (JsonElement e : rowsOf(str(u, "LoginId"), 1))
            if (str(e.getAsJsonObject(), "TransactionType").startsWith("Fund Request") && str(e.getAsJsonObject(), "OrderId").equals(tid)) return ok("Request Failed. Transaction Id " + tid + " was already used");
        String txn = "FR" + ++seq;
        if (to.equals("Distributor")) {
            JsonObject s = users.get(str(u, "SponserRid"));
            if (s == null || num(s, "Balance") < amt) return ok("Request Failed. Distributor balance is too low");
            ledger(s, "Fund Transfer to " + str(u, "LoginId"), 0, amt, tid, txn);
        }
        double bal = ledger(u, "Fund Request " + to + " " + str(b, "PaymentMode"), amt, 0, tid, txn);
        return ok("Fund Request " + txn + " of Rs " + f2(amt) + " Approved Successfully by " + to + ". Balance Rs " + f2(bal));
    }

    // ---- money transfer (DMR); replies are split on ':' by the app ----

    private static Reply addCustomer(JsonObject u, JsonObject b) {
        String m = str(b, "MobileNo").trim();
        JsonObject c = customers.get(m);
        if (!m.matches("\\d{10}")) return ok("Fail:Enter a valid 10 digit mobile number");
        switch (str(b, "enumTransfer")) {
            case "0":
                if (c != null && c.get("Verified").getAsBoolean()) return ok("Success:Customer already registered:1");
                if (str(b, "Name").trim().isEmpty()) return ok("Fail:Customer name is required");
                if (c == null) {
                    c = obj("MobileNo", m, "customerid", "C" + ++seq, "Limit", 25000.0, "Beneficiaries", new JsonArray());
                    customers.put(m, c);
                }
                c.addProperty("Name", str(b, "Name").trim());
                c.addProperty("LoginId", str(u, "LoginId"));
                c.addProperty("Verified", false);
                sendSms(m);
                return ok("Success:OTP sent to " + m + ":0");
            case "1":
                if (c == null) return ok("Fail:Customer not found");
                if (!str(b, "OTP").equals(sms.get(m))) return ok("Fail:Invalid OTP");
                sms.remove(m);
                c.addProperty("Verified", true);
                return ok("Success:Customer " + str(c, "Name") + " verified");
        }
        return ok("Fail:Unknown request");
    }

    /** enumTransfer 0 add (Y = OTP needed), 1 verify OTP, 2 resend OTP, 3 verify the account holder's name. */
    private static Reply addBeneficiary(JsonObject u, JsonObject b) {
        String m = str(b, "CustomerMobile").trim(), acNo = str(b, "AccountNo").trim();
        JsonObject c = customers.get(m), bank = bankByIfsc(str(b, "IFSCCode").trim()), ben = null;
        if (c != null) for (JsonElement e : c.getAsJsonArray("Beneficiaries"))
            if (str(e.getAsJsonObject(), "AccountNo").equals(acNo)) ben = e.getAsJsonObject();
        switch (str(b, "enumTransfer")) {
            case "3": {
                JsonObject a = account(acNo);
                if (bank == null) return ok("Fail:Invalid IFSC Code");
                if (a == null || !str(a, "bankCode").equals(str(bank, "bankCode")))
                    return ok("Fail:Account " + acNo + " not found at " + str(bank, "BankName"));
                return ok("Success:" + str(a, "Name"));
            }
            case "0":
                if (c == null || !c.get("Verified").getAsBoolean()) return ok("N:Fail:Customer " + m + " is not verified");
                if (str(b, "Name").trim().isEmpty()) return ok("N:Fail:Account holder name is required");
                if (acNo.isEmpty()) return ok("N:Fail:Account number is required");
                if (bank == null) return ok("N:Fail:Invalid IFSC Code");
                if (ben != null && ben.get("Verified").getAsBoolean()) return ok("N:Success:Beneficiary " + str(ben, "Name") + " already added");
                if (ben == null) {
                    ben = obj("beneficiaryid", "B" + ++seq, "AccountNo", acNo);
                    c.getAsJsonArray("Beneficiaries").add(ben);
                }
                ben.addProperty("Name", str(b, "Name").trim());
                ben.addProperty("IFSCCode", str(b, "IFSCCode").trim().toUpperCase(Locale.ROOT));
                ben.addProperty("Verified", false);
                sendSms(m);
                return ok("Y:Success:OTP sent to " + m);
            case "1":
                if (ben == null || ben.get("Verified").getAsBoolean()) return ok("N:Fail:No beneficiary waiting for an OTP");
                if (!str(b, "OTP").equals(sms.get(m))) return ok("N:Fail:Invalid OTP");
                sms.remove(m);
                ben.addProperty("Verified", true);
                return ok("N:Success:Beneficiary " + str(ben, "Name") + " verified");
            case "2":
                if (c == null) return err(404, "Customer not found");
                sendSms(m);
                return ok("OTP resent successfully to " + m);
        }
        return ok("N:Fail:Unknown request");
    }

    /** IMPS to a verified beneficiary, found by "Name [account]" or by name. */
    private static Reply transfer(JsonObject u, JsonObject b) {
        String m = str(b, "CustomerMobile").trim(), who = str(b, "BeneficiaryName").trim();
        JsonObject c = customers.get(m), ben = null;
        if (c == null || !c.get("Verified").getAsBoolean()) return ok("Fail:Customer " + m + " not found");
        Matcher k = Pattern.compile(".*\\[(\\d+)]$").matcher(who);
        for (JsonElement e : c.getAsJsonArray("Beneficiaries")) {
            JsonObject x = e.getAsJsonObject();
            if (ben == null && x.get("Verified").getAsBoolean()
                    && (k.matches() ? str(x, "AccountNo").equals(k.group(1)) : str(x, "Name").equalsIgnoreCase(who))) ben = x;
        }
        double amt = num(b, "Amount"), limit = num(c, "Limit");
        if (ben == null) return ok("Fail:Beneficiary " + who + " not found");
        if (!(amt > 0)) return ok("Fail:Invalid amount");
        if (amt != num(b, "ReAmount")) return ok("Fail:Amount and re-entered amount differ");
        if (amt > limit) return ok("Fail:Amount exceeds the available limit of Rs " + f2(limit));
        if (num(u, "Balance") < amt) return ok("Fail:Insufficient balance");
        String txn = "DM" + ++seq, ref = "IMPS" + (500000 + seq), acNo = str(ben, "AccountNo");
        double open = num(u, "Balance"), bal = ledger(u, "DMR Transfer to " + str(ben, "Name"), 0, amt, ref, txn);
        c.addProperty("Limit", r2(limit - amt));
        JsonObject a = account(acNo);
        if (a != null) {
            a.addProperty("Balance", r2(num(a, "Balance") + amt));
            a.getAsJsonArray("Statement").add(obj("date", now().substring(0, 10), "debitCredit", "C", "amount", f2(amt),
                    "modeOfTxn", "IMPS", "refNo", ref, "type", "Transfer"));
        }
        add(str(u, "LoginId"), 4, obj("id", seq, "date", now(), "beneficiaryid", str(ben, "beneficiaryid"), "Name", str(ben, "Name"),
                "MobileNumber", m, "AccountNumber", acNo, "transtype", "IMPS", "openingbal", open, "transferamnt", amt,
                "closingbal", bal, "finalamount", amt, "gst", 0.0, "remarks", str(b, "Remark"), "status", "Success",
                "TransactionId", txn, "IMPSREFNO", ref));
        return ok("Success:Rs " + f2(amt) + " transferred to " + str(ben, "Name") + " A/c " + acNo + ", IMPS Ref " + ref
                + ". Balance Rs " + f2(bal));
    }

    /** enumTransfer 0 = to the main wallet, 1 = to the bank account on file. */
    private static Reply aepsWalletTransfer(JsonObject u, JsonObject b) {
        double amt = num(b, "Amount"), w = num(u, "AepsWallet");
        String to = str(b, "enumTransfer");
        if (!(amt > 0)) return ok("Transfer Failed. Invalid Amount");
        if (!to.equals("0") && !to.equals("1")) return ok("Transfer Failed. Select Main Wallet or Bank");
        if (w < amt) return ok("Transfer Failed. Insufficient AEPS Wallet Balance Rs " + f2(w));
        if (to.equals("1") && str(u.getAsJsonObject("Bank"), "AccountNumber").isEmpty())
            return ok("Transfer Failed. Please add your bank details first");
        String txn = "AW" + ++seq;
        u.addProperty("AepsWallet", r2(w - amt));
        if (to.equals("0")) ledger(u, "AEPS Wallet Transfer", amt, 0, txn, txn);
        add(str(u, "LoginId"), 6, obj("Id", seq, "Date", now(), "Type", to.equals("0") ? "Transfer to Main Wallet" : "Transfer to Bank",
                "Amount", amt, "FinalAmount", amt, "status", "Success"));
        return ok("Amount Transferred Successfully to " + (to.equals("0") ? "Main Wallet" : "Bank A/c "
                + str(u.getAsJsonObject("Bank"), "AccountNumber")) + ". AEPS Wallet Balance Rs " + f2(w - amt));
    }

    /** enumTransfer 0 sends an OTP to the wallet's mobile, 1 checks it and transfers. */
    private static Reply paytm(JsonObject u, JsonObject b) {
        String m = str(b, "MobileNo").trim();
        double amt = num(b, "Amount");
        switch (str(b, "enumTransfer")) {
            case "0":
                if (str(b, "Name").trim().isEmpty()) return ok("Failed. Customer name is required");
                if (!m.matches("\\d{10}")) return ok("Failed. Invalid mobile number");
                if (!(amt > 0)) return ok("Failed. Invalid amount");
                if (num(u, "Balance") < amt) return ok("Failed. Insufficient Balance");
                sendSms(m);
                return ok("OTP Sent Successfully to " + m);
            case "1":
                if (str(b, "OTP").isEmpty() || !str(b, "OTP").equals(sms.get(m))) return ok("Failed. Invalid OTP");
                if (!(amt > 0) || num(u, "Balance") < amt) return err(400, "Insufficient Balance");
                sms.remove(m);
                String txn = "PW" + ++seq, ref = "WLT" + (700000 + seq);
                double bal = ledger(u, "Paytm Wallet Transfer", 0, amt, ref, txn);
                add(str(u, "LoginId"), 7, obj("Id", seq, "Rid", txn, "Date", now(), "MobileNumber", m, "Status", "Success",
                        "OperatorId", ref, "Amount", amt, "TotalAmount", amt));
                return ok("Rs " + f2(amt) + " Transferred Successfully to wallet " + m + " (" + str(b, "Name") + "), Ref " + ref
                        + ". Balance Rs " + f2(bal));
        }
        return err(400, "Unknown request");
    }

    // ---- AEPS web service ----

    private static Reply aeps(String method, Map<String, String> f) {
        String login = sessions.get(text("token", f));
        JsonObject u = login == null ? null : users.get(login);
        switch (method) {
            case "GenerateSdkSessionID": {
                JsonObject r = users.get(text("retailerid", f));
                String why = r == null || !str(r, "PostId").equals("Retailer") ? "Invalid Retailer Id"
                        : !r.get("Active").getAsBoolean() ? "Retailer Id is inactive"
                        : !str(r, "AuthCode").equals(text("authcode", f)) || !str(r, "Mpin").equals(text("mpin", f)) ? "Invalid AuthCode or Mpin"
                        : !str(r, "MobileNo").equals(text("merchantid", f)) ? "Invalid Merchant Id" : null;
                if (why != null) return ok(obj("Status", 0, "errormessage", why, "ExtraInfo", new JsonArray()));
                String sid = "SID" + Long.toHexString(RND.nextLong() & Long.MAX_VALUE);
                sessions.put(sid, str(r, "LoginId"));
                JsonArray info = new JsonArray();
                info.add(obj("SessionID", sid));
                return ok(obj("Status", 1, "errormessage", "Session created", "ExtraInfo", info));
            }
            case "AepsBankMaster": {
                JsonArray list = new JsonArray(), a = new JsonArray();
                if (u != null) for (JsonElement e : banks)
                    list.add(obj("bankName", str(e.getAsJsonObject(), "BankName"), "bankCode", str(e.getAsJsonObject(), "bankCode")));
                a.add(obj("Status", u == null ? 0 : 1, "errormessage", u == null ? "Invalid or expired session" : "", "BankDetails", list));
                return ok(a);
            }
            case "GetTransactionReport": {
                JsonArray a = new JsonArray();
                if (u != null) for (JsonElement e : rowsOf(login, 8))
                    if (str(e.getAsJsonObject(), "TransDate").startsWith(text("date", f))) a.add(e);
                return ok(obj("Status", u == null ? 0 : 1, "ErrorMessage", u == null ? "Invalid or expired session" : "", "Report", a));
            }
            case "DoAepsTxn":
                return doAepsTxn(u, f);
        }
        return err(404, "Unknown method " + method);
    }

    /** ServiceId 160 cash withdrawal, 161 balance inquiry, 162 mini statement. Status 1 success, 100 pending, 0 fail. */
    private static Reply doAepsTxn(JsonObject u, Map<String, String> f) {
        String svc = text("serviceid", f), amount = text("amount", f), aadhaar = text("aadhaarno", f).replace(" ", "");
        JsonObject row = obj("RequestId", text("requestid", f), "Mobile", text("mobileno", f), "OprefID", "", "Amount", amount,
                "BalanceAmount", "", "MiniStatement", new JsonArray());
        String pid, why;
        try {
            pid = new String(Base64.getMimeDecoder().decode(text("piddata", f).replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            pid = "";
        }
        Matcher ec = Pattern.compile("errCode\\s*=\\s*[\"']([^\"']*)[\"']").matcher(pid);
        JsonObject acct = accounts.get(aadhaar), bank = bankByCode(text("bankcode", f));
        String label = svc.equals("160") ? "Cash Withdrawal" : svc.equals("161") ? "Balance Inquiry" : "Mini Statement";
        if (u == null) why = "Invalid or expired session";
        else if (!str(u, "LoginId").equals(text("retailerid", f))) why = "Retailer Id does not match the session";
        else if (!str(u, "MobileNo").equals(text("merchantid", f))) why = "Invalid Merchant Id";
        else if (!svc.matches("16[012]")) why = "Invalid Service Id";
        else if (!ec.find()) why = "Invalid PID data";
        else if (!ec.group(1).equals("0")) why = "Biometric capture failed (errCode " + ec.group(1) + ")";
        else if (acct == null) why = "Aadhaar number is not linked to any bank account";
        else if (bank == null) why = "Invalid bank";
        else if (!str(acct, "bankCode").equals(str(bank, "bankCode"))) why = "Aadhaar number is not linked with " + str(bank, "BankName");
        else why = null;
        int status = 1;
        double amt = num(amount);
        if (why == null && svc.equals("160")) {
            if (!(amt > 0)) why = "Invalid amount";
            else if (amt > 10000) why = "Amount exceeds the limit of Rs 10000";
            else if (bank.has("Pending")) status = 100;
            else if (num(acct, "Balance") < amt) why = "Insufficient balance in account";
        }
        if (why != null) status = 0;
        String ref = status == 0 ? "" : String.valueOf(400000000000L + ++seq);
        if (status == 1 && svc.equals("160")) {
            acct.addProperty("Balance", r2(num(acct, "Balance") - amt));
            acct.getAsJsonArray("Statement").add(obj("date", now().substring(0, 10), "debitCredit", "D", "amount", f2(amt),
                    "modeOfTxn", "AEPS", "refNo", ref, "type", "Cash Withdrawal"));
            u.addProperty("AepsWallet", r2(num(u, "AepsWallet") + amt));
        }
        String msg = why != null ? label + " FAILED: " + why : status == 100 ? label + " PENDING at " + str(bank, "BankName")
                : label + " SUCCESS. " + (svc.equals("160") ? "Rs " + f2(amt) + " withdrawn, a" : "A") + "ccount balance Rs "
                + f2(num(acct, "Balance"));
        if (status != 0) {
            row.addProperty("OprefID", ref);
            if (status == 1) row.addProperty("BalanceAmount", f2(num(acct, "Balance")));
            if (status == 1 && svc.equals("162")) {
                JsonArray st = acct.getAsJsonArray("Statement"), mini = new JsonArray();
                for (int i = Math.max(0, st.size() - 10); i < st.size(); i++) mini.add(st.get(i));
                row.add("MiniStatement", mini);
            }
        }
        if (u != null) {
            String st = status == 1 ? "Success" : status == 100 ? "Pending" : "Failed", txn = "AE" + ++seq;
            double paid = svc.equals("160") && amt > 0 ? amt : 0;
            if (svc.equals("160")) add(str(u, "LoginId"), 6, obj("Id", seq, "Date", now(), "Type", label, "Amount", paid,
                    "FinalAmount", paid, "status", st));
            add(str(u, "LoginId"), 8, obj("TransDate", now(), "RefundDate", "", "Name", str(u, "Name"), "UserID", str(u, "LoginId"),
                    "Subscriber", text("mobileno", f), "Operator", bank == null ? text("bankname", f) : str(bank, "BankName"),
                    "TransID", txn, "RechType", label, "OpRefno", ref, "ReqID", text("requestid", f), "Status", st,
                    "Amount", f2(paid), "comm_per", "0", "Tds", "0.00", "COMMISION", "0.00", "NetAmount", f2(paid),
                    "Balance", f2(num(u, "AepsWallet"))));
        }
        JsonArray details = new JsonArray();
        details.add(row);
        return ok(obj("Status", status, "errormessage", msg, "ExtraDetails", details));
    }
}
