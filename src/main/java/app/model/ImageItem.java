/*
 * Holds a single image address for a slider.
 */
package app.model;

/** One image of a slider, by its address. */
public class ImageItem {

    public String url;

    public ImageItem(String url) {
        this.url = url;
    }
}
