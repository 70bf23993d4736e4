/*
 * Stand-in for the portal's account endpoints (client/signup/*, client/app/check_version/, and
 * the message centre msg/lists/ and msg/hasMsg/): users, SMS codes and each user's messages kept
 * in the stand-in's data, seeded from account.json.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Map;

final class AccountRoutes {

    private final PortalServer portal;

    AccountRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(PortalServer.PORTAL, "/client/app/check_version/", r -> PortalServer.ok(portal.data.get("version")));
        portal.route(PortalServer.PORTAL, "/client/signup/sendcode/", this::sendCode);
        portal.route(PortalServer.PORTAL, "/client/signup/register/", this::register);
        portal.route(PortalServer.PORTAL, "/client/signup/login/", this::login);
        portal.route(PortalServer.PORTAL, "/client/signup/reset/", this::reset);
        portal.route(PortalServer.PORTAL, "/msg/lists/", this::messages);
        portal.route(PortalServer.PORTAL, "/msg/hasMsg/", this::hasMessages);
    }

    /** type r: a code to register a new phone; type f: a code to reset a registered one's password. */
    private Object sendCode(PortalServer.Request r) {
        String phone = r.param("telno");
        boolean registered = portal.user("telno", phone) != null;
        if ("r".equals(r.param("type")) && registered) return PortalServer.reply(409, "该手机号已注册");
        if ("f".equals(r.param("type")) && !registered) return PortalServer.reply(404, "该手机号未注册");
        portal.sendSms(phone);
        return PortalServer.reply(0, "验证码已发送");
    }

    private Object register(PortalServer.Request r) {
        String phone = r.param("telno");
        if (portal.user("telno", phone) != null) return PortalServer.reply(409, "该手机号已注册");
        if (!portal.checkSms(phone, r.param("randcode"))) return PortalServer.reply(401, "验证码错误");
        JsonArray users = portal.data.getAsJsonArray("users");
        JsonObject user = new JsonObject();
        user.addProperty("userid", String.valueOf(10001 + users.size()));
        user.addProperty("telno", phone);
        user.addProperty("pwd", r.param("pwd"));
        user.addProperty("nickname", phone);
        user.addProperty("username", phone);
        user.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        users.add(user);
        return PortalServer.reply(0, "注册成功");
    }

    private Object login(PortalServer.Request r) {
        JsonObject user = portal.user("telno", r.param("telno"));
        if (user == null) return PortalServer.reply(404, "该手机号未注册");
        if (!user.get("pwd").getAsString().equals(r.param("pwd"))) return PortalServer.reply(401, "密码错误");
        JsonObject info = user.deepCopy();
        info.remove("pwd");
        return PortalServer.ok(Collections.singletonMap("userinfo", info));
    }

    private Object reset(PortalServer.Request r) {
        String phone = r.param("telno");
        JsonObject user = portal.user("telno", phone);
        if (user == null) return PortalServer.reply(404, "该手机号未注册");
        if (!portal.checkSms(phone, r.param("randcode"))) return PortalServer.reply(401, "验证码错误");
        user.addProperty("pwd", r.param("pwd"));
        return PortalServer.reply(0, "密码已重置");
    }

    /** Messages per page of msg/lists/. */
    private static final int PAGE_SIZE = 10;

    /** The user's messages in arrival order (data "messages": userid -> list); empty when none. */
    private JsonArray messagesOf(String userId) {
        JsonObject all = portal.data.getAsJsonObject("messages");
        return all.has(userId) ? all.getAsJsonArray(userId) : new JsonArray();
    }

    /**
     * The batches handed to the user so far, as how many of the user's messages each one ends at
     * (data "msgBatches": userid -> list); page n of msg/lists/ is batch n.
     */
    private JsonArray batchesOf(String userId) {
        if (!portal.data.has("msgBatches")) portal.data.add("msgBatches", new JsonObject());
        JsonObject all = portal.data.getAsJsonObject("msgBatches");
        if (!all.has(userId)) all.add(userId, new JsonArray());
        return all.getAsJsonArray(userId);
    }

    /** How many messages the first n batches hold. */
    private static int end(JsonArray batches, int n) {
        return n == 0 ? 0 : batches.get(n - 1).getAsInt();
    }

    /**
     * A page already handed out is that batch again; a later one hands out the messages that came
     * since, up to a page, as a new batch, or nothing with the last batch's page when none came.
     * Each batch is listed newest first.
     */
    private Object messages(PortalServer.Request r) {
        JsonObject user = portal.user("userid", r.param("userId"));
        if (user == null) return PortalServer.reply(404, "用户不存在");
        JsonArray all = messagesOf(r.param("userId"));
        JsonArray batches = batchesOf(r.param("userId"));
        int page = Integer.parseInt(r.param("page"));
        int from = end(batches, Math.min(page - 1, batches.size()));
        int to = page <= batches.size() ? end(batches, page) : Math.min(all.size(), from + PAGE_SIZE);
        if (page > batches.size()) {
            if (to > from) batches.add(to);
            page = batches.size();
        }
        JsonArray data = new JsonArray();
        for (int i = to - 1; i >= from; i--) data.add(all.get(i));
        Map<String, Object> reply = PortalServer.ok(data);
        reply.put("page", page);
        reply.put("hasNext", page < batches.size() || end(batches, batches.size()) < all.size());
        return reply;
    }

    /** msg: how many of the user's messages no batch has handed out yet. */
    private Object hasMessages(PortalServer.Request r) {
        JsonObject user = portal.user("userid", r.param("userId"));
        if (user == null) return PortalServer.reply(404, "用户不存在");
        JsonArray batches = batchesOf(r.param("userId"));
        int count = messagesOf(r.param("userId")).size() - end(batches, batches.size());
        return PortalServer.reply(0, String.valueOf(count));
    }
}
