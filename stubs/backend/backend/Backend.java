// A small working replacement of the app's servers (the app API, the credit service and the
// management API), which can't be had here. It serves http://127.0.0.1:<port of seed.json>/ from
// an in-memory state seeded from seed.json beside it, and computes each answer from the request:
// SMS codes are random and printed, members and cards change as the calls ask.
// Start alone: mvn -q test-compile exec:java -Dexec.mainClass=backend.Backend -Dexec.classpathScope=test
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class Backend {
    private static final String SEED = "stubs/backend/seed.json";
    private static final String OK = "200";
    private static final SecureRandom random = new SecureRandom();
    private static HttpServer server;
    private static JsonObject state;
    private static int nextId = 100;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend on http://127.0.0.1:" + state.get("port").getAsInt() + "/");
    }

    public static synchronized void start() throws IOException {
        reset();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", state.get("port").getAsInt()), 0);
            server.createContext("/", Backend::handle);
            server.start();
        }
    }

    /**
     * Back to the seed: SMS codes, credit mobiles and submitted data are empty again.
     */
    public static synchronized void reset() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8)).getAsJsonObject();
        state.add("codes", new JsonObject());
        state.add("credit", new JsonObject());
        state.add("submitted", new JsonArray());
    }

    /**
     * The live state, for tests: set "down" to true and every call answers 503.
     */
    public static synchronized JsonObject state() {
        return state;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        JsonElement request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject body = request.isJsonObject() && request.getAsJsonObject().has("body")
                ? request.getAsJsonObject().getAsJsonObject("body") : new JsonObject();
        int status = 200;
        JsonElement answer;
        synchronized (Backend.class) {
            if (state.has("down") && state.get("down").getAsBoolean()) {
                status = 503;
                answer = result("503", "服务暂不可用", null);
            } else if (path.startsWith("/api/")) {
                JsonObject account = find(state.getAsJsonArray("accounts"), "token", exchange.getRequestHeaders().getFirst("token"));
                answer = account == null ? result("401", "登录已失效，请重新登录", null) : api(path.substring(5), account, body, query);
            } else if (path.equals("/credit/send")) {
                JsonObject credit = request.getAsJsonObject();
                if ("CT0006".equals(text(credit, "code")) && text(body, "id") != null && text(body, "mobile") != null) {
                    state.getAsJsonObject("credit").addProperty(text(body, "id"), text(body, "mobile"));
                    answer = result("0000", "成功", null);
                } else {
                    status = 400;
                    answer = result("400", "交易不支持", null);
                }
            } else if (path.equals("/manage/version")) {
                answer = state.get("version");
            } else if (path.equals("/manage/news/columns")) {
                answer = state.get("newsColumns");
            } else if (path.equals("/manage/modules") && state.getAsJsonObject("moduleGroups").has(query.get("type"))) {
                answer = state.getAsJsonObject("moduleGroups").get(query.get("type"));
            } else if (path.equals("/manage/data")) {
                state.getAsJsonArray("submitted").add(new Gson().toJsonTree(query));
                answer = result(OK, "成功", null);
            } else {
                status = 404;
                answer = result("404", "不存在: " + path, null);
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonElement api(String call, JsonObject account, JsonObject body, Map<String, String> query) {
        String owner = text(account, "number");
        JsonObject member;
        switch (call) {
            case "code/send": {
                String phone = text(body, "phone");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return result("400", "手机号格式不正确", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                state.getAsJsonObject("codes").addProperty(phone + ":" + text(body, "type"), code);
                System.out.println("SMS code for " + phone + " (type " + text(body, "type") + "): " + code);
                return result(OK, "发送成功", null);
            }
            case "code/check":
                return checked(sent(text(body, "phone"), text(body, "type"), text(body, "code")));
            case "member/check":
                return checked(sent(null, null, query.get("smsCode")));
            case "code/checkValid":
                return checked(sent(null, text(body, "type"), text(body, "code")));
            case "member/mobile":
                member = memberOf(owner, "uuid", text(body, "uuid"));
                if (member == null || !text(body, "idNumber").equalsIgnoreCase(text(member, "idNumber"))) {
                    return result("404", "成员不存在", null);
                }
                if (!sent(text(body, "phone"), null, text(body, "code"))) {
                    return result("400", "验证码错误", null);
                }
                member.addProperty("mobile", text(body, "phone"));
                return result(OK, "修改成功", null);
            case "member/add": {
                String idCard = text(body, "idCard");
                if (!validIdNumber(idCard)) {
                    return result("400", "身份证号不正确", null);
                }
                if (find(state.getAsJsonArray("members"), "idNumber", idCard) != null) {
                    return result("409", "该成员已被绑定", null);
                }
                member = new JsonObject();
                member.addProperty("owner", owner);
                member.addProperty("uuid", UUID.randomUUID().toString());
                member.addProperty("number", "M" + nextId++);
                member.addProperty("idType", "01");
                member.addProperty("auth", false);
                member.add("cards", new JsonArray());
                state.getAsJsonArray("members").add(member);
                return updated(member, body);
            }
            case "member/update":
                member = memberOf(owner, "number", text(body, "memberNumber"));
                if (member == null) {
                    return result("404", "成员不存在", null);
                }
                if (!validIdNumber(text(body, "idCard"))) {
                    return result("400", "身份证号不正确", null);
                }
                return updated(member, body);
            case "member/changeParent":
                member = find(state.getAsJsonArray("members"), "idNumber", text(body, "idCard"));
                if (member == null || owner.equals(text(member, "owner"))) {
                    return result("404", "未找到绑定在其他账户的该成员", null);
                }
                member.addProperty("owner", owner);
                return updated(member, body);
            case "card/create": {
                member = memberOf(owner, "idNumber", text(body, "idCard"));
                if (member == null) {
                    return result("404", "成员不存在", null);
                }
                for (JsonElement card : member.getAsJsonArray("cards")) {
                    if ("5".equals(text(card.getAsJsonObject(), "cardType"))) {
                        return result("409", "已领取电子健康卡", null);
                    }
                }
                JsonObject card = new JsonObject();
                card.addProperty("cardType", "5");
                card.addProperty("cardNumber", "EH" + nextId++);
                card.addProperty("order", 99);
                member.getAsJsonArray("cards").add(card);
                return result(OK, "领取成功", null);
            }
            case "card/refreshAuth":
                for (JsonElement item : state.getAsJsonArray("members")) {
                    member = item.getAsJsonObject();
                    if (owner.equals(text(member, "owner")) && find(member.getAsJsonArray("cards"), "cardNumber", query.get("cardNumber")) != null) {
                        member.addProperty("auth", true);
                        return result(OK, "认证成功", null);
                    }
                }
                return result("404", "卡不存在", null);
            case "member/label":
                member = memberOf(owner, "number", text(body, "number"));
                if (member == null) {
                    return result("404", "成员不存在", null);
                }
                member.addProperty("label", text(body, "label"));
                return result(OK, "修改成功", null);
            case "member/delete":
                for (Iterator<JsonElement> it = state.getAsJsonArray("members").iterator(); it.hasNext(); ) {
                    member = it.next().getAsJsonObject();
                    if (owner.equals(text(member, "owner")) && text(body, "number").equals(text(member, "number"))) {
                        it.remove();
                        return result(OK, "删除成功", null);
                    }
                }
                return result("404", "成员不存在", null);
            case "member/list": {
                JsonArray members = new JsonArray();
                for (JsonElement item : state.getAsJsonArray("members")) {
                    if (owner.equals(text(item.getAsJsonObject(), "owner"))) {
                        member = item.getAsJsonObject().deepCopy();
                        for (JsonElement card : member.getAsJsonArray("cards")) {
                            card.getAsJsonObject().addProperty("idcard", text(member, "idNumber"));
                        }
                        members.add(member);
                    }
                }
                return result(OK, "成功", members);
            }
            case "user/info":
                return result(OK, "成功", account.get("userInfo"));
            case "user/pushToken":
                account.addProperty("pushToken", text(body, "deviceToken"));
                return result(OK, "成功", null);
            case "wallet/token":
                account.addProperty("walletToken", "WT" + Long.toHexString(random.nextLong()));
                return result(OK, "成功", account.get("walletToken"));
            default:
                return result("404", "不存在: " + call, null);
        }
    }

    private static JsonObject updated(JsonObject member, JsonObject body) {
        member.addProperty("realname", text(body, "name"));
        member.addProperty("idNumber", text(body, "idCard"));
        member.addProperty("mobile", text(body, "phone"));
        member.addProperty("label", text(body, "relation"));
        return result(OK, "成功", null);
    }

    /**
     * Whether the code was sent (to the phone, for the type, when they are given).
     */
    private static boolean sent(String phone, String type, String code) {
        for (Map.Entry<String, JsonElement> entry : state.getAsJsonObject("codes").entrySet()) {
            String[] key = entry.getKey().split(":", 2);
            if ((phone == null || phone.equals(key[0])) && (type == null || type.equals(key[1]))
                    && entry.getValue().getAsString().equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject checked(boolean sent) {
        return sent ? result(OK, "验证成功", null) : result("400", "验证码错误", null);
    }

    private static boolean validIdNumber(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }

    private static JsonObject memberOf(String owner, String field, String value) {
        for (JsonElement item : state.getAsJsonArray("members")) {
            if (owner.equals(text(item.getAsJsonObject(), "owner")) && value != null && value.equalsIgnoreCase(text(item.getAsJsonObject(), field))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement item : array) {
            if (value != null && value.equalsIgnoreCase(text(item.getAsJsonObject(), field))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }

    private static JsonObject result(String code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("data", data);
        return result;
    }
}
