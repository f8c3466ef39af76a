// Part of the stand-in server (see StandInServer): what only the real service computes, answered from per-farm
// records (server.record(kind, farmId): a test's putRecord, else DATA/<kind>/<farmId>.json); no record → "no data".
// Kinds (file DATA/<kind>/<farmId>.json) and the endpoint each answers:
//   satellite     api/info: [{Date (epoch ms), png{ndvi, sm, …}, zonalStats{ndvi, sm, …}}] (image and statistics addresses)
//   zonalstats    zonal_stats?farm_id&date&index: {"<yyyyMMdd>": {"<index>": mean}} → [{"mean": m}]
//   watertank     water_tank/time_series/data: [{Date (epoch ms), WaterArea}]
//   weather       weather/data/daypart: [{validTimeUtc, cloudCover, narrative, precipChance, precipType, qpf, …}]
//   homeweather   the weather fields merged into the farm's homepage entry: {cloudCover, narrative, …: "[am, pm]"}
//   cropcalendar  display/crop/calender/v2 and display/crop/calender: {"<days since sowing>": {answer of that day}}
//   cropadvisory  cropadvisory/info: [{Date, Crop_name, Disease, Disease_img_url[], Pest, …}]
//   imageadvisory user/crop/get/advisory: [{crop_name, disease_name, …, img_id}]
//   soilreport    user/soilreport/pdf/<farmId> and Generate/soilreport: {"url": report address}
//   irrigation    irrigation/advice?farm_id: {"frequency_indays ", "Comment ", "irrigation_time "}
//   cropinfo      crop/info: {crop_type, crop_stage, category, Sowing_date, variety, "<stage/date>": {Surface, Sprinkler,
//                 Drip: {Gross_Irrig, Irrig_freq}}}; a farm without one answers 404 (the app shows no irrigation data)
//   price         payment/info amount and validity (Payments): {"amount", "validity_days"}; farm id "default" for all
// In any record, a string starting with "files/" or "zonal_stats" is an address under this server; files/<path> is
// served from a test's putFile or DATA/files/<path> (the index PNGs, the report PDFs).
package standin;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Records {

    private Records() {
    }

    static void register(StandInServer server) {
        server.route("api/info", r -> answer(server, "satellite", r.get("farm_id"), "[]"));
        server.route("zonal_stats", r -> {
            String json = server.record("zonalstats", r.get("farm_id"));
            Object day = json == null ? null : ((Map<?, ?>) Json.parse(json)).get(r.get("date"));
            Object mean = day instanceof Map ? ((Map<?, ?>) day).get(r.get("index")) : null;
            return json == null ? "[]" : Json.arr(List.of(Map.of("mean", mean == null ? "Null" : mean)));
        });
        server.routePrefix("files/", r -> {
            byte[] bytes = server.file(r.path.substring(6));
            String name = r.path.toLowerCase();
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
            return bytes == null ? new Reply(404, "text/plain", "no such file".getBytes()) : new Reply(200, type, bytes);
        });
        server.route("water_tank/time_series/data", r -> answer(server, "watertank", r.get("farmid"), "[]"));
        server.route("weather/data/daypart", r -> answer(server, "weather", r.get("farm_id"), "[]"));
        server.route("cropadvisory/info", r -> answer(server, "cropadvisory", r.get("farm_id"), "[]"));
        server.route("user/crop/get/advisory", r -> answer(server, "imageadvisory", r.get("farm_id"), "[]"));
        server.route("display/crop/calender/v2", r -> calendarDay(server, r.get("farm_id"), r.get("sowing_date")));
        server.route("display/crop/calender", r -> calendarDay(server, r.get("farmid"), r.get("crop_age")));
        server.routePrefix("user/soilreport/pdf/", r -> answer(server, "soilreport", r.path.substring(20), "{}"));
        server.route("Generate/soilreport", r -> answer(server, "soilreport", r.get("farmid"), "{}"));
        server.route("irrigation/advice", r -> answer(server, "irrigation", r.get("farm_id"), "{}"));
        server.route("crop/info", r -> {
            String json = server.record("cropinfo", r.get("farm_id"));
            return json == null ? new Reply(404, "application/json", "{\"message\":\"No crop information\"}".getBytes())
                    : Json.value(expand(server, Json.parse(json)));
        });
    }

    /** The farm's record with its addresses made absolute, or the service's "no data" answer. */
    static String answer(StandInServer server, String kind, String farmId, String noData) throws Exception {
        String json = server.record(kind, farmId);
        return json == null ? noData : Json.value(expand(server, Json.parse(json)));
    }

    private static String calendarDay(StandInServer server, String farmId, String day) throws Exception {
        String json = server.record("cropcalendar", farmId);
        Object entry = json == null ? null : ((Map<?, ?>) Json.parse(json)).get(day.trim());
        return entry == null ? "{}" : Json.value(expand(server, entry));
    }

    private static Object expand(StandInServer server, Object v) {
        if (v instanceof String && (((String) v).startsWith("files/") || ((String) v).startsWith("zonal_stats"))) {
            return server.base + v;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) v) {
                out.add(expand(server, item));
            }
            return out;
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), expand(server, e.getValue()));
            }
            return out;
        }
        return v;
    }
}
