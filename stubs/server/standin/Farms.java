// Part of the stand-in server (see StandInServer): the farms the app posts, the home list and shared farms.
// The server also holds the demo farm (R.string.demoFarmId "1000", key R.string.demoFarmKey "demofarmkey").
package standin;

import standin.StandInServer.Request;
import standin.StandInServer.User;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Farms {

    public static final String DEMO_FARM_ID = "1000", DEMO_FARM_KEY = "demofarmkey";

    public static final class Farm {
        public String id, ownerKey, name, cropType = "", cropAge = "", category = "farm", language = "", sowingDate = "",
                variety = "", soilType = "";
        /** The boundary as the app sends it: [lng, lat] pairs, closed. */
        public List<double[]> ring = new ArrayList<>();
    }

    public static final class Share {
        public String senderKey, farmId, receiverPhone;
        public long time;
    }

    private final StandInServer server;
    private final AtomicLong nextId = new AtomicLong(5001);
    public final Map<String, Farm> byId = new ConcurrentHashMap<>();
    public final List<Share> shares = Collections.synchronizedList(new ArrayList<>());

    Farms(StandInServer server) {
        this.server = server;
        Farm demo = new Farm();
        demo.id = DEMO_FARM_ID;
        demo.ownerKey = DEMO_FARM_KEY;
        demo.name = "Demo Farm";
        demo.cropType = "Tomato";
        demo.sowingDate = "2023-07-07";
        double[][] ring = {{77.51565847545862, 13.133013955344282}, {77.51563433557749, 13.133102765245741},
                {77.51594681292772, 13.13312366168848}, {77.51623380929232, 13.133108315863517},
                {77.51626968383789, 13.132879107895732}, {77.51626532524824, 13.1325741499545},
                {77.51607120037079, 13.132646961146184}, {77.51567959785461, 13.132942776797126},
                {77.51558940857649, 13.13302505658372}, {77.51565847545862, 13.133013955344282}};
        Collections.addAll(demo.ring, ring);
        byId.put(demo.id, demo);

        server.route("postjson2", this::addFarm);
        server.route("homepage", this::homepage);
        server.route("showPolygon", r -> {
            Farm farm = byId.get(r.get("farmID"));
            if (farm == null || !farm.ownerKey.equals(r.get("key"))) {
                return Json.obj("msg", "Farm not found");
            }
            List<Object> pairs = new ArrayList<>();
            for (double[] p : farm.ring) {
                pairs.add(List.of(p[0], p[1]));
            }
            return Json.obj("farmID", farm.id, "FarmName", farm.name, "coordinates", pairs);
        });
        // One list for both tabs of the shared-farms screen: rows the user sent carry "sent_to", rows the user
        // received carry the sender's "sender_key" (and sender_username, shared_farmname, user_id).
        server.route("my/shared/farms", r -> {
            User me = server.userByKey(r.get("key"));
            List<Object> rows = new ArrayList<>();
            for (Share s : snapshot()) {
                Farm farm = byId.get(s.farmId);
                User sender = server.userByKey(s.senderKey);
                if (s.senderKey.equals(r.get("key")) && farm != null) {
                    rows.add(new Json.Raw(Json.obj("farm_id", s.farmId, "sent_to", s.receiverPhone, "DateandTime", s.time, "farm_name", farm.name)));
                } else if (me != null && me.phone.equals(s.receiverPhone) && sender != null && farm != null) {
                    rows.add(new Json.Raw(Json.obj("farm_id", s.farmId, "sender_key", s.senderKey, "sender_username", sender.phone,
                            "shared_farmname", farm.name, "user_id", sender.referralCode, "DateandTime", s.time, "farm_name", farm.name)));
                }
            }
            return Json.arr(rows);
        });
    }

    private List<Share> snapshot() {
        synchronized (shares) {
            return new ArrayList<>(shares);
        }
    }

    /** Shares the sender's farm with the user of that phone; answers with the texts the app looks for. No app call names an endpoint for it. */
    public String share(String senderKey, String farmId, String receiverPhone) {
        User sender = server.userByKey(senderKey);
        Farm farm = byId.get(farmId);
        if (sender == null || farm == null || !farm.ownerKey.equals(senderKey)) {
            return Json.obj("message", "Farm not found");
        }
        if (sender.phone.equals(receiverPhone)) {
            return Json.obj("message", "Sender and Reciever Phone number same");
        }
        if (!server.usersByPhone.containsKey(receiverPhone)) {
            return Json.obj("message", "Phone Number not found");
        }
        for (Share s : snapshot()) {
            if (s.farmId.equals(farmId) && s.receiverPhone.equals(receiverPhone)) {
                return Json.obj("message", "Farm is already shared");
            }
        }
        Share share = new Share();
        share.senderKey = senderKey;
        share.farmId = farmId;
        share.receiverPhone = receiverPhone;
        share.time = System.currentTimeMillis();
        shares.add(share);
        return Json.obj("message", "shared farms credentials saved");
    }

    private String addFarm(Request r) {
        if (server.userByKey(r.get("key")) == null) {
            return Json.obj("msg", "Invalid key");
        }
        String name = r.get("name").trim();
        if (name.isEmpty()) {
            return Json.obj("msg", "Farm name is required");
        }
        for (Farm other : byId.values()) {
            if (other.ownerKey.equals(r.get("key")) && other.name.equalsIgnoreCase(name)) {
                return Json.obj("msg", "Farm name already exists");
            }
        }
        Farm farm = new Farm();
        try {
            for (Object pair : (List<?>) Json.parse(r.get("coordinates"))) {
                List<?> p = (List<?>) pair;
                farm.ring.add(new double[]{((Number) p.get(0)).doubleValue(), ((Number) p.get(1)).doubleValue()});
            }
        } catch (RuntimeException e) {
            farm.ring.clear();
        }
        // a terrace garden is the one point marked on the map
        if (farm.ring.size() < ("garden".equals(r.get("category")) ? 1 : 3)) {
            return Json.obj("msg", "Invalid coordinates");
        }
        farm.id = String.valueOf(nextId.getAndIncrement());
        farm.ownerKey = r.get("key");
        farm.name = name;
        farm.cropType = r.get("croptype");
        farm.cropAge = r.get("cropage");
        farm.category = r.params.getOrDefault("category", "farm").isEmpty() ? "farm" : r.get("category");
        farm.language = r.get("language");
        farm.variety = r.get("crop_variety");
        farm.sowingDate = isoDate(r.get("sowingdate"), farm.cropAge);
        byId.put(farm.id, farm);
        double lng = 0, lat = 0;
        int n = farm.ring.size() - (closed(farm.ring) ? 1 : 0);
        for (int i = 0; i < n; i++) {
            lng += farm.ring.get(i)[0] / n;
            lat += farm.ring.get(i)[1] / n;
        }
        return Json.obj("farmID", farm.id, "center", "[" + lng + "," + lat + "]");
    }

    private String homepage(Request r) throws Exception {
        List<Object> rows = new ArrayList<>();
        for (Farm farm : byId.values()) {
            if (!farm.ownerKey.equals(r.get("key"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("FarmID", farm.id);
            row.put("FarmName", farm.name);
            row.put("croptype", farm.cropType);
            row.put("cropVariety", farm.variety);
            row.put("sowingdate", farm.sowingDate);
            row.put("farmCategory", farm.category);
            row.put("soiltype", farm.soilType);
            row.put("Status", server.payments.paid(farm.id) ? "Paid" : "Unpaid");
            row.put("Expire_status", server.payments.expiry(farm.id));
            row.put("Area", Math.round(acres(farm.ring) * 1000) / 1000.0);
            String weather = server.record("homeweather", farm.id);
            if (weather != null) {
                ((Map<?, ?>) Json.parse(weather)).forEach((k, v) -> row.put(String.valueOf(k), v));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong((String) ((Map<?, ?>) a).get("FarmID")),
                Long.parseLong((String) ((Map<?, ?>) b).get("FarmID"))));
        return rows.isEmpty() ? Json.obj("msg", "No farms found") : Json.arr(rows);
    }

    /** The sowing date as yyyy-MM-dd (the home list reads it so): from d-M-yyyy, yyyy-MM-dd, or the crop age in days. */
    static String isoDate(String date, String cropAge) {
        for (String pattern : new String[]{"d-M-yyyy", "yyyy-M-d"}) {
            try {
                return LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern(pattern)).toString();
            } catch (RuntimeException ignored) {
                // next pattern
            }
        }
        return cropAge.matches("\\d+") ? LocalDate.now().minusDays(Long.parseLong(cropAge)).toString() : "";
    }

    private static boolean closed(List<double[]> ring) {
        double[] a = ring.get(0), b = ring.get(ring.size() - 1);
        return a[0] == b[0] && a[1] == b[1];
    }

    /** The area of a [lng, lat] ring on the sphere (as the app's SphericalUtil-style code computes it), in acres. */
    static double acres(List<double[]> ring) {
        double total = 0, radius = 6371009;
        double[] prev = ring.get(ring.size() - 1);
        double prevTanLat = Math.tan((Math.PI / 2 - Math.toRadians(prev[1])) / 2), prevLng = Math.toRadians(prev[0]);
        for (double[] p : ring) {
            double tanLat = Math.tan((Math.PI / 2 - Math.toRadians(p[1])) / 2), lng = Math.toRadians(p[0]);
            double t = prevTanLat * tanLat, dLng = lng - prevLng;
            total += 2 * Math.atan2(t * Math.sin(dLng), 1 + t * Math.cos(dLng));
            prevTanLat = tanLat;
            prevLng = lng;
        }
        return Math.abs(total * radius * radius) * 0.00024710538146717;
    }
}
