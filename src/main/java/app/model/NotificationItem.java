/*
 * Holds one stored notification; only date, a long, and isNew are not strings, and nothing is
 * checked or converted on construction.
 */
package app.model;

/** One stored notification (table notification2). */
public class NotificationItem {

    public String apiKey;
    public String title;
    public String description;
    public String link;
    public long date;
    public boolean isNew;
    public String farmId;
    public String imageId;
    public String onClick;

    public NotificationItem(String apiKey, String title, String description, String link, long date,
                            boolean isNew, String farmId, String imageId, String onClick) {
        this.apiKey = apiKey;
        this.title = title;
        this.description = description;
        this.link = link;
        this.date = date;
        this.isNew = isNew;
        this.farmId = farmId;
        this.imageId = imageId;
        this.onClick = onClick;
    }
}
