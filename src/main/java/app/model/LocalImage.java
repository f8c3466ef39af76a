/*
 * Holds a locally stored photo; flag starts as "0" and synced as false until the server's copy is
 * matched.
 */
package app.model;

/** One crop photo kept in the app's files before and after upload. */
public class LocalImage {

    public int id;
    public String name;
    public String path;
    /** "1" when the server marked the image improper. */
    public String flag = "0";
    /** True once the same image is found on the server. */
    public boolean synced;

    public LocalImage(String name, String path, int id) {
        this.name = name;
        this.path = path;
        this.id = id;
    }
}
