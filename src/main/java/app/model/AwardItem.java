/*
 * Holds one About-screen entry; iconRes is an Android resource id, and date is kept as display
 * text.
 */
package app.model;

/** One award or milestone shown on the About screen. */
public class AwardItem {

    public int iconRes;
    public String title;
    public String date;
    public String description;

    public AwardItem(int iconRes, String title, String date, String description) {
        this.iconRes = iconRes;
        this.title = title;
        this.date = date;
        this.description = description;
    }
}
