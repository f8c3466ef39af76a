/*
 * Holds one dated irrigation advice record, grouped by irrigation method.
 */
package app.model;

/** One irrigation advice record: per method, the gross irrigation (gi) and the interval (ifValue). */
public class CropListItem {

    /** Gross irrigation and irrigation frequency of one irrigation method. */
    public static class Irrigation {
        public String gi;
        public String ifValue;

        public Irrigation(String gi, String ifValue) {
            this.gi = gi;
            this.ifValue = ifValue;
        }
    }

    public String date;
    public Irrigation surface;
    public Irrigation sprinkler;
    public Irrigation drip;

    /**
     * The six flat values become three Irrigation objects in argument order: surface, sprinkler,
     * then drip, each with gi first and then the interval. Each method gets its own object, so the
     * three never share state.
     */
    public CropListItem(String date, String surfaceGi, String surfaceIf, String sprinklerGi, String sprinklerIf,
                        String dripGi, String dripIf) {
        this.date = date;
        this.surface = new Irrigation(surfaceGi, surfaceIf);
        this.sprinkler = new Irrigation(sprinklerGi, sprinklerIf);
        this.drip = new Irrigation(dripGi, dripIf);
    }
}
