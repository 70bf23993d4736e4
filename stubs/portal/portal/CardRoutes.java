/*
 * Stand-in for the portal's member-card endpoints (mm/member/*), seeded from card.json: member
 * cards belong to phone numbers ("cards"), a card's consume records ("records"), and the shares a
 * user made, one entry a shared card with its shareList in the form myShare answers ("shares").
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class CardRoutes {

    private static final String MEMBER = "/mm/member/";

    private final PortalServer portal;
    private final Random random = new Random();

    CardRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(PortalServer.PORTAL, MEMBER + "cardList", this::cardList);
        portal.route(PortalServer.PORTAL, MEMBER + "myGets", this::myGets);
        portal.route(PortalServer.PORTAL, MEMBER + "consumeDetail", this::consumeDetail);
        portal.route(PortalServer.PORTAL, MEMBER + "generatePayCode", this::generatePayCode);
        portal.route(PortalServer.PORTAL, MEMBER + "shareCard", this::shareCard);
        portal.route(PortalServer.PORTAL, MEMBER + "sendCode", this::sendCode);
        portal.route(PortalServer.PORTAL, MEMBER + "bind", this::bind);
    }

    /** The cards bound to the user and those of the user's phone number; none for an unknown user. */
    private Object cardList(PortalServer.Request r) {
        JsonObject user = portal.user("userid", r.param("userId"));
        JsonArray list = new JsonArray();
        if (user != null) {
            String userId = user.get("userid").getAsString();
            String phone = user.get("telno").getAsString();
            for (JsonObject card : objects("cards")) {
                if (userId.equals(text(card, "userId")) || phone.equals(text(card, "mobile"))) {
                    list.add(card);
                }
            }
        }
        return PortalServer.ok(list);
    }

    /** The amounts others shared that this phone received, each with its card. */
    private Object myGets(PortalServer.Request r) {
        String phone = r.param("mobile");
        JsonArray list = new JsonArray();
        for (JsonObject share : objects("shares")) {
            for (JsonElement e : share.getAsJsonArray("shareList")) {
                JsonObject item = e.getAsJsonObject();
                if (!text(item, "geterMobile").equals(phone)) {
                    continue;
                }
                JsonObject card = card(text(item, "cardId"));
                JsonObject got = new JsonObject();
                got.addProperty("cardId", text(item, "cardId"));
                got.addProperty("money", text(item, "money"));
                got.addProperty("balance", text(item, "money"));
                got.addProperty("ctime", text(item, "ctime"));
                got.addProperty("expTime", text(item, "expTime"));
                got.addProperty("utime", text(item, "utime"));
                for (String field : new String[] {"firm", "typeName", "discount", "no", "thrMerchantId"}) {
                    got.addProperty(field, text(card, field));
                }
                list.add(got);
            }
        }
        return PortalServer.ok(list);
    }

    /** The card's records, latest first, with the total they used. */
    private Object consumeDetail(PortalServer.Request r) {
        String cardId = r.param("cardId");
        if (card(cardId) == null) {
            return PortalServer.reply(404, "会员卡不存在");
        }
        List<JsonObject> records = new ArrayList<>();
        double total = 0;
        for (JsonObject record : objects("records")) {
            if (cardId.equals(text(record, "cardId"))) {
                records.add(record);
                total += Double.parseDouble(text(record, "totalpay"));
            }
        }
        records.sort((a, b) -> text(b, "operateTime").compareTo(text(a, "operateTime")));
        JsonArray list = new JsonArray();
        records.forEach(list::add);
        JsonObject data = new JsonObject();
        data.addProperty("totalUse", String.format(Locale.US, "%.2f", total));
        data.add("list", list);
        return PortalServer.ok(data);
    }

    /** A new pay code for the card each time, kept with the card for the till to check. */
    private Object generatePayCode(PortalServer.Request r) {
        JsonObject card = card(r.param("cardId"));
        if (card == null) {
            return PortalServer.reply(404, "会员卡不存在");
        }
        String code;
        do {
            code = String.format(Locale.US, "%08d%08d", random.nextInt(100000000), random.nextInt(100000000));
        } while (code.equals(text(card, "payCode")));
        card.addProperty("payCode", code);
        return PortalServer.ok(Collections.singletonMap("payCode", code));
    }

    /**
     * Stores a share of the user's card (money, remark, expiry date, sharer) in the sharer's entry
     * for that card in "shares", and answers the link the receiver opens.
     */
    private Object shareCard(PortalServer.Request r) throws ParseException {
        JsonObject user = portal.user("userid", r.param("userId"));
        if (user == null) {
            return PortalServer.reply(401, "请先登录");
        }
        JsonObject card = card(r.param("cardId"));
        if (card == null) {
            return PortalServer.reply(404, "会员卡不存在");
        }
        String userId = user.get("userid").getAsString();
        JsonObject entry = null;
        int count = 0;
        for (JsonObject share : objects("shares")) {
            count += share.getAsJsonArray("shareList").size();
            if (userId.equals(text(share, "userId")) && text(card, "id").equals(text(share, "id"))) {
                entry = share;
            }
        }
        card.addProperty("shared", "1");
        if (entry == null) {
            entry = card.deepCopy();
            entry.remove("payCode");
            entry.remove("merchant_address");
            entry.addProperty("userId", userId);
            entry.add("shareList", new JsonArray());
            portal.data.getAsJsonArray("shares").add(entry);
        }
        // The app sends the date unpadded ("2015-3-7"); it is kept as the end of that day.
        Date exp = new SimpleDateFormat("yyyy-M-d", Locale.US).parse(r.param("expTime"));
        String url = "http://" + PortalServer.PORTAL + MEMBER + "share/" + (count + 1);
        JsonObject item = new JsonObject();
        item.addProperty("cardId", text(card, "id"));
        item.addProperty("money", r.param("money"));
        item.addProperty("remark", r.param("remark"));
        item.addProperty("expTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(exp) + " 23:59:59");
        item.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        item.addProperty("url", url);
        item.addProperty("geterMobile", "");
        item.addProperty("geterHead", "");
        item.addProperty("geted", "0");
        item.addProperty("utime", "");
        entry.getAsJsonArray("shareList").add(item);
        return PortalServer.ok(Collections.singletonMap("url", url));
    }

    /** An SMS code for binding the phone's cards. */
    private Object sendCode(PortalServer.Request r) {
        portal.sendSms(r.param("mobile"));
        return PortalServer.reply(0, "验证码已发送");
    }

    /** With the phone's right code, binds that phone's member cards to the user. */
    private Object bind(PortalServer.Request r) {
        JsonObject user = portal.user("userid", r.param("userId"));
        if (user == null) {
            return PortalServer.reply(401, "请先登录");
        }
        String phone = r.param("mobile");
        if (!portal.checkSms(phone, r.param("verCode"))) {
            return PortalServer.reply(400, "验证码错误");
        }
        int bound = 0;
        for (JsonObject card : objects("cards")) {
            if (phone.equals(text(card, "mobile"))) {
                card.addProperty("userId", user.get("userid").getAsString());
                bound++;
            }
        }
        if (bound == 0) {
            return PortalServer.reply(400, "该手机号没有会员卡");
        }
        return PortalServer.reply(0, "绑定成功，共" + bound + "张会员卡");
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : portal.data.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject card(String id) {
        for (JsonObject card : objects("cards")) {
            if (text(card, "id").equals(id)) {
                return card;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
