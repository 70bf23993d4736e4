/*
 * Stand-in for the portal's account endpoints (client/signup/*, client/app/check_version/, and
 * the message centre): users and SMS codes kept in the stand-in's data, seeded from account.json.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

final class AccountRoutes {

    private final PortalServer portal;

    AccountRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(PortalServer.PORTAL, "/client/app/check_version/", r -> PortalServer.ok(portal.data.get("version")));
        portal.route(PortalServer.PORTAL, "/client/signup/sendcode/", this::sendCode);
        portal.route(PortalServer.PORTAL, "/client/signup/register/", this::register);
        portal.route(PortalServer.PORTAL, "/client/signup/login/", this::login);
        portal.route(PortalServer.PORTAL, "/client/signup/reset/", this::reset);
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
}
