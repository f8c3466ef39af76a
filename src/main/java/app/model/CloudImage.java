/*
 * Pairs a dated image address with a cloudy flag, both kept as received.
 */
package app.model;

/** A satellite image of one date and whether that date was cloudy. */
public class CloudImage {

    public String date;
    public String url;
    public boolean cloudy;

    public CloudImage(String date, String url, boolean cloudy) {
        this.date = date;
        this.url = url;
        this.cloudy = cloudy;
    }
}
