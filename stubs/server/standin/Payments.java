// Part of the stand-in server (see StandInServer): per-farm payments. A farm is unpaid until the app's own
// validity-status call (after Razorpay's success) records a payment; the price comes from the record "price".
package standin;

import standin.StandInServer.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Payments {

    public static final class Payment {
        public String farmId, key, paymentId, mode, userCategory, amount;
        public long time, expiry;
    }

    private final StandInServer server;
    public final Map<String, Payment> byFarm = new ConcurrentHashMap<>();

    Payments(StandInServer server) {
        this.server = server;
        server.route("payment/info", this::info);
        server.route("sat2farm/update/payment/validity_status", this::record);
    }

    public boolean paid(String farmId) {
        Payment p = byFarm.get(farmId);
        return p != null && (p.expiry == 0 || p.expiry > System.currentTimeMillis());
    }

    /** Epoch ms when the farm's premium ends; 0 when unpaid or without an end. */
    public long expiry(String farmId) {
        Payment p = byFarm.get(farmId);
        return p == null ? 0 : p.expiry;
    }

    /** The farm's price record ({"amount": rupees, "validity_days": n}), else the "default" one, else empty. */
    private Map<?, ?> price(String farmId) throws Exception {
        String json = server.record("price", farmId);
        if (json == null) {
            json = server.record("price", "default");
        }
        return json == null ? Map.of() : (Map<?, ?>) Json.parse(json);
    }

    private String info(Request r) throws Exception {
        String farmId = r.get("farmid");
        if (!server.farms.byId.containsKey(farmId)) {
            return Json.obj("exception", "Farm not found");
        }
        Map<?, ?> price = price(farmId);
        Payment p = byFarm.get(farmId);
        return Json.obj("farmid", farmId, "Status", paid(farmId) ? "Paid" : "Unpaid", "Expire_status", expiry(farmId),
                "amount", price.containsKey("amount") ? price.get("amount") : 0,
                "validity", price.containsKey("validity_days") ? price.get("validity_days") : 0,
                "paymentID", p == null ? "" : p.paymentId);
    }

    private String record(Request r) throws Exception {
        String farmId = r.get("farmID");
        if (server.userByKey(r.get("key")) == null) {
            return Json.obj("exception", "Invalid key");
        }
        if (!server.farms.byId.containsKey(farmId)) {
            return Json.obj("exception", "Farm not found");
        }
        if (r.get("paymentID").isEmpty()) {
            return Json.obj("exception", "paymentID missing");
        }
        Payment p = new Payment();
        p.farmId = farmId;
        p.key = r.get("key");
        p.paymentId = r.get("paymentID");
        p.mode = r.get("modeOfPayment");
        p.userCategory = r.get("userCategory");
        p.amount = r.get("amount(INR)");
        p.time = System.currentTimeMillis();
        Object days = price(farmId).get("validity_days");
        p.expiry = days instanceof Number ? p.time + ((Number) days).longValue() * 86_400_000L : 0;
        byFarm.put(farmId, p);
        server.log("payment " + p.paymentId + " recorded for farm " + farmId);
        return Json.obj("status", "Payment details updated", "farmID", farmId, "paymentID", p.paymentId, "Status", "Paid",
                "Expire_status", p.expiry);
    }
}
