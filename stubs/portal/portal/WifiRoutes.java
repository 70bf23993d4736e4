/*
 * Stand-in for the portal's WiFi endpoints and the servers the WiFi tab reaches, seeded from
 * wifi.json ("wifis": the networks the portal knows, "probe", "events"):
 * client/wifi/lists/ answers which of the sent networks it knows (by BSSID), with password,
 * merchant and type; client/wifi/nearwifi/ answers the known networks within 5 km of the given
 * point, nearest first, with their distance in metres; client/wifi/record/ stores a shared network
 * with the sender's location; the online probe http://www.baidu.com answers as the open internet
 * does, or with "probe.captive" set redirects to the captive portal's "probe.page"
 * (portal.wifi.example/auth/, which lets the device in); http://downloads.example/merchant-app.apk streams the speed-test bytes;
 * the statistics server (203.0.113.1:3001, path "/") decodes each event's Base64 JSON "data" and
 * keeps it in "events".
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class WifiRoutes {

    /** The nearwifi radius in metres. */
    static final double NEAR_METRES = 5000;

    /** The speed-test file: 1 MB of fixed pseudo-random bytes. */
    private static final byte[] DOWNLOAD = new byte[1 << 20];

    static {
        new Random(5).nextBytes(DOWNLOAD);
    }

    private final PortalServer portal;

    WifiRoutes(PortalServer portal) {
        this.portal = portal;
        portal.route(PortalServer.PORTAL, "/client/wifi/lists/", this::lists);
        portal.route(PortalServer.PORTAL, "/client/wifi/nearwifi/", this::nearWifi);
        portal.route(PortalServer.PORTAL, "/client/wifi/record/", this::record);
        portal.route("www.baidu.com", "/", this::probe);
        portal.route("portal.wifi.example", "/auth/", this::captiveAuth);
        portal.route("downloads.example", "/merchant-app.apk",
                r -> new PortalServer.Raw(200, "application/octet-stream", DOWNLOAD));
        portal.route("203.0.113.1:3001", "/", this::statistics);
    }

    /** The known networks whose BSSID is among the sent ones ("a,b," lists, as the app sends them). */
    private Object lists(PortalServer.Request r) {
        List<String> bssids = split(r.param("bssid"));
        if (split(r.param("ssid")).isEmpty() || bssids.isEmpty()) return PortalServer.reply(400, "缺少WiFi列表");
        JsonArray known = new JsonArray();
        for (JsonObject w : wifis()) {
            if (!bssids.contains(str(w, "bssid").toLowerCase())) continue;
            JsonObject item = new JsonObject();
            for (String key : new String[] {"ssid", "bssid", "pwd", "type", "category", "merchantId", "firm"}) {
                if (w.has(key)) item.add(key, w.get(key));
            }
            item.add("circules", w.has("circules") ? w.get("circules") : new JsonArray());
            known.add(item);
        }
        return PortalServer.ok(known);
    }

    private Object nearWifi(PortalServer.Request r) {
        double lati;
        double lng;
        try {
            lati = Double.parseDouble(r.param("lati"));
            lng = Double.parseDouble(r.param("lng"));
        } catch (NullPointerException | NumberFormatException e) {
            return PortalServer.reply(400, "缺少位置信息");
        }
        final Map<JsonObject, Double> distance = new HashMap<>();
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject w : wifis()) {
            if (!w.has("lati") || !w.has("lng")) continue;
            double d = metres(lati, lng, Double.parseDouble(str(w, "lati")), Double.parseDouble(str(w, "lng")));
            if (d <= NEAR_METRES) {
                distance.put(w, d);
                near.add(w);
            }
        }
        near.sort(Comparator.comparingDouble(distance::get));
        JsonArray list = new JsonArray();
        for (JsonObject w : near) {
            JsonObject item = new JsonObject();
            for (String key : new String[] {"ssid", "category", "merchantId", "firm", "address", "lati", "lng"}) {
                if (w.has(key)) item.add(key, w.get(key));
            }
            item.addProperty("distance", String.valueOf(Math.round(distance.get(w))));
            list.add(item);
        }
        return PortalServer.ok(list);
    }

    /** A network shared from the app: kept (or its password renewed) with the sender's location. */
    private Object record(PortalServer.Request r) {
        String ssid = r.param("ssid");
        String bssid = r.param("bssid");
        if (isEmpty(ssid) || isEmpty(bssid)) return PortalServer.reply(400, "缺少WiFi信息");
        JsonObject wifi = null;
        for (JsonObject w : wifis()) {
            if (bssid.equalsIgnoreCase(str(w, "bssid"))) wifi = w;
        }
        if (wifi == null) {
            wifi = new JsonObject();
            wifi.addProperty("bssid", bssid.toLowerCase());
            wifi.addProperty("type", "1");
            wifi.addProperty("category", "1");
            portal.data.getAsJsonArray("wifis").add(wifi);
        }
        wifi.addProperty("ssid", ssid);
        wifi.addProperty("pwd", r.param("pwd") == null ? "" : r.param("pwd"));
        if (!isEmpty(r.param("lati")) && !isEmpty(r.param("lng"))) {
            wifi.addProperty("lati", r.param("lati"));
            wifi.addProperty("lng", r.param("lng"));
        }
        if (!isEmpty(r.param("userId"))) wifi.addProperty("sharer", r.param("userId"));
        return PortalServer.reply(0, "分享成功");
    }

    /** The open internet answers with a page; behind a captive portal the probe is redirected to it. */
    private Object probe(PortalServer.Request r) {
        JsonObject probe = portal.data.getAsJsonObject("probe");
        if (!probe.get("captive").getAsBoolean()) {
            return new PortalServer.Raw(200, "text/html; charset=utf-8",
                    "<html><head><title>百度一下，你就知道</title></head><body></body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String token = UUID.randomUUID().toString();
        probe.addProperty("token", token);
        PortalServer.Raw redirect = new PortalServer.Raw(302, "text/html", new byte[0]);
        redirect.headers.put("Location", probe.get("page").getAsString() + "?token=" + token);
        return redirect;
    }

    /** The captive portal's page: the token the redirect carried lets the device through. */
    private Object captiveAuth(PortalServer.Request r) {
        JsonObject probe = portal.data.getAsJsonObject("probe");
        Map<String, Object> answer = new HashMap<>();
        if (probe.has("token") && probe.get("token").getAsString().equals(r.param("token"))) {
            probe.addProperty("captive", false);
            probe.remove("token");
            answer.put("auth", 1);
            answer.put("info", "认证成功");
        } else {
            answer.put("auth", 0);
            answer.put("info", "认证失败，请重新连接");
        }
        return answer;
    }

    /** One statistics event: "data" is Base64 JSON; it is kept decoded, with the other fields sent. */
    private Object statistics(PortalServer.Request r) {
        String data = r.param("data");
        if (isEmpty(data)) return PortalServer.reply(400, "缺少data");
        JsonObject event = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(data),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject stored = new JsonObject();
        stored.add("data", event);
        stored.addProperty("sig", r.param("sig"));
        portal.data.getAsJsonArray("events").add(stored);
        return PortalServer.reply(0, "ok");
    }

    private List<JsonObject> wifis() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : portal.data.getAsJsonArray("wifis")) list.add(e.getAsJsonObject());
        return list;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<String> split(String list) {
        List<String> items = new ArrayList<>();
        if (list == null) return items;
        for (String item : Arrays.asList(list.split(","))) {
            if (!item.trim().isEmpty()) items.add(item.trim().toLowerCase());
        }
        return items;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
