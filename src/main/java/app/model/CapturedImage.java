/*
 * Holds a photo stored on the server; every field, flag included, is kept as a string as received.
 */
package app.model;

/** One crop photo stored on the server for a farm. */
public class CapturedImage {

    /** File name, e.g. crop_farm_id_date.png. */
    public String name;
    /** Where the image can be downloaded. */
    public String url;
    public String id;
    /** "1" when the image was marked improper. */
    public String flag;

    public CapturedImage(String name, String url, String id, String flag) {
        this.name = name;
        this.url = url;
        this.id = id;
        this.flag = flag;
    }
}
