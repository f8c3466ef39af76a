// Part of the stand-in server (see StandInServer): crop photos (and audio notes) the app uploads, kept per
// farm and served back at BASE/images/<farmId>/<name> (audio at BASE/audio/<farmId>/<name>).
package standin;

import standin.StandInServer.Reply;
import standin.StandInServer.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Images {

    public static final class Image {
        public String farmId, name, id, comment, cropType, key, flag = "0", audioName = "";
        public byte[] bytes, audio;
    }

    private final StandInServer server;
    /** farmId → images in upload order. */
    public final Map<String, List<Image>> byFarm = new ConcurrentHashMap<>();

    Images(StandInServer server) {
        this.server = server;
        server.route("save/image", this::save);
        server.route("retrieve/image", r -> {
            List<Object> rows = new ArrayList<>();
            for (Image image : list(r.get("farm_id"))) {
                rows.add(new Json.Raw(Json.obj("Image_Name", image.name, "Image_URL", url("images/", image.farmId, image.name),
                        "Image_ID", image.id, "Comments", image.comment, "flag", image.flag, "Farm_ID", image.farmId)));
            }
            return Json.arr(rows);
        });
        server.route("delete_img", r -> {
            List<Image> images = byFarm.getOrDefault(r.get("farm_id"), new ArrayList<>());
            synchronized (images) {
                return images.removeIf(i -> i.name.equals(r.get("img_name")))
                        ? Json.obj("message", "Image Deleted") : Json.obj("message", "Image not found");
            }
        });
        server.routePrefix("images/", r -> serve(r.path.substring(7), false));
        server.routePrefix("audio/", r -> serve(r.path.substring(6), true));
    }

    public List<Image> list(String farmId) {
        List<Image> images = byFarm.getOrDefault(farmId, new ArrayList<>());
        synchronized (images) {
            return new ArrayList<>(images);
        }
    }

    /** Marks an uploaded image improper ("1") or proper ("0"), as the real service's experts do. */
    public void flag(String farmId, String name, String flag) {
        list(farmId).stream().filter(i -> i.name.equals(name)).forEach(i -> i.flag = flag);
    }

    private String url(String kind, String farmId, String name) {
        return server.base + kind + farmId + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private String save(Request r) {
        byte[] bytes = r.files.get("image");
        String farmId = r.get("farm_id");
        if (bytes == null || bytes.length == 0) {
            return Json.obj("exception", "No image received");
        }
        if (!server.farms.byId.containsKey(farmId)) {
            return Json.obj("exception", "Farm not found: " + farmId);
        }
        Image image = new Image();
        image.farmId = farmId;
        image.name = r.get("image");
        image.bytes = bytes;
        image.id = r.get("img_id");
        image.comment = r.get("comment");
        image.cropType = r.get("croptype");
        image.key = r.get("key");
        if (r.files.containsKey("audio")) {
            image.audioName = r.get("audio");
            image.audio = r.files.get("audio");
        }
        List<Image> images = byFarm.computeIfAbsent(farmId, k -> new ArrayList<>());
        synchronized (images) {
            images.removeIf(i -> i.name.equals(image.name));
            images.add(image);
        }
        return Json.obj("message", "Image saved successfully", "Image_URL", url("images/", farmId, image.name));
    }

    private Reply serve(String farmAndName, boolean audio) {
        int slash = farmAndName.indexOf('/');
        if (slash > 0) {
            String name = farmAndName.substring(slash + 1);
            for (Image image : list(farmAndName.substring(0, slash))) {
                if (!audio && image.name.equals(name)) {
                    return new Reply(200, name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg", image.bytes);
                }
                if (audio && image.audioName.equals(name)) {
                    return new Reply(200, "audio/mpeg", image.audio);
                }
            }
        }
        return new Reply(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }
}
