/*
 * Plain holder for one water-area reading; both values stay text and are parsed by whoever reads
 * them.
 */
package app.model;

/** One water-body reading: the date (ms, as text) and the water area (float, as text). */
public class WaterAreaEntry {

    public String date;
    public String area;

    public WaterAreaEntry(String date, String area) {
        this.date = date;
        this.area = area;
    }
}
