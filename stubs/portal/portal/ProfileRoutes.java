/*
 * Stand-in for the portal's profile endpoints: regions (dim/region/, seeded from profile.json),
 * profile changes of the users the account area stores (client/user/update/), the avatar upload
 * and the images it serves (upload/headPhoto/), the user's card shares (mm/member/myShare, from
 * the data's "shares", which the card area's mm/member/shareCard fills) and feedback
 * (client/feedback/add/).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

final class ProfileRoutes {

    /** The user fields client/user/update/ may change, by their parameter names. */
    private static final String[] FIELDS = {"nickname", "username", "gender", "birth", "qq", "telno", "avatar",
            "addr", "province", "city", "area"};

    private final PortalServer portal;

    ProfileRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(PortalServer.PORTAL, "/dim/region/", this::region);
        portal.route(PortalServer.PORTAL, "/client/user/update/", this::update);
        portal.route(PortalServer.PORTAL, "/upload/headPhoto/", this::upload);
        portal.route(PortalServer.PORTAL, "/upload/image/", this::image);
        portal.route(PortalServer.PORTAL, "/mm/member/myShare", this::myShare);
        portal.route(PortalServer.PORTAL, "/client/feedback/add/", this::feedback);
    }

    /** The children of the region pid: provinces under "1", then cities, then areas. */
    private Object region(PortalServer.Request r) {
        JsonElement children = portal.data.getAsJsonObject("regions").get(r.param("pid"));
        return PortalServer.ok(children == null ? new JsonArray() : children);
    }

    /** Sets every known field the request carries on the stored user, so a later login answers it. */
    private Object update(PortalServer.Request r) {
        JsonObject user = portal.user("userid", r.param("userId"));
        if (user == null) return PortalServer.reply(404, "用户不存在");
        for (String field : FIELDS) {
            if (r.params.containsKey(field)) user.addProperty(field, r.param(field));
        }
        return PortalServer.reply(0, "修改成功");
    }

    /** Keeps the imgfile part and answers the URL it is served at in msg. */
    private Object upload(PortalServer.Request r) {
        byte[] image = filePart(r, "imgfile");
        if (image == null || image.length == 0) return PortalServer.reply(400, "没有收到图片");
        if (!portal.data.has("images")) portal.data.add("images", new JsonObject());
        JsonObject images = portal.data.getAsJsonObject("images");
        String name = (images.size() + 1) + ".jpg";
        images.addProperty(name, Base64.getEncoder().encodeToString(image));
        return PortalServer.reply(0, "http://" + PortalServer.PORTAL + "/upload/image/?name=" + name);
    }

    private Object image(PortalServer.Request r) {
        JsonObject images = portal.data.getAsJsonObject("images");
        if (images == null || !images.has(r.param("name"))) {
            return new PortalServer.Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
        return new PortalServer.Raw(200, "image/jpeg", Base64.getDecoder().decode(images.get(r.param("name")).getAsString()));
    }

    /** The shares of the asking user. */
    private Object myShare(PortalServer.Request r) {
        JsonArray mine = new JsonArray();
        if (portal.data.has("shares")) {
            for (JsonElement e : portal.data.getAsJsonArray("shares")) {
                JsonObject share = e.getAsJsonObject();
                if (share.has("userId") && share.get("userId").getAsString().equals(r.param("userId"))) mine.add(share);
            }
        }
        return PortalServer.ok(mine);
    }

    private Object feedback(PortalServer.Request r) {
        if (!portal.data.has("feedback")) portal.data.add("feedback", new JsonArray());
        JsonObject item = new JsonObject();
        item.addProperty("userId", r.param("userId"));
        item.addProperty("content", r.param("content"));
        item.addProperty("contact", r.param("contact"));
        portal.data.getAsJsonArray("feedback").add(item);
        return PortalServer.reply(0, "提交成功");
    }

    /** The bytes of the named file part of a multipart body, or null. */
    private static byte[] filePart(PortalServer.Request r, String name) {
        String type = r.headers.get("content-type");
        if (type == null || !type.contains("boundary=")) return null;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).trim();
        // ISO-8859-1 maps each byte to one char, so positions in the string are positions in the body.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
