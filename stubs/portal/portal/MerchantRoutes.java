/*
 * Stand-in for the portal's merchant endpoints, seeded from merchant.json:
 * client/discount/merchant/ answers one merchant (by merchantId, else by the ssid+bssid of its
 * WiFi) or, with neither, the merchants nearest the caller's lati/lng in pages;
 * client/search/merchant finds merchants or discounts by keyword; merchant/pic serves the
 * pictures those answers name.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class MerchantRoutes {

    /** Merchants in one page of the nearby list. */
    static final int PAGE_SIZE = 4;

    private final PortalServer portal;

    MerchantRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(PortalServer.PORTAL, "/client/discount/merchant/", this::merchant);
        portal.route(PortalServer.PORTAL, "/client/search/merchant", this::search);
        portal.route(PortalServer.PORTAL, "/merchant/pic", this::picture);
    }

    private Object merchant(PortalServer.Request r) throws Exception {
        String id = r.param("merchantId");
        String ssid = r.param("ssid");
        String bssid = r.param("bssid");
        if (isEmpty(id) && isEmpty(ssid) && isEmpty(bssid)) {
            return nearby(r);
        }
        JsonObject found = null;
        for (JsonObject m : merchants()) {
            if (!isEmpty(id) ? id.equals(str(m, "id")) : hasWifi(m, ssid, bssid)) {
                found = m;
            }
        }
        if (found == null) return PortalServer.reply(404, "未找到商家");
        return PortalServer.ok(detail(found, r));
    }

    /** The merchants sorted by distance from the caller (seed order without a location), one page. */
    private Object nearby(PortalServer.Request r) {
        List<JsonObject> all = merchants();
        final Map<JsonObject, Double> distance = new LinkedHashMap<>();
        for (JsonObject m : all) distance.put(m, distance(m, r));
        all.sort(Comparator.comparingDouble(m -> distance.get(m) == null ? 0 : distance.get(m)));
        int page = Integer.parseInt(r.param("page"));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject m : all.subList(from, to)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(m, "id"));
            row.addProperty("firm", str(m, "firm"));
            row.addProperty("classify", str(m, "classify"));
            row.addProperty("address", str(m, "address"));
            row.addProperty("lati", str(m, "lati"));
            row.addProperty("lng", str(m, "lng"));
            row.addProperty("hasMenu", str(m, "hasMenu"));
            row.addProperty("hasMember", m.has("member") ? "1" : "0");
            putDistance(row, distance.get(m));
            row.add("brand_json", pictures(m.getAsJsonArray("brands")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasNext", to < all.size());
        data.add("list", list);
        return PortalServer.ok(data);
    }

    /** The merchant page: ads, brands, discounts, hires, the member offer as it stands for the caller. */
    private JsonObject detail(JsonObject m, PortalServer.Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("merchantId", str(m, "id"));
        data.addProperty("page", r.param("page"));
        for (String key : new String[]{"firm", "address", "tel", "lati", "lng", "hasMenu"}) {
            data.addProperty(key, str(m, key));
        }
        data.add("ad_json", pictures(m.getAsJsonArray("ads")));
        data.add("brand_json", pictures(m.getAsJsonArray("brands")));
        JsonArray discounts = new JsonArray();
        for (JsonElement e : array(m, "discounts")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("pictures", picUrl(str(d, "pic")));
            d.remove("pic");
            discounts.add(d);
        }
        data.add("discount", discounts);
        data.add("hire", array(m, "hires"));
        if (m.has("member")) {
            JsonObject member = m.getAsJsonObject("member").deepCopy();
            member.addProperty("firm", str(m, "firm"));
            member.addProperty("address", str(m, "address"));
            member.addProperty("tel", str(m, "tel"));
            String user = r.param("userId");
            boolean isMember = false;
            for (JsonElement e : array(m, "members")) isMember |= e.getAsString().equals(user);
            member.addProperty("ismember", isMember ? 1 : 0);
            data.add("member", member);
        }
        return data;
    }

    /** search "merchant": merchants whose name holds the keyword; otherwise discounts whose title holds it. */
    private Object search(PortalServer.Request r) {
        String keyword = r.param("keyword") == null ? "" : r.param("keyword");
        final Map<JsonObject, Double> distance = new LinkedHashMap<>();
        List<JsonObject> found = new ArrayList<>();
        boolean merchants = "merchant".equalsIgnoreCase(r.param("search"));
        for (JsonObject m : merchants()) {
            if (merchants) {
                if (!str(m, "firm").contains(keyword)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", str(m, "id"));
                row.addProperty("firm", str(m, "firm"));
                row.addProperty("classifyName", str(m, "classify"));
                row.addProperty("classify", str(m, "classify"));
                row.addProperty("address", str(m, "address"));
                row.addProperty("city", str(m, "city"));
                row.addProperty("lati", str(m, "lati"));
                row.addProperty("lng", str(m, "lng"));
                row.addProperty("pic", picUrl(str(array(m, "brands").get(0).getAsJsonObject(), "pic")));
                distance.put(row, distance(m, r));
                found.add(row);
            } else {
                for (JsonElement e : array(m, "discounts")) {
                    JsonObject d = e.getAsJsonObject();
                    if (!str(d, "title").contains(keyword)) continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "title", "actual_price", "origin_price"}) {
                        row.addProperty(key, str(d, key));
                    }
                    row.addProperty("pic", picUrl(str(d, "pic")));
                    row.addProperty("firm", str(m, "firm"));
                    row.addProperty("city", str(m, "city"));
                    row.addProperty("location", str(m, "lati") + "," + str(m, "lng"));
                    distance.put(row, distance(m, r));
                    found.add(row);
                }
            }
        }
        found.sort(Comparator.comparingDouble(row -> distance.get(row) == null ? 0 : distance.get(row)));
        JsonArray data = new JsonArray();
        for (JsonObject row : found) {
            putDistance(row, distance.get(row));
            data.add(row);
        }
        return PortalServer.ok(data);
    }

    /** A picture named by the seed: a plain image in a colour of its own, 300 x 200. */
    private Object picture(PortalServer.Request r) throws Exception {
        String name = r.param("name");
        if (isEmpty(name)) return new PortalServer.Raw(404, "text/plain", "not found".getBytes());
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
        g.fillRect(0, 0, 300, 200);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new PortalServer.Raw(200, "image/png", out.toByteArray());
    }

    private List<JsonObject> merchants() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : portal.data.getAsJsonArray("merchants")) list.add(e.getAsJsonObject());
        return list;
    }

    private static boolean hasWifi(JsonObject m, String ssid, String bssid) {
        for (JsonElement e : array(m, "wifi")) {
            JsonObject w = e.getAsJsonObject();
            if (str(w, "ssid").equals(ssid) && str(w, "bssid").equalsIgnoreCase(bssid)) return true;
        }
        return false;
    }

    /** Metres from the request's lati/lng to the merchant (haversine), or null without either's location. */
    private static Double distance(JsonObject m, PortalServer.Request r) {
        if (isEmpty(r.param("lati")) || isEmpty(r.param("lng")) || isEmpty(str(m, "lati")) || isEmpty(str(m, "lng"))) return null;
        return WifiRoutes.metres(Double.parseDouble(r.param("lati")), Double.parseDouble(r.param("lng")),
                Double.parseDouble(str(m, "lati")), Double.parseDouble(str(m, "lng")));
    }

    private static void putDistance(JsonObject row, Double metres) {
        if (metres != null) row.addProperty("distance", String.valueOf(Math.round(metres)));
    }

    private static JsonArray pictures(JsonArray seed) {
        JsonArray list = new JsonArray();
        if (seed == null) return list;
        for (JsonElement e : seed) {
            JsonObject p = new JsonObject();
            p.addProperty("pic", picUrl(str(e.getAsJsonObject(), "pic")));
            p.addProperty("desc", str(e.getAsJsonObject(), "desc"));
            list.add(p);
        }
        return list;
    }

    private static String picUrl(String name) {
        return "http://" + PortalServer.PORTAL + "/merchant/pic?name=" + name;
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
