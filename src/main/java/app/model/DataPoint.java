/*
 * The fields in use depend on which constructor was called; any field that constructor does not
 * set stays null, so readers must know which form they hold.
 */
package app.model;

/**
 * One satellite-index record of a date. The two-value form holds a date (or epoch-ms timestamp)
 * and one value (an image address or a mean); the long forms hold, per index, the image address
 * (xxPng) and the zonal-statistics value or address (xxZonal) of that date.
 */
public class DataPoint {

    public String date;
    public String value;

    /**
     * Each image field pairs with the zonal field of the same index below.
     */
    public String ndviPng;
    public String smPng;
    public String rviPng;
    public String ariPng;
    public String cariPng;
    public String ciGreenPng;
    public String ciRedEdgePng;
    public String eviPng;
    public String lswiPng;
    public String ndrePng;
    public String ndwiPng;
    public String sipiPng;
    public String ndciPng;
    public String ndtiPng;

    /**
     * Zonal values stay as given, either a statistic or an address, and are never parsed into
     * numbers here.
     */
    public String ndviZonal;
    public String smZonal;
    public String rviZonal;
    public String ariZonal;
    public String cariZonal;
    public String ciGreenZonal;
    public String ciRedEdgeZonal;
    public String eviZonal;
    public String lswiZonal;
    public String ndreZonal;
    public String ndwiZonal;
    public String sipiZonal;
    public String ndciZonal;
    public String ndtiZonal;

    /**
     * Only date and value are set; every per-index field stays null.
     */
    public DataPoint(String date, String value) {
        this.date = date;
        this.value = value;
    }

    /** The water-quality record: NDCI and NDTI images and their zonal values. */
    public DataPoint(String date, String ndciPng, String ndtiPng, String ndciZonal, String ndtiZonal) {
        // value and the fields of every other index stay null.
        this.date = date;
        this.ndciPng = ndciPng;
        this.ndtiPng = ndtiPng;
        this.ndciZonal = ndciZonal;
        this.ndtiZonal = ndtiZonal;
    }

    /**
     * Parameter order differs from field order. The NDVI, SM and RVI images come before their
     * three zonal values, then nine images from ARI to SIPI, then their nine zonal values in the
     * same order; NDCI and NDTI stay null.
     */
    public DataPoint(String date, String ndviPng, String smPng, String rviPng, String ndviZonal, String smZonal,
                     String rviZonal, String ariPng, String cariPng, String ciGreenPng, String ciRedEdgePng,
                     String eviPng, String lswiPng, String ndrePng, String ndwiPng, String sipiPng,
                     String ariZonal, String cariZonal, String ciGreenZonal, String ciRedEdgeZonal,
                     String eviZonal, String lswiZonal, String ndreZonal, String ndwiZonal, String sipiZonal) {
        this.date = date;
        this.ndviPng = ndviPng;
        this.smPng = smPng;
        this.rviPng = rviPng;
        this.ndviZonal = ndviZonal;
        this.smZonal = smZonal;
        this.rviZonal = rviZonal;
        this.ariPng = ariPng;
        this.cariPng = cariPng;
        this.ciGreenPng = ciGreenPng;
        this.ciRedEdgePng = ciRedEdgePng;
        this.eviPng = eviPng;
        this.lswiPng = lswiPng;
        this.ndrePng = ndrePng;
        this.ndwiPng = ndwiPng;
        this.sipiPng = sipiPng;
        this.ariZonal = ariZonal;
        this.cariZonal = cariZonal;
        this.ciGreenZonal = ciGreenZonal;
        this.ciRedEdgeZonal = ciRedEdgeZonal;
        this.eviZonal = eviZonal;
        this.lswiZonal = lswiZonal;
        this.ndreZonal = ndreZonal;
        this.ndwiZonal = ndwiZonal;
        this.sipiZonal = sipiZonal;
    }
}
